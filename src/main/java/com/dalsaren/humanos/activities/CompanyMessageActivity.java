/*
 * Shows one company message that a notification opened. The header comes from the Notification in
 * the intent. The body is fetched by id with getCompanyMessage and loaded into a WebView. The
 * loading view stays up until the call answers or fails, and both callbacks swap it for the
 * WebView before looking at the result. A server error code shows an error dialog with its detail,
 * while an HTTP or network failure shows a toast.
 */
package com.dalsaren.humanos.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultCompanyMessageDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a company message from a notification. The title comes from the notification, and the
 * body, whose id is the notification's content key, is fetched from the server and rendered in a
 * WebView, as UrgentMessageAlertDialog does.
 */
public class CompanyMessageActivity extends AppCompatActivity {

    /** The Notification that carries the message. */
    public static final String EXTRA_OBJ = "EXTRA_OBJ";

    private WebView mWebView;
    private View parentLoading;

    public CompanyMessageActivity() {
        LocaleUtils.updateConfig(this);
    }

    /**
     * JavaScript is turned on for the message HTML, and the lint suppression acknowledges that.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_message);
        initToolbar();
        Utils.systemBarLolipop(this);

        // The Notification gives the header text, and through its content key it also gives the id
        // of the message to fetch.
        Notification notification = getIntent().getParcelableExtra(EXTRA_OBJ);
        ((TextView) findViewById(R.id.tvTitle)).setText(Utils.getBlankIfStringNullOrEmpty(notification.getTitle()));
        ((TextView) findViewById(R.id.tvPushTime)).setText(Utils.getBeautyDateTime(notification.getPushTime()));
        parentLoading = findViewById(R.id.parentLoading);
        mWebView = findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // The request is asynchronous and its callbacks touch the views set up above, so it is
        // started last.
        callServices(notification.getContentPrimaryKey());
    }

    private void callServices(String companyMessageID) {
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the views can be
        // changed directly inside them.
        HttpManager.getInstance().getService().getCompanyMessage(companyMessageID).enqueue(new Callback<ResultCompanyMessageDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultCompanyMessageDao> call, @NonNull Response<ResultCompanyMessageDao> response) {
                // Every branch shows the WebView and hides the loading view, so it never stays up.
                mWebView.setVisibility(View.VISIBLE);
                parentLoading.setVisibility(View.GONE);
                // isSuccessful covers only HTTP 2xx answers; the app-level error code inside the
                // body is checked next.
                if (response.isSuccessful()) {
                    ResultCompanyMessageDao data = response.body();
                    if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                        // Only the first message is shown, base64-wrapped for loadData.
                        String content = Utils.getBlankIfStringNullOrEmpty(data.getData().getCompanyMessage().get(0).getContent());
                        // The encoding argument is base64, so the helper's output must be base64
                        // text; the charset in the MIME type tells the WebView how to read the
                        // decoded bytes.
                        mWebView.loadData(Utils.getHtmlContentWithBase64(content), "text/html; charset=utf-8", "base64");
                    } else {
                        Utils.showCallServiceError(getSupportFragmentManager(), data.getResultDao().getErrorDetail());
                    }
                } else {
                    // A non-2xx answer gets a generic network message rather than any text from
                    // the server.
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultCompanyMessageDao> call, @NonNull Throwable t) {
                mWebView.setVisibility(View.VISIBLE);
                parentLoading.setVisibility(View.GONE);
                // Timeouts and connection errors end here, with the same toast as a non-2xx
                // answer.
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
