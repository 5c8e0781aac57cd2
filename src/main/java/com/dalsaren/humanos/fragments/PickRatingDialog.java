/*
 * Builds all of its state in initInstances. Submit starts disabled, and a RatingBar listener
 * enables it once the rating reaches one star. Submit rounds the bar's float rating to an int for
 * the listener, then dismisses; cancel only dismisses. The listener is a plain field, so after
 * recreation submit closes the dialog but reports no rating until a listener is set again.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

/**
 * Asks the customer who just signed for a rating of one to five stars. Submit stays off until a
 * star is chosen; cancel leaves the signature without a rating.
 */
public class PickRatingDialog extends DialogFragment {
    private Button btnCancel, btnSubmit;
    private RatingBar rbRating;
    private OnDialogResultListener onDialogResultListener;

    public interface OnDialogResultListener {
        /**
         * The rating is at least 1, since submit is enabled only from one star up.
         */
        void onPositiveResult(int rating);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static PickRatingDialog newInstance() {
        PickRatingDialog frag = new PickRatingDialog();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_rating, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void initInstances(View view) {
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        rbRating = view.findViewById(R.id.rbRating);
        // Starts disabled because the bar starts with no stars chosen.
        btnSubmit.setEnabled(false);
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Clearing the bar back to 0 disables submit again. A value of 1.0 or more enables
                // it, whether set by the user or in code, since fromUser is not checked.
                btnSubmit.setEnabled(rating >= 1);
            }
        });
        btnCancel.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancel never calls the listener, so the caller sees no result at all.
            if (view == btnCancel) {
                dismiss();
            } else if (view == btnSubmit) {
                // The bar steps by whole stars, so the rating is a whole number.
                if (onDialogResultListener != null)
                    onDialogResultListener.onPositiveResult(Math.round(rbRating.getRating()));
                // Runs even with no listener set, so submit closes the dialog in every case.
                dismiss();
            }
        }
    };
}
