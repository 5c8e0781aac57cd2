package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Shows an inner message: the Notification it is handed carries the whole message, so nothing is
 * fetched. The sender is looked up in the local contacts, as the notification list does.
 */
public class InnerMessageActivity extends AppCompatActivity {

    /** The Notification that carries the message. */
    public static final String EXTRA_OBJ = "EXTRA_OBJ";

    public InnerMessageActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_message);
        initToolbar();
        Utils.systemBarLolipop(this);

        Notification notification = getIntent().getParcelableExtra(EXTRA_OBJ);
        // With no matching contact the sender reads "-", as in the notification list.
        Contact sender = DBUtils.getContact(notification.getFromUserId());
        ((TextView) findViewById(R.id.tvTitle)).setText(Utils.getBlankIfStringNullOrEmpty(notification.getTitle()));
        ((TextView) findViewById(R.id.tvFrom)).setText(sender == null ? "-" : sender.getFullNameByLocale());
        ((TextView) findViewById(R.id.tvPushTime)).setText(Utils.getBeautyDateTime(notification.getPushTime()));
        // The server writes line breaks in the message as the two characters "\n".
        ((TextView) findViewById(R.id.tvMessage)).setText(
                Utils.getBlankIfStringNullOrEmpty(notification.getMessage()).replace("\\n", "\n"));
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
