/*
 * Shows an about screen with the support phone number, app version and website, and turns three of
 * its views into links. Tapping the phone row opens the dialer with that number, tapping the host
 * name opens the website, and tapping the chat row tries a deep link and falls back to a web page.
 * All views are looked up and filled in onCreateView, so none of this works before the view
 * exists.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.BuildConfig;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;

public class AboutFragment extends Fragment {
    private TextView tvSupportPhone;
    private TextView tvVersionName;
    private TextView tvHostName;
    private TextView tvLine;
    private LinearLayout lyt_support_phone;

    /**
     * Attaches an empty argument bundle, so getArguments() returns a bundle rather than null even
     * though nothing here reads it.
     */
    public static Fragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init always runs, while onRestoreInstanceState runs only when the fragment is recreated
        // with saved state.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        initInstances(view, savedInstanceState);
        return view;
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        lyt_support_phone = rootView.findViewById(R.id.lyt_support_phone);
        tvSupportPhone = rootView.findViewById(R.id.tvSupportPhone);
        tvVersionName = rootView.findViewById(R.id.tvVersionName);
        tvHostName = rootView.findViewById(R.id.tvHostName);
        tvLine = rootView.findViewById(R.id.tvLine);
        // Each text is built from a localized label plus a constant, separated by one space.
        tvSupportPhone.setText(getString(R.string.support_phone)+ " " + Constant.SupportPhoneNo);
        tvVersionName.setText(getString(R.string.version) + " " + BuildConfig.VERSION_NAME + " (DB 1022)");
        tvHostName.setText(Constant.BaseWebsiteUrl);
        // Each call builds a separate listener, but all three switch on the clicked view's id, so
        // one handler body serves every view.
        lyt_support_phone.setOnClickListener(onClickedListeners());
        tvHostName.setOnClickListener(onClickedListeners());
        tvLine.setOnClickListener(onClickedListeners());
    }

    private View.OnClickListener onClickedListeners(){
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.lyt_support_phone:
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only puts the number into the dialer and does not place the
                        // call, so no call permission is needed.
                        intent.setData(Uri.parse("tel:"+ Constant.SupportPhoneNo));
                        startActivity(intent);
                        break;
                    case R.id.tvHostName:
                        Uri uri = Uri.parse(Constant.BaseWebsiteUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(it);
                        break;
                    case R.id.tvLine:
                        // Try the LINE app first, fall back to the web page
                        try {

                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles this scheme, which sends control to the catch below.
                            Uri uri2 = Uri.parse("line://ti/p/@example-support");
                            Intent it2 = new Intent(Intent.ACTION_VIEW,uri2);
                            startActivity(it2);
                        }
                        catch (Exception e) {
                            // The https page is opened by whatever app handles web links; an
                            // exception from this second startActivity is not caught here.
                            Uri uri2 = Uri.parse("https://line.me/ti/p/@example-support");
                            Intent it2 = new Intent(Intent.ACTION_VIEW,uri2);
                            startActivity(it2);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void init(Bundle savedInstanceState) {
    }

    private void onRestoreInstanceState(Bundle bundle) {
    }

}
