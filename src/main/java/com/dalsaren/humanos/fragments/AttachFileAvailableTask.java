/*
 * Checks that a remote file exists before opening it. A HEAD request runs off the main thread
 * while a progress overlay is shown; on a 200 reply the caller's intent is given the file's URI
 * and MIME type and started, otherwise an error alert is shown.
 */
package com.dalsaren.humanos.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

class AttachFileAvailableTask extends AsyncTask<Void, Void, Boolean> {
    Context ctx;
    View progressView;
    FrameLayout progressBarHolder;
    Intent intent;
    String url;
    FragmentManager fragmentManager;

    public AttachFileAvailableTask(Context context, FragmentManager fragmentManager, Intent intent, String url, View progressView) {
        this.ctx = context;
        this.intent = intent;
        this.url = url;
        this.fragmentManager = fragmentManager;
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) {
            // Kept in a field so onPostExecute hides the same overlay; when progressView is null
            // nothing is shown or hidden.
            progressBarHolder = progressView.findViewById(R.id.progressBarHolder);
            if (progressBarHolder != null)
                progressBarHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url).openConnection());
            urlConnection.setRequestMethod("HEAD");
            // Only 200 counts as available; 404, 403 or any other code, and any exception such as
            // a malformed URL or a network error, yield false.
            return (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean status) {
        if (progressBarHolder != null)
            progressBarHolder.setVisibility(View.GONE);
        if (status) {
            Uri file = Uri.parse(url);
            // The MIME type is derived from the URI path, so a query string does not affect it.
            String fileType = Utils.getMimeType(file.getPath());
            intent.setDataAndType(file, fileType);
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this type; the system chooser tells the user so.
                Intent chooser = Intent.createChooser(intent, null);
                // Only FLAG_ACTIVITY_NEW_TASK is carried over, so the chooser can start from the
                // same kind of context as the original intent.
                chooser.addFlags(intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(chooser);
            }
        } else
            AlertDialog.newInstance(ctx.getString(R.string.error), ctx.getString(R.string.file_not_found_on_server), ctx.getString(R.string.close), ctx.getResources().getColor(R.color.red)).show(fragmentManager, "AlertDialog");
    }
}
