package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsaren.humanos.R;

/**
 * Clock-in / clock-out card of the job screen (card_clockcheck). The host looks up the card's
 * rows and texts by id; the arrows are public so the host can colour them once a location is
 * chosen.
 */
public class ClockCheckCustomView extends FrameLayout {
    public ImageView ivClockInRightArrow;
    public ImageView ivClockOutRightArrow;

    public ClockCheckCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.card_clockcheck, this, true);
        ivClockInRightArrow = findViewById(R.id.ivClockInRightArrow);
        ivClockOutRightArrow = findViewById(R.id.ivClockOutRightArrow);
        // Both halves open a location picker here, so both show the arrow that marks a tappable
        // row (the attendance list hides them on rows that cannot be tapped).
        ivClockInRightArrow.setVisibility(View.VISIBLE);
        ivClockOutRightArrow.setVisibility(View.VISIBLE);
    }
}
