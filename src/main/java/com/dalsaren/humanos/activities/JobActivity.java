/*
 * Hosts the screen for adding or editing a job, optionally tied to a task. Job and Task
 * parcelables come from the intent, and a JobFragment built from them is added on first creation.
 * A floating action button opens a small menu whose two items start image picking or a signature
 * screen. mIsFabOpen is the shared state: showFabMenu and closeFabMenu flip it and animate the
 * items, and the click listener reads it to toggle. Results of the picker and signature flows come
 * back to the activity and are forwarded to every attached fragment, which is how JobFragment
 * receives them.
 */
package com.dalsaren.humanos.activities;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.fragments.JobFragment;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.List;

public class JobActivity extends AppCompatActivity {

    public static final String EXTRA_JOB_OBJ = "JOB";
    public static final String EXTRA_TASK_OBJ = "TASK";

    private Task mTask;
    private Job mJob;
    private FloatingActionButton fab;
    private LinearLayout lytFabDisableBg, lytFabMenuAddImage, lytFabMenuAddSignature;
    /**
     * True while the FAB menu is expanded, and set before the animations start so that later
     * callbacks see the new state.
     */
    boolean mIsFabOpen = false;

    public JobActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);

        // Either object may be absent, in which case it is null; initToolbar picks the title from
        // which ones are present.
        mJob = getIntent().getParcelableExtra(EXTRA_JOB_OBJ);
        mTask = getIntent().getParcelableExtra(EXTRA_TASK_OBJ);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, JobFragment.newInstance(mTask, mJob)).commit();
        }
        initInstances();
        Utils.systemBarLolipop(this);
    }

    private void initInstances() {
        initToolbar();

        //FAB
        fab = findViewById(R.id.fab);
        lytFabDisableBg = findViewById(R.id.lytFabDisableBg);
        lytFabMenuAddImage = findViewById(R.id.lytFabMenuAddImage);
        lytFabMenuAddSignature = findViewById(R.id.lytFabMenuAddSignature);

        fab.setOnClickListener(clickListener);
        lytFabDisableBg.setOnClickListener(clickListener);
        lytFabMenuAddImage.setOnClickListener(clickListener);
        lytFabMenuAddSignature.setOnClickListener(clickListener);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        getSupportActionBar().setTitle(R.string.add_job);

        // With a task present, the title is add_job when a job was passed and edit_job otherwise.
        // Without a task, a job is required, and an empty or null GUID means add_job.
        if (mTask != null){
            getSupportActionBar().setTitle(mJob != null ? getString(R.string.add_job):getString(R.string.edit_job));
        }else{
            getSupportActionBar().setTitle(Utils.isStringNullOrEmpty(mJob.getJobGuid()) ? getString(R.string.add_job):getString(R.string.edit_job));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A NullPointerException thrown while dispatching a touch is caught and the event is
        // reported as not consumed, so the touch is dropped instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * One listener serves all four views and tells them apart by reference.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the dimmed background acts like the FAB, so a tap outside the open menu
            // closes it.
            if (v == fab || v == lytFabDisableBg) {
                if (!mIsFabOpen)
                    showFabMenu();
                else
                    closeFabMenu();
            } else if (v == lytFabMenuAddImage) {
                closeFabMenu();
                // In camera-only mode only the CAMERA permission is checked. Otherwise either
                // storage permission is enough, because the two checks are joined with OR.
                if (Utils.IsJobAcceptCameraOnly()) {
                    //Camera Only
                    if (ContextCompat.checkSelfPermission(JobActivity.this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // up to 8 images
                        ImagePicker.pickImageCameraOnly(JobActivity.this, 8);
                    } else {
                        // The error dialog is shown first and the permission is then requested;
                        // the picker is not opened on this tap.
                        Utils.showDialogError(getSupportFragmentManager(), getString(R.string.camera_permission_denied));
                        // 18: camera permission request
                        ActivityCompat.requestPermissions(JobActivity.this, new String[]{Manifest.permission.CAMERA}, 18);
                    }
                } else {
                    //Camera or Gallery
                    if (ContextCompat.checkSelfPermission(JobActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(JobActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // up to 8 images
                        ImagePicker.pickImage(JobActivity.this, 8);
                    } else {
                        Utils.showDialogError(getSupportFragmentManager(), getString(R.string.gallery_permission_denied));
                        // 19: storage permission request
                        ActivityCompat.requestPermissions(JobActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 19);
                    }
                }
            } else if (v == lytFabMenuAddSignature) {
                // The menu is collapsed before leaving, so it is not still open when the user
                // returns.
                closeFabMenu();
                Intent intent = new Intent(JobActivity.this, JobSignActivity.class);
                // 4: signature request
                startActivityForResult(intent, 4);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from startActivityForResult calls made with this activity arrive here, so they
        // are passed on to each fragment. Null entries in the list are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment:fragments){
            if (fragment!=null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showFabMenu() {
        mIsFabOpen = true;
        // The background is made visible first so that it catches taps outside the menu items.
        lytFabDisableBg.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_clear_white);
        lytFabMenuAddImage.setVisibility(View.VISIBLE);
        lytFabMenuAddSignature.setVisibility(View.VISIBLE);
        // The items move up by different dimensions, standard_50 for the image item and
        // standard_102 for the signature item, so they stack above the FAB without overlapping.
        lytFabMenuAddImage.animate().translationY(-getResources().getDimension(R.dimen.standard_50));
        lytFabMenuAddSignature.animate().translationY(-getResources().getDimension(R.dimen.standard_102));

    }

    private void closeFabMenu() {
        mIsFabOpen = false;
        fab.setImageResource(R.drawable.ic_add);
        lytFabMenuAddImage.animate().translationY(0);
        // The hide step hangs off the signature item's animation only; since both animations are
        // started together, its end marks the end of the collapse.
        lytFabMenuAddSignature.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener stays attached to the view's property animator, so it also fires at
                // the end of a later open animation. This check keeps the items visible in that
                // case and when the menu is reopened before the collapse ends.
                if (!mIsFabOpen) {
                    lytFabMenuAddImage.setVisibility(View.GONE);
                    lytFabMenuAddSignature.setVisibility(View.GONE);
                    lytFabDisableBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }
}
