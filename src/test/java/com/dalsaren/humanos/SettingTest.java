/*
 * Covers the settings screen reached from the drawer: its website links, the About page's dial and
 * host links, and the language list. Choosing a language is traced through the result handed back,
 * the app locale, a restart notice, the server's stored language, and labels on screens opened
 * afterwards. Changing the username and the password is followed to the server row and to a later
 * login with the new values. A company setting that hides the username row is checked as well.
 * Because the chosen locale is static state, an after-hook puts it back.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalsaren.humanos.activities.LanguageListActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import backend.BackendServer;

/** Settings: its links and About, the language, and changing the username or the password. */
public class SettingTest extends AppTestBase {

    /**
     * Captured when the test object is made, before any test changes the default locale.
     */
    private final Locale deviceLocale = Locale.getDefault();

    /** The chosen language lives in static state that outlasts the test's application. */
    @After
    public void restoreLanguage() {
        // Resets LocaleUtils' choice and the JVM default so later tests start in the device's
        // language.
        LocaleUtils.setLocale(null);
        Locale.setDefault(deviceLocale);
    }

    private static Activity openSettings(Activity main) {
        drawer(main, R.id.nav_setting);
        // The drawer item starts settings; followNextActivity brings up that started screen.
        return followNextActivity();
    }

    @Test
    public void settingsOpenThePolicyTheManualAndAboutWithTheSupportPhoneAndHost() throws Exception {
        Activity settings = openSettings(loginAs("staff", "staff123"));
        assertEquals("English", text(settings, R.id.tvLanguageName));

        settings.findViewById(R.id.lyt_policy).performClick();
        // Policy and manual open the website's pages through ACTION_VIEW, each popped in turn from
        // the started-activity queue.
        Intent policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Constant.BaseWebsiteUrl + "/PrivacyPolicy.aspx", policy.getDataString());
        settings.findViewById(R.id.lyt_download_app_manual).performClick();
        assertEquals(Constant.BaseWebsiteUrl + "/Manual.aspx", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.lyt_about).performClick();
        Activity about = followNextActivity();
        assertEquals("Support phone: 020000000", text(about, R.id.tvSupportPhone));
        assertEquals(Constant.BaseWebsiteUrl, text(about, R.id.tvHostName));
        // Tapping the phone opens the dialer with a tel: URI, not a direct call; tapping the host
        // opens the site.
        about.findViewById(R.id.lyt_support_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020000000", dial.getDataString());
        about.findViewById(R.id.tvHostName).performClick();
        assertEquals(Constant.BaseWebsiteUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Settings' language row, the language list's row at position, and the list's answer handed back; returns the list. */
    private static Activity chooseLanguage(Activity settings, int position, int checkedBefore) {
        settings.findViewById(R.id.lyt_language).performClick();
        // The list is started for a result; Robolectric does not deliver results between
        // activities itself, so the test hands the list's result intent back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        Activity languages = followActivity(pick.intent);
        // The list is the container's first child; its checked row before the tap is the current
        // language.
        ListView list = (ListView) ((android.view.ViewGroup) languages.findViewById(R.id.contentContainer)).getChildAt(0);
        assertEquals(checkedBefore, list.getCheckedItemPosition());
        list.performItemClick(null, position, position);
        // A row click must finish the list with the choice as its result.
        assertTrue(languages.isFinishing());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        return languages;
    }

    @Test
    public void choosingThaiSetsTheAppLocaleTellsTheServerAndAsksForARestart() throws Exception {
        Activity main = loginAs("staff", "staff123");
        AppCompatActivity settings = (AppCompatActivity) openSettings(main);
        // Position 0 is Thai, and position 1, checked beforehand, is English.
        Activity languages = chooseLanguage(settings, 0, 1);
        assertEquals(enumLanguage.TH, shadowOf(languages).getResultIntent().getSerializableExtra(LanguageListActivity.EXTRA_LANGUAGE));
        assertEquals("Thai", text(settings, R.id.tvLanguageName));
        assertEquals(settings.getString(R.string.restart_for_new_language), dialogText(settings, "AlertDialog"));
        assertTrue(Utils.isThaiCurrentLocale());
        assertEquals(new Locale("th", "TH"), PreferenceManager.getInstance().getLocale());
        // The server is updated asynchronously; user 3's LanguageID must become 1 after Thai is
        // chosen.
        waitFor("the server to hold the language", () -> serverRow("User", "UserID", 3).has("LanguageID")
                && serverRow("User", "UserID", 3).get("LanguageID").getAsInt() == 1);

        // A screen opened from now on speaks Thai, and English again once English is chosen.
        Activity thai = openSettings(main);
        // Settings opened after the change shows Thai for the password row and the language name,
        // joined for one comparison.
        assertEquals("เปลี่ยนรหัสผ่าน|ไทย", texts(thai.findViewById(R.id.lyt_password)) + "|" + text(thai, R.id.tvLanguageName));
        // Choosing position 1 with Thai (0) checked switches back to English.
        chooseLanguage(thai, 1, 0);
        assertEquals("Change password", texts(openSettings(main).findViewById(R.id.lyt_password)));
    }

    @Test
    public void aNewUsernameIsTheOneThatLogsInAfterwards() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Activity settings = openSettings(main);
        settings.findViewById(R.id.lyt_username).performClick();
        FragmentActivity change = (FragmentActivity) followNextActivity();
        EditText etUsername = change.findViewById(R.id.etUsername);
        // The field is filled after the screen opens, so it is awaited; with the name unchanged,
        // submit stays disabled.
        waitFor("the current username", () -> "staff".equals(etUsername.getText().toString()));
        assertFalse(change.findViewById(R.id.btnSubmit).isEnabled());

        // Another user's name is refused by the server.
        etUsername.setText("manager");
        // The manager's name is taken, so the server's message is shown; the dialog is dismissed
        // and idle lets it close before the retry.
        change.findViewById(R.id.btnSubmit).performClick();
        assertEquals("The username \"manager\" is already taken.", dialogText(change, "AlertDialog"));
        dialog(change, "AlertDialog").dismiss();
        idle();

        etUsername.setText("somchai");
        change.findViewById(R.id.btnSubmit).performClick();
        // The success notice is looked up under a tag spelled with a space; its OK finishes the
        // screen.
        DialogFragment done = dialog(change, "Alert Dialog");
        assertEquals(change.getString(R.string.change_username_successfully), text(done.requireView(), R.id.tvInfo));
        done.requireView().findViewById(R.id.btnPositive).performClick();
        assertTrue(change.isFinishing());
        assertEquals("somchai", serverRow("User", "UserID", 3).get("UserName").getAsString());

        logout(main);
        // The new name with the unchanged password must reach the same user id, 3.
        loginAs("somchai", "staff123");
        assertEquals(3, PreferenceManager.getInstance().getUserId());
    }

    @Test
    public void withoutTheCompanysLeaveTheUsernameRowIsHiddenAndTheServerRefusesTheChange() throws Exception {
        // With row 21's EnvValue set to "N" before login, the username row is hidden and the API
        // refuses the change, leaving the name as it was.
        BackendServer.update("UserEnvironment", 21, "EnvValue", "N");
        Activity settings = openSettings(loginAs("staff", "staff123"));
        assertEquals(View.GONE, settings.findViewById(R.id.lyt_username).getVisibility());
        assertEquals("Changing the username is not allowed.", api().submitChangeUsername("somchai").execute().body().getResultDao().getErrorDetail());
        assertEquals("staff", serverRow("User", "UserID", 3).get("UserName").getAsString());
    }

    @Test
    public void aNewPasswordMustBeConfirmedAndThenLogsIn() throws Exception {
        Activity main = loginAs("staff", "staff123");
        Activity settings = openSettings(main);
        settings.findViewById(R.id.lyt_password).performClick();
        FragmentActivity change = (FragmentActivity) followNextActivity();
        // The same change screen serves the password: the username field is hidden and the title
        // names the password.
        assertEquals(View.GONE, change.findViewById(R.id.etUsername).getVisibility());
        assertEquals("Change password", ((AppCompatActivity) change).getSupportActionBar().getTitle().toString());

        ((EditText) change.findViewById(R.id.etPassword)).setText("new-secret");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("new-secrte");
        change.findViewById(R.id.btnSubmit).performClick();
        // A mistyped confirmation stops at a dialog and the server keeps the old password.
        assertEquals("Wrong confirm password.", dialogText(change, "AlertDialog"));
        assertEquals("staff123", serverRow("User", "UserID", 3).get("Password").getAsString());

        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("new-secret");
        change.findViewById(R.id.btnSubmit).performClick();
        // Once the two match, confirming the notice finishes the screen and the server holds the
        // new password.
        confirm(change, "Alert Dialog");
        assertTrue(change.isFinishing());
        assertEquals("new-secret", serverRow("User", "UserID", 3).get("Password").getAsString());

        logout(main);
        // Logging in again with the new password must give user id 3.
        loginAs("staff", "new-secret");
        assertEquals(3, PreferenceManager.getInstance().getUserId());
    }
}
