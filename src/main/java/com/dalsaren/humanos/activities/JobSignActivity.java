/*
 * Collects a finger-drawn signature and hands it back to the caller as PNG bytes. onCreate builds
 * a SignatureView in code and fills the content container with it; the view keeps every touch
 * point in one Path and redraws it. Save asks the view to render itself through toPng and returns
 * the bytes under EXTRA_JOB_SIGN_BITMAP with RESULT_OK, while the close button finishes with no
 * result set.
 */
package com.dalsaren.humanos.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Takes a customer's signature for a job: the finger draws on a white pad, and Save returns the
 * drawing as PNG bytes to the job screen, which keeps it as a JobSign.
 */
public class JobSignActivity extends AppCompatActivity {

    /** Key of the signature image bytes in the result. */
    public static final String EXTRA_JOB_SIGN_BITMAP = "JOB_SIGN_BITMAP";

    /**
     * Created in onCreate before the menu exists, so Save always finds it set.
     */
    private SignatureView mSignatureView;

    public JobSignActivity() {
        // Running in the constructor puts this ahead of onCreate and every string lookup there.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        // The pad is built in code rather than in the layout and is stretched to fill
        // contentContainer.
        mSignatureView = new SignatureView(this);
        ((ViewGroup) findViewById(R.id.contentContainer)).addView(mSignatureView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up button shows a clear icon because here it discards the signature instead of
        // navigating.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);
        getSupportActionBar().setTitle(R.string.fab_add_signature);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
            // receives no bytes.
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            Intent data = new Intent();
            // A pad that was never touched still gives a PNG: a white image of the view's size.
            data.putExtra(EXTRA_JOB_SIGN_BITMAP, mSignatureView.toPng());
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The signature pad: a white area that draws the path of the finger in black strokes.
     */
    public static class SignatureView extends View {
        /**
         * Holds every stroke drawn since the view was created; each touch-down adds a subpath to
         * it.
         */
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignatureView(Context context) {
            super(context);
            // toPng renders the background too, so the PNG is black on white rather than on
            // transparency.
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Four density-independent pixels: density 2.0 gives an 8 px stroke, 3.0 gives 12 px.
            mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction keeps pointer-index bits, so a second finger's events fall to default and
            // are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starting a subpath here keeps separate strokes from being joined by a line.
                    mPath.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // UP also adds its point, so the stroke ends exactly where the finger lifted.
                    mPath.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and skip the redraw.
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        /** The pad as drawn, on white, encoded as PNG. */
        byte[] toPng() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // draw paints the white background and then onDraw's path into the bitmap.
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }
}
