/*
 * Shows one location's text as the header, with two tappable rows (directions and edit) handled by
 * a single click listener. The location travels parcelled in the arguments and is read back in
 * onCreateDialog, before initInstances uses it for the header. Each click first starts the chosen
 * activity, then hands the location to the listener and dismisses.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.Utils;

/**
 * More options for one location in the location picker: directions in Google Maps, or editing
 * the location. Either choice reports the location to the listener and closes the dialog.
 */
public class OptionLocationDialog extends DialogFragment {

    /**
     * Key of the parcelled location in the arguments Bundle.
     */
    private static final String EXTRA_OBJ = "EXTRA_OBJ";
    private OnDialogResultListener onDialogResultListener;
    /**
     * Read in onCreateDialog. initInstances and the click listener both dereference it, so
     * newInstance must be given a non-null location.
     */
    private MasLocation mLocation;
    private TextView tvDirections;
    private TextView tvEdit;

    public interface OnDialogResultListener {
        /**
         * Receives the location read from the arguments whichever row was tapped, so it cannot
         * tell directions from edit.
         */
        void onResult(MasLocation value);
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static OptionLocationDialog newInstance(MasLocation location) {
        OptionLocationDialog frag = new OptionLocationDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_OBJ, location);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read here because onCreateDialog runs before onCreateView.
        mLocation = getArguments().getParcelable(EXTRA_OBJ);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_option_location, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Widens the dialog window to the full screen width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void initInstances(View view) {
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        tvDirections = view.findViewById(R.id.tvDirections);
        tvEdit = view.findViewById(R.id.tvEdit);
        // A null or empty location text shows as blank instead of failing.
        tvHeader.setText(Utils.getBlankIfStringNullOrEmpty(mLocation.getLocationText()));
        tvDirections.setOnClickListener(clickListener);
        tvEdit.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With latitude 13.75 and longitude 100.5, the Uri below reads
            // google.navigation:q=13.75,100.5.
            if (view == tvDirections) {
                // Same navigation intent as the master location list: Google Maps only.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + mLocation.getLatitude() + "," + mLocation.getLongitude()));
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else if (view == tvEdit) {
                // The edit screen takes the location under "LOCATION", as MasterLocationFragment
                // passes it.
                Intent intent = new Intent(getActivity(), EditMasterLocationActivity.class);
                intent.putExtra("LOCATION", mLocation);
                startActivity(intent);
            }
            // Runs after either row, so the listener and dismiss always follow the activity that
            // was just started.
            if (onDialogResultListener != null) onDialogResultListener.onResult(mLocation);
            dismiss();
        }
    };
}
