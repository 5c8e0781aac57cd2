package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Shows an assigned task, read only, on the job screen's layout: its detail, project, location,
 * due date, status, job code and remark. The calendar opens it for a task of the selected day;
 * the task is worked from the Clock tab.
 */
public class PreviewJobActivity extends AppCompatActivity {

    /** The Task to show. */
    public static final String EXTRA_TASK_OBJ = "TASK";

    public PreviewJobActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        initToolbar();
        bindTask((Task) getIntent().getParcelableExtra(EXTRA_TASK_OBJ));
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.label_task_detail);
    }

    private void bindTask(Task task) {
        View view = getLayoutInflater().inflate(R.layout.fragment_job, (ViewGroup) findViewById(R.id.contentContainer), true);
        // Only what a task holds is shown; the job's own parts (clock, times, note, photos) are hidden.
        view.findViewById(R.id.cv_clock_check).setVisibility(View.GONE);
        ((View) view.findViewById(R.id.lyt_from_time).getParent()).setVisibility(View.GONE);
        view.findViewById(R.id.lyt_note).setVisibility(View.GONE);
        view.findViewById(R.id.lyt_picture_sign).setVisibility(View.GONE);

        showText((EditText) view.findViewById(R.id.etDetail), task.getJobDetail());
        showText((EditText) view.findViewById(R.id.etJobCode), task.getJobCode());

        MasProject project = DBUtils.getProjectFromMyTask(task);
        showValue((TextView) view.findViewById(R.id.tvProjectValue), project != null ? project.getProjectName() : getString(R.string.no_project));
        MasLocation location = DBUtils.getLocationFromMyTask(task);
        showValue((TextView) view.findViewById(R.id.tvLocationValue), location != null ? location.getLocationText() : "-");
        showValue((TextView) view.findViewById(R.id.tvStatus), enumJobStatus.values()[task.getJobStatus()].getName());

        // The due date reads as on the job screen: start, end, or "start - end".
        String dueDate = "";
        if (task.getStartTime() != null)
            dueDate = Utils.getDateString(task.getStartTime(), Constant.FullDateFormatDMY);
        if (task.getEndTime() != null)
            dueDate = (dueDate.length() == 0 ? "" : dueDate + " - ") + Utils.getDateString(task.getEndTime(), Constant.FullDateFormatDMY);
        ((TextView) view.findViewById(R.id.tvDueDate)).setText(dueDate.length() == 0 ? getString(R.string.no_time) : dueDate);
        ((TextView) view.findViewById(R.id.tvRemark)).setText(Utils.getBlankIfStringNullOrEmpty(task.getRemark()));
    }

    private static void showText(EditText editText, String text) {
        editText.setText(Utils.getBlankIfStringNullOrEmpty(text));
        editText.setKeyListener(null);
        editText.setFocusable(false);
    }

    /** A value without the arrow that offers a choice. */
    private static void showValue(TextView textView, String text) {
        textView.setText(Utils.getBlankIfStringNullOrEmpty(text));
        textView.setCompoundDrawables(null, null, null, null);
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
