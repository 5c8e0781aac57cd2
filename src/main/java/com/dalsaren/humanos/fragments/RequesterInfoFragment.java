/*
 * Shows one requester's details: employee code with full name, branch, department, position and a
 * round photo. newInstance packs six strings into the argument bundle, onCreate copies them into
 * fields, and onCreateView inflates the layout, looks up the views and calls bindData, which fills
 * the texts and then calls bindPhoto. The fields must be read in onCreate before onCreateView
 * runs, because bindData reads them. When there are no arguments, all fields stay null and the
 * screen shows helper-filtered text and the default avatar.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.widgets.CircleTransform;

public class RequesterInfoFragment extends Fragment {

    /**
     * Filled from the arguments in onCreate. Any of them may be null, so bindData passes each
     * through Utils.getBlankIfStringNullOrEmpty before showing it.
     */
    String employeeCode;
    String fullName;
    String branchName;
    String departName;
    String positionName;
    String reqPhotoFile;

    /**
     * Bundle keys that newInstance writes and onCreate reads. If a key changes on one side only,
     * that value silently arrives as null.
     */
    private static final String EXTRA_EMPLOYEE_CODE = "EXTRA_EMPLOYEE_CODE";
    private static final String EXTRA_FULL_NAME = "EXTRA_FULL_NAME";
    private static final String EXTRA_BRANCH_NAME = "EXTRA_BRANCH_NAME";
    private static final String EXTRA_DEPART_NAME = "EXTRA_DEPART_NAME";
    private static final String EXTRA_POSITION_NAME = "EXTRA_POSITION_NAME";
    private static final String EXTRA_REQ_PHOTO_FILE = "EXTRA_REQ_PHOTO_FILE";

    private ImageView ivContact;
    private ImageView ivLocation;
    private ImageView ivDepart;
    private ImageView ivPosition;

    private TextView tvUserFullName;
    private TextView tvBranch;
    private TextView tvDepart;
    private TextView tvPosition;



    public RequesterInfoFragment() {
    }

    /**
     * Values go through setArguments rather than constructor parameters because the system
     * restores the argument bundle when it recreates the fragment. A fragment rebuilt that way
     * still has its data.
     */
    public static RequesterInfoFragment newInstance(String employeeCode, String fullName, String branchName, String departName, String positionName, String reqPhotoFile) {
        RequesterInfoFragment fragment = new RequesterInfoFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_EMPLOYEE_CODE, employeeCode);
        args.putString(EXTRA_FULL_NAME, fullName);
        args.putString(EXTRA_BRANCH_NAME, branchName);
        args.putString(EXTRA_DEPART_NAME, departName);
        args.putString(EXTRA_POSITION_NAME, positionName);
        args.putString(EXTRA_REQ_PHOTO_FILE, reqPhotoFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance. The fields then
        // stay null and the views fall back to blank text and the unknown avatar.
        if (getArguments() != null) {
            employeeCode = getArguments().getString(EXTRA_EMPLOYEE_CODE);
            fullName = getArguments().getString(EXTRA_FULL_NAME);
            branchName = getArguments().getString(EXTRA_BRANCH_NAME);
            departName = getArguments().getString(EXTRA_DEPART_NAME);
            positionName = getArguments().getString(EXTRA_POSITION_NAME);
            reqPhotoFile = getArguments().getString(EXTRA_REQ_PHOTO_FILE);

        }
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragmant_requester_info, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView) {

        ivContact = rootView.findViewById(R.id.ivContact);
        ivLocation = rootView.findViewById(R.id.ivLocation);
        ivDepart = rootView.findViewById(R.id.ivDepart);
        ivPosition = rootView.findViewById(R.id.ivPosition);

        tvUserFullName = rootView.findViewById(R.id.tvUserFullName);
        tvBranch = rootView.findViewById(R.id.tvBranch);
        tvDepart = rootView.findViewById(R.id.tvDepart);
        tvPosition = rootView.findViewById(R.id.tvPosition);

        // Must run after every findViewById above, since bindData dereferences all of these views.
        bindData();
    }

    private void bindData(){
        // The code and the name are joined around " : ". For example, "E01" and "Ann" give "E01 :
        // Ann". A null part is replaced by whatever the helper returns, and the separator always
        // stays.
        tvUserFullName.setText(String.format("%s : %s", Utils.getBlankIfStringNullOrEmpty(employeeCode), Utils.getBlankIfStringNullOrEmpty(fullName)));
        tvBranch.setText(Utils.getBlankIfStringNullOrEmpty(branchName));
        tvDepart.setText(Utils.getBlankIfStringNullOrEmpty(departName));
        tvPosition.setText(Utils.getBlankIfStringNullOrEmpty(positionName));

        // Only the three icon views are tinted. ivContact is left alone so the loaded photo keeps
        // its own colors.
        ivLocation.setColorFilter(getResources().getColor(R.color.blue_bayoux));
        ivDepart.setColorFilter(getResources().getColor(R.color.blue_bayoux));
        ivPosition.setColorFilter(getResources().getColor(R.color.blue_bayoux));

        bindPhoto();
    }

    private void bindPhoto(){
        // Only null selects the default avatar. An empty file name still builds a URL from
        // Constant.PhotoContactUrl alone and relies on the error drawable if that load fails.
        if (reqPhotoFile!=null){
            String photoUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(reqPhotoFile);
            // Glide loads asynchronously, tied to this fragment's lifecycle. The placeholder shows
            // while loading and the same avatar shows on failure. CircleTransform crops the image
            // round, SIZE_ORIGINAL keeps full resolution, and DiskCacheStrategy.ALL caches both
            // the source and the transformed image.
            Glide.with(this)
                    .load(photoUrl)
                    .transform(new CircleTransform(getActivity()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.unknown_avatar)
                    .dontAnimate()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(R.drawable.unknown_avatar)
                    .into(ivContact);
        }else {
            ivContact.setImageResource(R.drawable.unknown_avatar);
        }
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
