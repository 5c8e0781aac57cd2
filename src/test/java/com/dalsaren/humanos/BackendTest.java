/*
 * Calls the test backend through the app's real Retrofit service, HTTP manager and sync manager
 * rather than through screens. One test checks that a wrong password yields an error result and
 * that an unauthenticated feed call gets 401. The other logs in, writes the full login feed into
 * the database, stores the token and server version in preferences, rebuilds the service, writes
 * one project, and checks that the incremental feed and a sync carry exactly that change.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;
import com.dalsaren.humanos.models.result.LoginDataDao;
import com.dalsaren.humanos.models.result.ResultLoginDao;
import com.google.gson.JsonArray;

import org.junit.Test;

/** The replacement backend, through the app's own ApiService, HttpManager and SyncManager. */
public class BackendTest extends AppTestBase {

    /**
     * Logs in with fixed device token, model and version fields; only the user name and password
     * vary between tests.
     */
    private static ResultLoginDao login(String user, String password) throws Exception {
        return api().preLogin(user, password, "test-device-token", "Robolectric", "1.47", "420").execute().body();
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        ResultLoginDao reply = login("staff", "wrong");
        assertNotEquals(enumSyncErrorCode.SUCCESS, reply.getResultDao().getErrorCode());
        assertFalse(reply.getResultDao().getErrorDetail().isEmpty());
        // No token has been stored, so the change feed answers with HTTP 401 instead of a result
        // body.
        assertEquals(401, api().getChangedDataForAndroid(0).execute().code());
    }

    @Test
    public void loginYieldsATokenAndAFullFeedThenASyncBringsJustTheNextWrite() throws Exception {
        ResultLoginDao reply = login("staff", "staff123");
        assertEquals(enumSyncErrorCode.SUCCESS, reply.getResultDao().getErrorCode());
        LoginDataDao data = reply.getLoginDataDao();
        assertNotNull(data.getToken());
        // The login reply already contains the full changed-data feed; writing it fills every
        // local table the assertions count.
        SyncManager.getInstance().writeChangedData(data.getChangedData(), data.getMasLocationRawQuery());
        assertEquals(3, data.getUserID().intValue());
        assertTrue(db().getMasLocationDao().count() > 0);
        assertTrue(db().getTimeAttendanceDao().count() > 0);
        assertTrue(db().getContactDao().count() > 0);
        long projects = db().getMasProjectDao().count();
        assertTrue(projects > 0);

        // The user id, token, version and time zone are saved before createService so the rebuilt
        // service sends the login with each call and the later feed starts from this version.
        PreferenceManager.getInstance().setUserId(data.getUserID());
        PreferenceManager.getInstance().setToken(data.getToken());
        PreferenceManager.getInstance().setLocalDBChangedVersion(data.getServerVersion());
        PreferenceManager.getInstance().setPreviousDeviceTimeZone(com.dalsaren.humanos.managers.Utils.getTimeZoneOffsetInMinute());
        HttpManager.getInstance().createService();

        MasProject project = new MasProject(0, "Harbour works", null, "Y");
        assertEquals(enumSyncErrorCode.SUCCESS,
                api().createProject(HttpManager.getInstance().getGson().toJson(project)).execute().body().getResultDao().getErrorCode());

        ResultChangedDataDao feed = api().getChangedDataForAndroid(data.getServerVersion()).execute().body();
        JsonArray tables = feed.getData().getChangedData();
        // Only the project write happened after the login's version, so the feed holds exactly one
        // table.
        assertEquals(1, tables.size());
        assertEquals("MasProject", tables.get(0).getAsJsonObject().get("TableName").getAsString());

        // The sync runs asynchronously; the test waits until the stored version matches the feed's
        // before counting projects, which should rise by exactly one.
        SyncManager.getInstance().getChangedDataFromServer();
        waitFor("the sync to store the server's version",
                () -> PreferenceManager.getInstance().getLocalDBChangedVersion() == feed.getData().getServerVersion());
        assertEquals(projects + 1, db().getMasProjectDao().count());
    }
}
