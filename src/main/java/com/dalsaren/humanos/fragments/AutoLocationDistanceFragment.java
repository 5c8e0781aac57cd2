/*
 * Lets the user pick a start and an end location through SelectLocationDistanceActivity and hands
 * the pair, with a distance, to the host activity. Tapping the start row launches the picker with
 * request code 136 and tapping the end row uses 119. onActivityResult stores the returned
 * MasAutoLocationModel in mSelectedLocationFrom or mSelectedLocationTo and shows or hides the
 * typed-text rows. A location ID of -1 shows a row for typed text, and when both IDs are 0
 * getAutoDistanceData asks the server for the distance and stores it in mDistance. The confirm
 * menu item runs prepareSubmitData to build mLocationDistanceItem from these fields, then passes
 * it to the activity through FragmentListener.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.SelectLocationDistanceActivity;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.item.MasAutoLocationDistanceModel;
import com.dalsaren.humanos.models.result.item.MasAutoLocationModel;
import com.dalsaren.humanos.models.result.result.ResultAutoLocationDistanceDao;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoLocationDistanceFragment extends Fragment {
    private LinearLayout lyt_auto_location_start_from, lyt_auto_location_to_end;
    private LinearLayout lyt_start_from, lyt_to_end, lyt_distance;
    /**
     * etStartFrom and etToEnd hold typed text when a picked ID is -1 and mirror the picked text
     * otherwise; etDistance shows the server distance as formatted by
     * Utils.getNumberWithThousandComma.
     */
    private EditText etStartFrom, etToEnd, etDistance;

    private TextView tvAutoLocationStart, tvAutoLocationEnd;

    /**
     * Result handed to the host on confirm. setDisplayRequiredLocation can set it to null, so
     * prepareSubmitData recreates or replaces it before it is read.
     */
    private MasAutoLocationDistanceModel mLocationDistanceItem;
    private MasAutoLocationModel mSelectedLocationFrom;
    private MasAutoLocationModel mSelectedLocationTo;
    /**
     * Distance written into the submitted item. In this class only the server reply in
     * getAutoDistanceData changes it, so it stays 0.0 until a lookup returns at least one row.
     */
    private Double mDistance = 0.0;

    private boolean isCreateAutoLocation = false;

    public static AutoLocationDistanceFragment newInstance() {
        AutoLocationDistanceFragment fragment = new AutoLocationDistanceFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        // newInstance always attaches a Bundle, so for fragments made through it getArguments() is
        // non-null and the item starts as an empty model.
        if (getArguments() != null && mLocationDistanceItem == null) {
            mLocationDistanceItem = new MasAutoLocationDistanceModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_auto_location_distance, container, false);

        // Views are bound here because they exist only after inflation; clickListener and
        // onActivityResult rely on these fields being set.
        initInstances(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_confirm, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the activity without building or saving anything; only the confirm item
        // hands a result to the host.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_confirm:
                submitData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Sends both picked IDs and texts to the distance service and shows an indeterminate progress
     * dialog until the reply arrives. mSelectedLocationFrom and mSelectedLocationTo must both be
     * non-null; the callers run it only after both pickers returned an ID of 0. Retrofit delivers
     * these callbacks on the main thread, so the views are updated directly.
     */
    private void getAutoDistanceData() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        Call<ResultAutoLocationDistanceDao> call = HttpManager.getInstance().getService().getAutoDistanceData(mSelectedLocationFrom.getLocationID(), mSelectedLocationFrom.getLocationText(), mSelectedLocationTo.getLocationID(), mSelectedLocationTo.getLocationText());

        call.enqueue(new Callback<ResultAutoLocationDistanceDao>() {
            @Override
            public void onResponse(Call<ResultAutoLocationDistanceDao> call, Response<ResultAutoLocationDistanceDao> response) {
                try {
                    progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        ResultAutoLocationDistanceDao resultDataDao = response.body();

                        // Only the first row's distance is used. For example, a reply list whose
                        // first distance is 12345.0 sets mDistance to 12345.0, shows the distance
                        // row and puts the formatted number in etDistance.
                        if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            List<MasAutoLocationDistanceModel> autoLocationDistanceList = resultDataDao.getAutoLocationDistanceDataDao().getAutoLocationDistanceList();
                            // An empty list clears the field and resets mDistance to 0.0.
                            if(autoLocationDistanceList.size() > 0) {
                                Double distance = autoLocationDistanceList.get(0).getDistance();
                                mDistance = distance;

                                lyt_distance.setVisibility(View.VISIBLE);
                                etDistance.setText(Utils.getNumberWithThousandComma(distance));
                            } else {
                                mDistance = 0.0;
                                etDistance.setText("");
                            }
                        } else {

                            // On a service-level error the server's detail text is shown and
                            // mDistance keeps its previous value.
                            if (getParentFragmentManager() != null)
                                Utils.showCallServiceError(getParentFragmentManager(), resultDataDao.getResultDao().getErrorDetail());
                        }
                    } else {
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), response.message());
                    }

                } catch (Exception ex) {
                    // Exceptions while reading the reply, for example a null body, end here; the
                    // dialog is dismissed and the error shown only while the fragment is still
                    // attached to an activity.
                    if (getActivity() != null && isAdded()) {
                        progressDialog.dismiss();
                        if (getParentFragmentManager() != null)
                            Utils.showCallServiceError(getParentFragmentManager(), ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultAutoLocationDistanceDao> call, Throwable t) {
                // The attachment check keeps a detached fragment from reaching its fragment
                // manager; in that case this callback leaves the progress dialog as it is.
                if (getActivity() != null && isAdded()) {

                    progressDialog.dismiss();
                    Utils.showCallServiceError(getParentFragmentManager(), Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    private void init(Bundle savedInstanceState) {
    }

    /**
     * Turns on the options menu so menu_confirm appears, and wires only the two picker rows to
     * clickListener; the text fields are edited in place.
     */
    private void initInstances(View view) {
        setHasOptionsMenu(true);

        lyt_auto_location_start_from = view.findViewById(R.id.lyt_auto_location_start_from);
        lyt_auto_location_to_end = view.findViewById(R.id.lyt_auto_location_to_end);
        tvAutoLocationStart = view.findViewById(R.id.tvAutoLocationStart);
        tvAutoLocationEnd = view.findViewById(R.id.tvAutoLocationEnd);
        lyt_start_from = view.findViewById(R.id.lyt_start_from);
        lyt_to_end = view.findViewById(R.id.lyt_to_end);

        etStartFrom = view.findViewById(R.id.etStartFrom);
        etToEnd = view.findViewById(R.id.etToEnd);
        etDistance = view.findViewById(R.id.etDistance);
        lyt_distance = view.findViewById(R.id.lyt_distance);

        lyt_auto_location_start_from.setOnClickListener(clickListener);
        lyt_auto_location_to_end.setOnClickListener(clickListener);
    }

    /**
     * Shows the typed-start row when the start ID is -1 and the typed-end row when the end ID is
     * -1, and hides the distance row in either case. A typed start also drops
     * mLocationDistanceItem, so prepareSubmitData begins from a new model. A null selection hides
     * its row.
     */
    private void setDisplayRequiredLocation() {
        if (mSelectedLocationFrom != null && mSelectedLocationFrom.getLocationID() == -1) {
            lyt_start_from.setVisibility(View.VISIBLE);
            lyt_distance.setVisibility(View.GONE);
            mLocationDistanceItem = null;
        } else {
            lyt_start_from.setVisibility(View.GONE);
        }

        if (mSelectedLocationTo != null && mSelectedLocationTo.getLocationID() == -1) {
            lyt_to_end.setVisibility(View.VISIBLE);
            lyt_distance.setVisibility(View.GONE);
        } else {
            lyt_to_end.setVisibility(View.GONE);
        }
    }

    /**
     * Fills mLocationDistanceItem with the start text, the end text and mDistance. A typed start
     * (ID -1) writes into the current item, while a picked start first replaces it with a new
     * model, discarding earlier fields. Example: start ID 7 with text "A" and end ID -1 with "B"
     * typed gives a new model with from "A", to "B" and distance mDistance. With no start chosen,
     * the existing item is kept and only the end fields are set.
     */
    private void prepareSubmitData() {
        if(mLocationDistanceItem == null) {
            mLocationDistanceItem = new MasAutoLocationDistanceModel();
        }
        if (mSelectedLocationFrom != null && mSelectedLocationFrom.getLocationID() == -1) {
            mLocationDistanceItem.setFromLocationText(etStartFrom.getText().toString());
            mLocationDistanceItem.setDistance(mDistance);

        } else if(mSelectedLocationFrom != null) {
            mLocationDistanceItem = new MasAutoLocationDistanceModel();
            mLocationDistanceItem.setFromLocationText(mSelectedLocationFrom.getLocationText());
            mLocationDistanceItem.setDistance(mDistance);
        }

        if (mSelectedLocationTo != null && mSelectedLocationTo.getLocationID() == -1) {
            mLocationDistanceItem.setToLocationText(etToEnd.getText().toString());
            mLocationDistanceItem.setDistance(mDistance);
        } else if(mSelectedLocationTo != null) {
            mLocationDistanceItem.setToLocationText(mSelectedLocationTo.getLocationText());
            mLocationDistanceItem.setDistance(mDistance);
        }
    }

    /**
     * The host activity must implement FragmentListener or the cast throws. The item is passed
     * even when no location was picked, carrying only what prepareSubmitData left in it.
     */
    private void submitData() {
        prepareSubmitData();

        FragmentListener listener = (FragmentListener) getActivity();
        listener.onItemSave(mLocationDistanceItem);
    }

    /**
     * The start row opens the picker with request type 1. The end row passes the start's ID and
     * text with request type 2, and does nothing until a start is chosen. The codes 136 and 119
     * must match the checks in onActivityResult.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lyt_auto_location_start_from:

                    Intent startIntent = new Intent(getActivity(), SelectLocationDistanceActivity.class);
                    startIntent.putExtra("EXTRA_REQUEST_TYPE", 1);
                    startActivityForResult(startIntent, 136);
                    break;

                case R.id.lyt_auto_location_to_end:

                    if (mSelectedLocationFrom != null) {
                        Intent endIntent = new Intent(getActivity(), SelectLocationDistanceActivity.class);
                        endIntent.putExtra("EXTRA_FROM_LOCATION_ID", mSelectedLocationFrom.getLocationID());
                        endIntent.putExtra("EXTRA_FROM_LOCATION_TEXT", mSelectedLocationFrom.getLocationText());
                        endIntent.putExtra("EXTRA_REQUEST_TYPE", 2);
                        startActivityForResult(endIntent, 119);
                    }

                    break;
            }
        }
    };

    /**
     * Cancelled pickers change nothing. On RESULT_OK, data must carry the chosen model under
     * EXTRA_SELECTED_LOCATION, since it is cast and dereferenced without checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 136) {

            if (resultCode == Activity.RESULT_OK) {
                mSelectedLocationFrom = (MasAutoLocationModel) data.getSerializableExtra("EXTRA_SELECTED_LOCATION");
                tvAutoLocationStart.setText(mSelectedLocationFrom.getLocationText());

                // A new start clears the shown end text and hides the old distance;
                // mSelectedLocationTo itself is not cleared.
                tvAutoLocationEnd.setText("");
                lyt_distance.setVisibility(View.GONE);

                // With ID -1 the typed-start field is emptied and made editable, and the distance
                // becomes editable too.
                if (mSelectedLocationFrom.getLocationID() == -1) {
                    etStartFrom.setText("");
                    lyt_start_from.setVisibility(View.VISIBLE);
                    etStartFrom.setEnabled(true);
                    etDistance.setEnabled(true);

                    setDisplayRequiredLocation();
                } else {
                        lyt_start_from.setVisibility(View.GONE);
                        // A typed end is kept, so its row stays shown.
                        setDisplayRequiredLocation();

                        // etStartFrom mirrors the picked text, but prepareSubmitData reads the
                        // model's text for picked starts, not this field.
                        etStartFrom.setText(mSelectedLocationFrom.getLocationText());

                        if (mSelectedLocationFrom != null && mSelectedLocationTo != null) {
                            // The server lookup runs only when both IDs are exactly 0, and
                            // etDistance is then locked to the fetched value. Any other pair of
                            // IDs leaves the enabled state of etDistance unchanged.
                            if (mSelectedLocationFrom.getLocationID() == 0 && mSelectedLocationTo.getLocationID() == 0) {
                                getAutoDistanceData();
                                etDistance.setEnabled(false);
                            }
                        }
                }
            }
        } else if (requestCode == 119) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectedLocationTo = (MasAutoLocationModel) data.getSerializableExtra("EXTRA_SELECTED_LOCATION");
                tvAutoLocationEnd.setText(mSelectedLocationTo.getLocationText());

                // With ID -1 the typed-end field is emptied and editable, and the distance becomes
                // editable as well.
                if (mSelectedLocationTo.getLocationID() == -1) {
                    etToEnd.setText("");
                    lyt_to_end.setVisibility(View.VISIBLE);
                    etToEnd.setEnabled(true);
                    etDistance.setEnabled(true);

                    setDisplayRequiredLocation();
                } else {
                        lyt_to_end.setVisibility(View.GONE);

                        // Unlike the start branch, setDisplayRequiredLocation is not called here,
                        // so a typed-start row and the distance row keep their current visibility.
                        etToEnd.setText(mSelectedLocationTo.getLocationText());

                        if (mSelectedLocationFrom != null && mSelectedLocationTo != null) {
                            if (mSelectedLocationFrom.getLocationID() == 0 && mSelectedLocationTo.getLocationID() == 0) {
                                getAutoDistanceData();
                                etDistance.setEnabled(false);
                            }
                        }
                }
            }
        }
    }

    /**
     * Implemented by the host activity to receive the built item when the user confirms.
     */
    public interface FragmentListener {
        void onItemSave(MasAutoLocationDistanceModel locationItem);
    }
}
