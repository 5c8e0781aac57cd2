/*
 * Settings screen with rows for changing the username and password, choosing the language, opening
 * the privacy policy, the about screen and the app manual. onCreateView inflates the layout and
 * gives every row one shared click listener, which dispatches by view identity. bindData then
 * shows the current language and hides the username row unless the environment setting allows it.
 * A language choice returns through onActivityResult with request code 12. The new locale is
 * applied in-process, saved to preferences and reported to the server without waiting for a reply,
 * and the user is told to restart.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.AboutActivity;
import com.dalsaren.humanos.activities.ChangeAccountInfoActivity;
import com.dalsaren.humanos.activities.LanguageListActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumChangeAccDataType;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment {

    LinearLayout lyt_username;
    LinearLayout lyt_password;
    LinearLayout lyt_language;
    LinearLayout lyt_policy;
    LinearLayout lyt_about;
    TextView tvLanguageName;
    LinearLayout lyt_download_app_manual;

    public SettingFragment() {
    }

    /**
     * Takes no parameters, so the bundle is left empty.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initInstances(view, savedInstanceState);
        // Runs after initInstances because it uses the views looked up there.
        bindData();
        return view;
    }

    private void bindData(){
        // Reflects the locale at the time the view is created. onActivityResult updates the label
        // after a change.
        if (Utils.isThaiCurrentLocale())
            tvLanguageName.setText(R.string.thai);
        else
            tvLanguageName.setText(R.string.english);

        // If the key is missing, the default "N" hides the row. Only a value other than exactly
        // "N" keeps it visible; the comparison is case-sensitive, so "n" also keeps it.
        String allowchangeusername = DBUtils.getStringEnvironment("AllowUserChangeUsername", "N");
        if (allowchangeusername.equals("N"))
            lyt_username.setVisibility(View.GONE);
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here
        lyt_username = view.findViewById(R.id.lyt_username);
        lyt_password = view.findViewById(R.id.lyt_password);
        lyt_language = view.findViewById(R.id.lyt_language);
        lyt_policy = view.findViewById(R.id.lyt_policy);
        lyt_about = view.findViewById(R.id.lyt_about);
        tvLanguageName = view.findViewById(R.id.tvLanguageName);
        lyt_download_app_manual = view.findViewById(R.id.lyt_download_app_manual);

        lyt_username.setOnClickListener(onClickListener);
        lyt_password.setOnClickListener(onClickListener);
        lyt_language.setOnClickListener(onClickListener);
        lyt_policy.setOnClickListener(onClickListener);
        lyt_about.setOnClickListener(onClickListener);
        lyt_download_app_manual.setOnClickListener(onClickListener);
    }

    /**
     * A field initializer, so it exists before onCreateView assigns it to the rows. It matches by
     * reference against the fields set in initInstances.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == lyt_username){
                Intent intent = new Intent(getActivity(), ChangeAccountInfoActivity.class);
                // Both rows open the same activity; the EXTRA_CHANGE_TYPE value selects which
                // account field it edits.
                intent.putExtra("EXTRA_CHANGE_TYPE", enumChangeAccDataType.Username.getValue());
                startActivity(intent);
            }else if (view==lyt_password){
                Intent intent = new Intent(getActivity(), ChangeAccountInfoActivity.class);
                intent.putExtra("EXTRA_CHANGE_TYPE", enumChangeAccDataType.Password.getValue());
                startActivity(intent);
            }else if (view==lyt_language){
                Intent intent = new Intent(getContext(), LanguageListActivity.class);
                // Request code 12 must match the check in onActivityResult, or the chosen language
                // is never applied.
                startActivityForResult(intent,12);
            }else if (view==lyt_policy){
                // An implicit intent opens whichever app handles the URL. If none exists,
                // startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PrivacyPolicyURL));
                startActivity(browserIntent);
            }else if (view==lyt_about){
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }else if (view==lyt_download_app_manual) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.AppManualURL));
                startActivity(browserIntent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the language unchanged.
        if(resultCode != Activity.RESULT_OK) return;
        if(requestCode == 12){
            // Expects the picker to return an enumLanguage under "LANGUAGE". Any value other than
            // TH, including null, falls through to US English.
            enumLanguage language = (enumLanguage)data.getSerializableExtra("LANGUAGE");
            Locale newLocale;
            if (language == enumLanguage.TH) {
                newLocale = Utils.getThaiLocale();
                tvLanguageName.setText(R.string.thai);
            }
            else {
                newLocale = Locale.US;
                tvLanguageName.setText(R.string.english);
            }
            // Applies the locale to the process and the application resources, then saves it so it
            // survives a restart, and only then notifies the server.
            LocaleUtils.setLocale(newLocale);
            LocaleUtils.updateConfig(Contextor.getInstance().getContext().getResources().getConfiguration());
            PreferenceManager.getInstance().setLocale(newLocale);
            updateUserLanguage(language);
            // Screens that already exist keep their old strings, so the user is asked to restart.
            // AlertDialog here is the class in this package, since nothing imports another one.
            AlertDialog.newInstance(getString(R.string.require_restart), getString(R.string.restart_for_new_language)).show(getFragmentManager(), "AlertDialog");
        }
    }

    /**
     * Fire-and-forget: every response and failure path is empty, so the local change stands
     * whatever the server replies.
     */
    private void updateUserLanguage(enumLanguage language){
        Call<ResultDataDao> resultDaoCall = HttpManager.getInstance().getService().updateUserLanguage(language.getValue());
        resultDaoCall.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try{
                    if(response.isSuccessful()) {
                        ResultDataDao dao = response.body();
                        if (dao.getResultDao().getErrorCode()!=enumSyncErrorCode.SUCCESS){
                        }else {
                        }
                    }else {
                    }
                }
                catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
            }
        });
    }
}
