/*
 * Starts the app from its launcher with and without a stored user id and checks the first screen.
 * With no id stored it is the login form; with an id stored it is the main screen with its Clock,
 * Calendar and Leave tabs, in that order.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The launcher routes by whether a user is stored. */
public class LaunchTest extends AppTestBase {

    /**
     * With nothing stored, the launcher must land on LoginActivity with the user-name field and
     * submit button visible.
     */
    @Test
    public void nobodyLoggedInReachesTheLoginScreen() {
        Activity first = launchApp();
        assertTrue(first instanceof LoginActivity);
        assertTrue(first.findViewById(R.id.etUserName).isShown());
        assertTrue(first.findViewById(R.id.btnSubmit).isShown());
    }

    @Test
    public void aStoredUserReachesMainActivityWithItsTabs() {
        // 3 is the staff user's id, the same UserID the leave tests see on that user's rows.
        PreferenceManager.getInstance().setUserId(3);
        Activity first = launchApp();
        assertTrue(first instanceof MainActivity);
        TabLayout tabs = first.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(first.getString(R.string.clock), tabs.getTabAt(0).getText());
        assertEquals(first.getString(R.string.calendar), tabs.getTabAt(1).getText());
        assertEquals(first.getString(R.string.leave), tabs.getTabAt(2).getText());
    }
}
