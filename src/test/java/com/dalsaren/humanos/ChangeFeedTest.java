/*
 * Feeds hand-written JSON change lists through SyncManager.writeChangedData and reads the outcome
 * back through the DAOs of the application's DaoSession, then parses a reply envelope with
 * HttpManager's Gson. Each feed is a JSON array of per-table entries: each entry names a table and
 * holds ChangedTypeItems, which pair a ChangedType number with the rows it applies to. Two checks
 * compare how a timestamp with an offset is read. The sync path keeps the instant. The reply path
 * is expected to yield the clock time written in the text.
 */
package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** How a change feed lands in the database, and how replies are read into the models. */
@RunWith(RobolectricTestRunner.class)
public class ChangeFeedTest {

    /**
     * Reaches the database through the application object, so it sees the same DaoSession the sync
     * writes to; the cast expects the running application to be a MainApplication.
     */
    private static DaoSession session() {
        return ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
    }

    /**
     * Throws if the text is not a JSON array, which is the top-level shape every feed here has.
     */
    private static JsonArray feed(String json) {
        return new JsonParser().parse(json).getAsJsonArray();
    }

    @Test
    public void feedInsertsUpdatesAndDeletesThroughTheMappedDaos() throws Exception {
        // The first batch lists two MasProject rows under ChangedType 0, plus an entry for a table
        // name with no mapped DAO. The count of 2 that follows expects that entry to be passed
        // over without an exception. It also expects the store to start with no project rows.
        SyncManager.getInstance().writeChangedData(feed("[{\"TableName\":\"MasProject\",\"ChangedTypeItems\":["
                + "{\"ChangedType\":0,\"ChangedItems\":[{\"ProjectID\":1,\"ProjectName\":\"Tower\",\"IsActive\":\"Y\"},"
                + "{\"ProjectID\":2,\"ProjectName\":\"Bridge\",\"IsActive\":\"Y\"}]}]},"
                + "{\"TableName\":\"NoSuchTable\",\"ChangedTypeItems\":[{\"ChangedType\":1,\"ChangedItems\":[{\"X\":1}]}]}]"), null);
        assertEquals(2, session().getMasProjectDao().count());

        // The second batch applies two change types to one table in order: ChangedType 2 rewrites
        // project 1's name and IsActive, and ChangedType 3, given only the key, leaves project 2
        // unloadable.
        SyncManager.getInstance().writeChangedData(feed("[{\"TableName\":\"MasProject\",\"ChangedTypeItems\":["
                + "{\"ChangedType\":2,\"ChangedItems\":[{\"ProjectID\":1,\"ProjectName\":\"Tower B\",\"IsActive\":\"N\"}]},"
                + "{\"ChangedType\":3,\"ChangedItems\":[{\"ProjectID\":2}]}]}]"), null);
        MasProject tower = session().getMasProjectDao().load(1L);
        assertEquals("Tower B", tower.getProjectName());
        assertEquals("N", tower.getIsActive());
        assertNull(session().getMasProjectDao().load(2L));
    }

    @Test
    public void feedDatesWithAnOffsetAreStoredAsThatInstant() throws Exception {
        // ChangedType 1 for TimeAttendance leaves row 7 loadable by its id; OnDate is written in
        // UTC and ClockInTime with a +07:00 offset.
        SyncManager.getInstance().writeChangedData(feed("[{\"TableName\":\"TimeAttendance\",\"ChangedTypeItems\":["
                + "{\"ChangedType\":1,\"ChangedItems\":[{\"TimeAttendanceID\":7,\"UserID\":3,\"ShiftNo\":1,\"AttendanceStatus\":128,"
                + "\"OnDate\":\"2026-03-02T00:00:00Z\",\"ClockInTime\":\"2026-03-02T08:30:00+07:00\"}]}]}]"), null);
        TimeAttendance row = session().getTimeAttendanceDao().load(7L);
        // Reading in UTC makes the check independent of the machine's zone: 08:30 at +07:00 is
        // 01:30 UTC, so hour 1 and minute 30 show the offset was applied rather than dropped.
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.setTime(row.getClockInTime());
        assertEquals(1, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, utc.get(Calendar.MINUTE));
    }

    @Test
    public void replyEnvelopeReadsErrorCodesAndLocalDates() {
        // The envelope nests twice: Result carries the error code and detail, and the object under
        // the outer Data key holds its own Data, which getTimeAttendance returns.
        ResultTimeAttendanceDao reply = HttpManager.getInstance().getGson().fromJson(
                "{\"Result\":{\"ErrorCode\":2,\"ErrorDetail\":\"Already clocked in\"},"
                        + "\"Data\":{\"Data\":{\"TimeAttendanceID\":9,\"ClockInTime\":\"2026-03-02T08:30:00+07:00\"}}}",
                ResultTimeAttendanceDao.class);
        // Numeric ErrorCode 2 is expected to come out as ERROR_DUPLICATED_ITEM through this Gson
        // instance.
        assertEquals(enumSyncErrorCode.ERROR_DUPLICATED_ITEM, reply.getResultDao().getErrorCode());
        assertEquals("Already clocked in", reply.getResultDao().getErrorDetail());
        // Unlike the feed test, this reads the time in the default zone and expects the 08:30
        // written in the text, so in any zone other than +07:00 the offset must not have been
        // applied.
        Calendar local = Calendar.getInstance();
        local.setTime(reply.getData().getTimeAttendance().getClockInTime());
        assertEquals(8, local.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, local.get(Calendar.MINUTE));
    }
}
