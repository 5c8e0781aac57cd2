package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.humanos.R;

/**
 * The currently chosen location, shown above the other locations as one row_location_extra row.
 * The host fills the public views and wires the more button.
 */
public class SelectedLocationView extends FrameLayout {
    public ImageView ivLocation;
    public TextView tvDistance;
    public TextView tvLocationName;
    public TextView tvLocationType;
    private Button btnMore;

    public SelectedLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_location_extra, this, true);
        ivLocation = findViewById(R.id.ivLocation);
        tvDistance = findViewById(R.id.tvDistance);
        tvLocationName = findViewById(R.id.tvLocationName);
        tvLocationType = findViewById(R.id.tvLocationType);
        btnMore = findViewById(R.id.btnMore);
    }

    public Button getBtnMore() {
        return btnMore;
    }
}
