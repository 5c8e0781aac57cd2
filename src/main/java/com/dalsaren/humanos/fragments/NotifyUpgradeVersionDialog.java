/*
 * Shows a fixed upgrade prompt in the shared dialog_confirm layout and sends both buttons through
 * one click listener. newInstance passes an empty arguments Bundle, because every text comes from
 * string resources set in initInstances. The listener is a plain field, so after recreation it is
 * null until set again: the buttons then only close the dialog, and update still opens the store
 * page.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.BuildConfig;
import com.dalsaren.humanos.R;

/**
 * Tells the user that a newer app version is out. Update opens the app's store page; either
 * button reports the choice to the listener (true for update) and closes the dialog.
 */
public class NotifyUpgradeVersionDialog extends DialogFragment {
    private Button btnNegative;
    private Button btnPositive;
    private OnDialogResultListener onDialogResultListener;

    public interface OnDialogResultListener {
        /**
         * Only the two buttons call this, so a dialog closed any other way reports nothing.
         */
        void onResult(boolean getFullData);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static NotifyUpgradeVersionDialog newInstance() {
        NotifyUpgradeVersionDialog frag = new NotifyUpgradeVersionDialog();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as ConfirmDialog: header, text and two buttons.
        View view = inflater.inflate(R.layout.dialog_confirm, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Widens the dialog window to the full screen width, as ConfirmDialog does.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * The texts are fixed resources, so unlike ConfirmDialog nothing is read from the arguments.
     */
    private void initInstances(View view) {
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvInfo = view.findViewById(R.id.tvInfo);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);
        tvHeader.setText(R.string.new_version_title);
        tvInfo.setText(R.string.new_version_info);
        btnNegative.setText(R.string.close);
        btnPositive.setText(R.string.update);
        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnPositive) {
                // The store page of this application id.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
                // The store page is started before the listener hears true, so the listener runs
                // while that activity is launching.
                startActivity(intent);
                if (onDialogResultListener != null) onDialogResultListener.onResult(true);
                dismiss();
            } else if (view == btnNegative) {
                // Close reports false and does nothing else.
                if (onDialogResultListener != null) onDialogResultListener.onResult(false);
                dismiss();
            }
        }
    };
}
