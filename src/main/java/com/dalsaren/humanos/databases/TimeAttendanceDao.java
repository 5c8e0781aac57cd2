/*
 * Maps TimeAttendance objects to and from rows of the TIME_ATTENDANCE SQLite table through
 * greenDAO's AbstractDao, keyed by a long id. Each of the 51 columns has one ordinal n that ties
 * together its Property, its position in the CREATE TABLE statement, its statement bind index n+1
 * and its cursor position offset+n. Writes go through bindValues and reads go through readEntity,
 * while readKey and getKey pull out the id alone. Dates are stored as epoch milliseconds, and
 * nullable boxed or String fields turn into SQL NULL and back. The static createTable and
 * dropTable manage the schema and need no DAO instance.
 */
package com.dalsaren.humanos.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIME_ATTENDANCE".
 */
public class TimeAttendanceDao extends AbstractDao<TimeAttendance, Long> {

    /**
     * Matches the table name written out literally in createTable and dropTable, which do not read
     * this constant, so renaming the table means editing all three strings.
     */
    public static final String TABLENAME = "TIME_ATTENDANCE";

    /**
     * Properties of entity TimeAttendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only Property whose primary-key flag is true; its primitive long type
         * fits the NOT NULL TIME_ATTENDANCE_ID column and the DAO's Long key type.
         */
        public final static Property TimeAttendanceId = new Property(0, long.class, "timeAttendanceId", true, "TIME_ATTENDANCE_ID");
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name; ordinal 1 here is bound at statement index 2 and read from cursor position
         * offset + 1.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * Typed as java.util.Date but held in an INTEGER column, so the stored value is the
         * millisecond count that Date.getTime() returns.
         */
        public final static Property OnDate = new Property(2, java.util.Date.class, "onDate", false, "ON_DATE");
        /**
         * A primitive int rather than Integer: the column is NOT NULL and bindValues writes it on
         * every call, so a field left at its default is stored as 0.
         */
        public final static Property ShiftNo = new Property(3, int.class, "shiftNo", false, "SHIFT_NO");
        /**
         * A boxed Integer, so a null value is left unbound on write and comes back as null on
         * read, unlike ShiftNo just above.
         */
        public final static Property AttendanceStatus = new Property(4, Integer.class, "attendanceStatus", false, "ATTENDANCE_STATUS");
        public final static Property ValidClockInTime = new Property(5, java.util.Date.class, "validClockInTime", false, "VALID_CLOCK_IN_TIME");
        public final static Property ValidClockOutTime = new Property(6, java.util.Date.class, "validClockOutTime", false, "VALID_CLOCK_OUT_TIME");
        /**
         * The valid break pair (ordinals 7 and 8) and the time break pair (9 and 10) are four
         * separate nullable Date columns; nothing in this DAO links them or checks their order.
         */
        public final static Property ValidBreakStart = new Property(7, java.util.Date.class, "validBreakStart", false, "VALID_BREAK_START");
        public final static Property ValidBreakEnd = new Property(8, java.util.Date.class, "validBreakEnd", false, "VALID_BREAK_END");
        public final static Property TimeBreakStart = new Property(9, java.util.Date.class, "timeBreakStart", false, "TIME_BREAK_START");
        public final static Property TimeBreakEnd = new Property(10, java.util.Date.class, "timeBreakEnd", false, "TIME_BREAK_END");
        /**
         * String fields map to TEXT columns; a null String is stored as SQL NULL and read back as
         * null.
         */
        public final static Property StartRestTimeCode = new Property(11, String.class, "startRestTimeCode", false, "START_REST_TIME_CODE");
        public final static Property EndRestTimeCode = new Property(12, String.class, "endRestTimeCode", false, "END_REST_TIME_CODE");
        /**
         * Ordinals 13 to 28 form two groups of eight with the same shape, clock-in then clock-out:
         * time, status, location id, identify type, latitude, longitude, distance and beacon id.
         */
        public final static Property ClockInTime = new Property(13, java.util.Date.class, "clockInTime", false, "CLOCK_IN_TIME");
        public final static Property ClockInStatus = new Property(14, Integer.class, "clockInStatus", false, "CLOCK_IN_STATUS");
        /**
         * Location and beacon ids are boxed Long, so they may be absent; their columns are plain
         * INTEGER with no REFERENCES clause, so the database does not check them against any other
         * table.
         */
        public final static Property ClockInLocationId = new Property(15, Long.class, "clockInLocationId", false, "CLOCK_IN_LOCATION_ID");
        /**
         * One of the four identify-type fields (ordinals 16, 24, 32 and 40), all primitive int
         * with NOT NULL columns, so each is written even when the matching location id is null.
         */
        public final static Property ClockInLocationIdentifyType = new Property(16, int.class, "clockInLocationIdentifyType", false, "CLOCK_IN_LOCATION_IDENTIFY_TYPE");
        /**
         * Latitude and longitude are Strings in TEXT columns, so SQLite compares and sorts them as
         * text, not as numbers.
         */
        public final static Property ClockInLatitude = new Property(17, String.class, "clockInLatitude", false, "CLOCK_IN_LATITUDE");
        public final static Property ClockInLongitude = new Property(18, String.class, "clockInLongitude", false, "CLOCK_IN_LONGITUDE");
        public final static Property ClockInDistance = new Property(19, Integer.class, "clockInDistance", false, "CLOCK_IN_DISTANCE");
        public final static Property ClockInBeaconId = new Property(20, Long.class, "clockInBeaconId", false, "CLOCK_IN_BEACON_ID");
        public final static Property ClockOutTime = new Property(21, java.util.Date.class, "clockOutTime", false, "CLOCK_OUT_TIME");
        public final static Property ClockOutStatus = new Property(22, Integer.class, "clockOutStatus", false, "CLOCK_OUT_STATUS");
        public final static Property ClockOutLocationId = new Property(23, Long.class, "clockOutLocationId", false, "CLOCK_OUT_LOCATION_ID");
        public final static Property ClockOutLocationIdentifyType = new Property(24, int.class, "clockOutLocationIdentifyType", false, "CLOCK_OUT_LOCATION_IDENTIFY_TYPE");
        public final static Property ClockOutLatitude = new Property(25, String.class, "clockOutLatitude", false, "CLOCK_OUT_LATITUDE");
        public final static Property ClockOutLongitude = new Property(26, String.class, "clockOutLongitude", false, "CLOCK_OUT_LONGITUDE");
        public final static Property ClockOutDistance = new Property(27, Integer.class, "clockOutDistance", false, "CLOCK_OUT_DISTANCE");
        public final static Property ClockOutBeaconId = new Property(28, Long.class, "clockOutBeaconId", false, "CLOCK_OUT_BEACON_ID");
        /**
         * Ordinals 29 to 44 repeat the eight-field clock-in and clock-out layout a third and
         * fourth time under the log prefix, with the same types at the same relative positions.
         */
        public final static Property LogClockInTime = new Property(29, java.util.Date.class, "logClockInTime", false, "LOG_CLOCK_IN_TIME");
        public final static Property LogClockInStatus = new Property(30, Integer.class, "logClockInStatus", false, "LOG_CLOCK_IN_STATUS");
        public final static Property LogClockInLocationId = new Property(31, Long.class, "logClockInLocationId", false, "LOG_CLOCK_IN_LOCATION_ID");
        public final static Property LogClockInLocationIdentifyType = new Property(32, int.class, "logClockInLocationIdentifyType", false, "LOG_CLOCK_IN_LOCATION_IDENTIFY_TYPE");
        public final static Property LogClockInLatitude = new Property(33, String.class, "logClockInLatitude", false, "LOG_CLOCK_IN_LATITUDE");
        public final static Property LogClockInLongitude = new Property(34, String.class, "logClockInLongitude", false, "LOG_CLOCK_IN_LONGITUDE");
        public final static Property LogClockInDistance = new Property(35, Integer.class, "logClockInDistance", false, "LOG_CLOCK_IN_DISTANCE");
        public final static Property LogClockInBeaconId = new Property(36, Long.class, "logClockInBeaconId", false, "LOG_CLOCK_IN_BEACON_ID");
        public final static Property LogClockOutTime = new Property(37, java.util.Date.class, "logClockOutTime", false, "LOG_CLOCK_OUT_TIME");
        public final static Property LogClockOutStatus = new Property(38, Integer.class, "logClockOutStatus", false, "LOG_CLOCK_OUT_STATUS");
        public final static Property LogClockOutLocationId = new Property(39, Long.class, "logClockOutLocationId", false, "LOG_CLOCK_OUT_LOCATION_ID");
        public final static Property LogClockOutLocationIdentifyType = new Property(40, int.class, "logClockOutLocationIdentifyType", false, "LOG_CLOCK_OUT_LOCATION_IDENTIFY_TYPE");
        public final static Property LogClockOutLatitude = new Property(41, String.class, "logClockOutLatitude", false, "LOG_CLOCK_OUT_LATITUDE");
        public final static Property LogClockOutLongitude = new Property(42, String.class, "logClockOutLongitude", false, "LOG_CLOCK_OUT_LONGITUDE");
        public final static Property LogClockOutDistance = new Property(43, Integer.class, "logClockOutDistance", false, "LOG_CLOCK_OUT_DISTANCE");
        public final static Property LogClockOutBeaconId = new Property(44, Long.class, "logClockOutBeaconId", false, "LOG_CLOCK_OUT_BEACON_ID");
        /**
         * The two unusual type fields and SubmitClockTimeType are primitive int with NOT NULL
         * columns, while the two notes between them are nullable Strings.
         */
        public final static Property UnusualClockInType = new Property(45, int.class, "unusualClockInType", false, "UNUSUAL_CLOCK_IN_TYPE");
        public final static Property UnusualClockInNote = new Property(46, String.class, "unusualClockInNote", false, "UNUSUAL_CLOCK_IN_NOTE");
        public final static Property UnusualClockOutType = new Property(47, int.class, "unusualClockOutType", false, "UNUSUAL_CLOCK_OUT_TYPE");
        public final static Property UnusualClockOutNote = new Property(48, String.class, "unusualClockOutNote", false, "UNUSUAL_CLOCK_OUT_NOTE");
        public final static Property SubmitClockTimeType = new Property(49, int.class, "submitClockTimeType", false, "SUBMIT_CLOCK_TIME_TYPE");
        /**
         * Last Property, ordinal 50, so a row has 51 columns and bindValues uses indices 1 to 51;
         * a new Property would take ordinal 51 and must be added at that position to createTable,
         * both bindValues overloads and both readEntity overloads.
         */
        public final static Property HolidayId = new Property(50, Long.class, "holidayId", false, "HOLIDAY_ID");
    }


    /**
     * Builds the DAO from its configuration alone, with no session; the base class takes the table
     * and column details from the config.
     */
    public TimeAttendanceDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also passes a DaoSession on to the base class.
     */
    public TimeAttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which does nothing when the table is already
        // present; with false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the Property ordinals noted after each line. INTEGER PRIMARY KEY
        // makes TIME_ATTENDANCE_ID the rowid alias, and the NOT NULL columns are exactly those
        // backed by primitive long or int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_ATTENDANCE\" (" + //
                "\"TIME_ATTENDANCE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: timeAttendanceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ON_DATE\" INTEGER," + // 2: onDate
                "\"SHIFT_NO\" INTEGER NOT NULL ," + // 3: shiftNo
                "\"ATTENDANCE_STATUS\" INTEGER," + // 4: attendanceStatus
                "\"VALID_CLOCK_IN_TIME\" INTEGER," + // 5: validClockInTime
                "\"VALID_CLOCK_OUT_TIME\" INTEGER," + // 6: validClockOutTime
                "\"VALID_BREAK_START\" INTEGER," + // 7: validBreakStart
                "\"VALID_BREAK_END\" INTEGER," + // 8: validBreakEnd
                "\"TIME_BREAK_START\" INTEGER," + // 9: timeBreakStart
                "\"TIME_BREAK_END\" INTEGER," + // 10: timeBreakEnd
                "\"START_REST_TIME_CODE\" TEXT," + // 11: startRestTimeCode
                "\"END_REST_TIME_CODE\" TEXT," + // 12: endRestTimeCode
                "\"CLOCK_IN_TIME\" INTEGER," + // 13: clockInTime
                "\"CLOCK_IN_STATUS\" INTEGER," + // 14: clockInStatus
                "\"CLOCK_IN_LOCATION_ID\" INTEGER," + // 15: clockInLocationId
                "\"CLOCK_IN_LOCATION_IDENTIFY_TYPE\" INTEGER NOT NULL ," + // 16: clockInLocationIdentifyType
                "\"CLOCK_IN_LATITUDE\" TEXT," + // 17: clockInLatitude
                "\"CLOCK_IN_LONGITUDE\" TEXT," + // 18: clockInLongitude
                "\"CLOCK_IN_DISTANCE\" INTEGER," + // 19: clockInDistance
                "\"CLOCK_IN_BEACON_ID\" INTEGER," + // 20: clockInBeaconId
                "\"CLOCK_OUT_TIME\" INTEGER," + // 21: clockOutTime
                "\"CLOCK_OUT_STATUS\" INTEGER," + // 22: clockOutStatus
                "\"CLOCK_OUT_LOCATION_ID\" INTEGER," + // 23: clockOutLocationId
                "\"CLOCK_OUT_LOCATION_IDENTIFY_TYPE\" INTEGER NOT NULL ," + // 24: clockOutLocationIdentifyType
                "\"CLOCK_OUT_LATITUDE\" TEXT," + // 25: clockOutLatitude
                "\"CLOCK_OUT_LONGITUDE\" TEXT," + // 26: clockOutLongitude
                "\"CLOCK_OUT_DISTANCE\" INTEGER," + // 27: clockOutDistance
                "\"CLOCK_OUT_BEACON_ID\" INTEGER," + // 28: clockOutBeaconId
                "\"LOG_CLOCK_IN_TIME\" INTEGER," + // 29: logClockInTime
                "\"LOG_CLOCK_IN_STATUS\" INTEGER," + // 30: logClockInStatus
                "\"LOG_CLOCK_IN_LOCATION_ID\" INTEGER," + // 31: logClockInLocationId
                "\"LOG_CLOCK_IN_LOCATION_IDENTIFY_TYPE\" INTEGER NOT NULL ," + // 32: logClockInLocationIdentifyType
                "\"LOG_CLOCK_IN_LATITUDE\" TEXT," + // 33: logClockInLatitude
                "\"LOG_CLOCK_IN_LONGITUDE\" TEXT," + // 34: logClockInLongitude
                "\"LOG_CLOCK_IN_DISTANCE\" INTEGER," + // 35: logClockInDistance
                "\"LOG_CLOCK_IN_BEACON_ID\" INTEGER," + // 36: logClockInBeaconId
                "\"LOG_CLOCK_OUT_TIME\" INTEGER," + // 37: logClockOutTime
                "\"LOG_CLOCK_OUT_STATUS\" INTEGER," + // 38: logClockOutStatus
                "\"LOG_CLOCK_OUT_LOCATION_ID\" INTEGER," + // 39: logClockOutLocationId
                "\"LOG_CLOCK_OUT_LOCATION_IDENTIFY_TYPE\" INTEGER NOT NULL ," + // 40: logClockOutLocationIdentifyType
                "\"LOG_CLOCK_OUT_LATITUDE\" TEXT," + // 41: logClockOutLatitude
                "\"LOG_CLOCK_OUT_LONGITUDE\" TEXT," + // 42: logClockOutLongitude
                "\"LOG_CLOCK_OUT_DISTANCE\" INTEGER," + // 43: logClockOutDistance
                "\"LOG_CLOCK_OUT_BEACON_ID\" INTEGER," + // 44: logClockOutBeaconId
                "\"UNUSUAL_CLOCK_IN_TYPE\" INTEGER NOT NULL ," + // 45: unusualClockInType
                "\"UNUSUAL_CLOCK_IN_NOTE\" TEXT," + // 46: unusualClockInNote
                "\"UNUSUAL_CLOCK_OUT_TYPE\" INTEGER NOT NULL ," + // 47: unusualClockOutType
                "\"UNUSUAL_CLOCK_OUT_NOTE\" TEXT," + // 48: unusualClockOutNote
                "\"SUBMIT_CLOCK_TIME_TYPE\" INTEGER NOT NULL ," + // 49: submitClockTimeType
                "\"HOLIDAY_ID\" INTEGER);"); // 50: holidayId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // True makes dropping an absent table a no-op; with false, SQLite reports an error when
        // the table is missing. A drop removes every stored row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_ATTENDANCE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from one entity; the bind index is the Property ordinal plus one,
     * so ShiftNo (ordinal 3) goes to index 4 and HolidayId (ordinal 50) to index 51.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeAttendance entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The key is bound with no condition, so an insert uses the entity's own id as the row key
        // instead of letting SQLite pick one; two new entities carrying the same id collide on the
        // primary key.
        stmt.bindLong(1, entity.getTimeAttendanceId());
        // userId is a primitive long for a NOT NULL column, so it is always written.
        stmt.bindLong(2, entity.getUserId());
 
        // Each optional value is read once into a local, then tested and bound, so its getter runs
        // only once per write.
        java.util.Date onDate = entity.getOnDate();
        if (onDate != null) {
            // Dates are bound as Date.getTime(); a Date one second after the epoch is stored as
            // 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(3, onDate.getTime());
        }
        // shiftNo is primitive with no null test, so a value of 0 is written as 0, not as NULL.
        stmt.bindLong(4, entity.getShiftNo());
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            // The Integer is unboxed and widened to long for bindLong; a status of 2 is stored as
            // integer 2, and a null status leaves index 5 as SQL NULL.
            stmt.bindLong(5, attendanceStatus);
        }
 
        java.util.Date validClockInTime = entity.getValidClockInTime();
        if (validClockInTime != null) {
            stmt.bindLong(6, validClockInTime.getTime());
        }
 
        java.util.Date validClockOutTime = entity.getValidClockOutTime();
        if (validClockOutTime != null) {
            stmt.bindLong(7, validClockOutTime.getTime());
        }
 
        java.util.Date validBreakStart = entity.getValidBreakStart();
        if (validBreakStart != null) {
            stmt.bindLong(8, validBreakStart.getTime());
        }
 
        java.util.Date validBreakEnd = entity.getValidBreakEnd();
        if (validBreakEnd != null) {
            stmt.bindLong(9, validBreakEnd.getTime());
        }
 
        java.util.Date timeBreakStart = entity.getTimeBreakStart();
        if (timeBreakStart != null) {
            stmt.bindLong(10, timeBreakStart.getTime());
        }
 
        java.util.Date timeBreakEnd = entity.getTimeBreakEnd();
        if (timeBreakEnd != null) {
            stmt.bindLong(11, timeBreakEnd.getTime());
        }
 
        String startRestTimeCode = entity.getStartRestTimeCode();
        if (startRestTimeCode != null) {
            // Strings use bindString into the TEXT columns at indices 12 and 13; nothing here
            // trims or checks their content.
            stmt.bindString(12, startRestTimeCode);
        }
 
        String endRestTimeCode = entity.getEndRestTimeCode();
        if (endRestTimeCode != null) {
            stmt.bindString(13, endRestTimeCode);
        }
 
        // From index 14 the clock-in group follows the same null-test pattern; within that group
        // only the identify type at index 17 has no test.
        java.util.Date clockInTime = entity.getClockInTime();
        if (clockInTime != null) {
            stmt.bindLong(14, clockInTime.getTime());
        }
 
        Integer clockInStatus = entity.getClockInStatus();
        if (clockInStatus != null) {
            stmt.bindLong(15, clockInStatus);
        }
 
        Long clockInLocationId = entity.getClockInLocationId();
        if (clockInLocationId != null) {
            // The nullable Long location id is bound as its long value with no conversion.
            stmt.bindLong(16, clockInLocationId);
        }
        // Written on every call because the field is a primitive int backing a NOT NULL column.
        stmt.bindLong(17, entity.getClockInLocationIdentifyType());
 
        String clockInLatitude = entity.getClockInLatitude();
        if (clockInLatitude != null) {
            stmt.bindString(18, clockInLatitude);
        }
 
        String clockInLongitude = entity.getClockInLongitude();
        if (clockInLongitude != null) {
            stmt.bindString(19, clockInLongitude);
        }
 
        Integer clockInDistance = entity.getClockInDistance();
        if (clockInDistance != null) {
            stmt.bindLong(20, clockInDistance);
        }
 
        Long clockInBeaconId = entity.getClockInBeaconId();
        if (clockInBeaconId != null) {
            stmt.bindLong(21, clockInBeaconId);
        }
 
        // The clock-out group at indices 22 to 29 mirrors the clock-in group at 14 to 21, eight
        // positions later.
        java.util.Date clockOutTime = entity.getClockOutTime();
        if (clockOutTime != null) {
            stmt.bindLong(22, clockOutTime.getTime());
        }
 
        Integer clockOutStatus = entity.getClockOutStatus();
        if (clockOutStatus != null) {
            stmt.bindLong(23, clockOutStatus);
        }
 
        Long clockOutLocationId = entity.getClockOutLocationId();
        if (clockOutLocationId != null) {
            stmt.bindLong(24, clockOutLocationId);
        }
        // Like index 17, index 25 always receives the identify type, even when the clock-out
        // location id at index 24 is null.
        stmt.bindLong(25, entity.getClockOutLocationIdentifyType());
 
        String clockOutLatitude = entity.getClockOutLatitude();
        if (clockOutLatitude != null) {
            stmt.bindString(26, clockOutLatitude);
        }
 
        String clockOutLongitude = entity.getClockOutLongitude();
        if (clockOutLongitude != null) {
            stmt.bindString(27, clockOutLongitude);
        }
 
        Integer clockOutDistance = entity.getClockOutDistance();
        if (clockOutDistance != null) {
            stmt.bindLong(28, clockOutDistance);
        }
 
        Long clockOutBeaconId = entity.getClockOutBeaconId();
        if (clockOutBeaconId != null) {
            stmt.bindLong(29, clockOutBeaconId);
        }
 
        // The log clock-in group (indices 30 to 37) and the log clock-out group (38 to 45) repeat
        // the same eight-field layout once more.
        java.util.Date logClockInTime = entity.getLogClockInTime();
        if (logClockInTime != null) {
            stmt.bindLong(30, logClockInTime.getTime());
        }
 
        Integer logClockInStatus = entity.getLogClockInStatus();
        if (logClockInStatus != null) {
            stmt.bindLong(31, logClockInStatus);
        }
 
        Long logClockInLocationId = entity.getLogClockInLocationId();
        if (logClockInLocationId != null) {
            stmt.bindLong(32, logClockInLocationId);
        }
        // Index 33 is the third unconditional identify type; 41 below is the fourth.
        stmt.bindLong(33, entity.getLogClockInLocationIdentifyType());
 
        String logClockInLatitude = entity.getLogClockInLatitude();
        if (logClockInLatitude != null) {
            stmt.bindString(34, logClockInLatitude);
        }
 
        String logClockInLongitude = entity.getLogClockInLongitude();
        if (logClockInLongitude != null) {
            stmt.bindString(35, logClockInLongitude);
        }
 
        Integer logClockInDistance = entity.getLogClockInDistance();
        if (logClockInDistance != null) {
            stmt.bindLong(36, logClockInDistance);
        }
 
        Long logClockInBeaconId = entity.getLogClockInBeaconId();
        if (logClockInBeaconId != null) {
            stmt.bindLong(37, logClockInBeaconId);
        }
 
        java.util.Date logClockOutTime = entity.getLogClockOutTime();
        if (logClockOutTime != null) {
            stmt.bindLong(38, logClockOutTime.getTime());
        }
 
        Integer logClockOutStatus = entity.getLogClockOutStatus();
        if (logClockOutStatus != null) {
            stmt.bindLong(39, logClockOutStatus);
        }
 
        Long logClockOutLocationId = entity.getLogClockOutLocationId();
        if (logClockOutLocationId != null) {
            stmt.bindLong(40, logClockOutLocationId);
        }
        stmt.bindLong(41, entity.getLogClockOutLocationIdentifyType());
 
        String logClockOutLatitude = entity.getLogClockOutLatitude();
        if (logClockOutLatitude != null) {
            stmt.bindString(42, logClockOutLatitude);
        }
 
        String logClockOutLongitude = entity.getLogClockOutLongitude();
        if (logClockOutLongitude != null) {
            stmt.bindString(43, logClockOutLongitude);
        }
 
        Integer logClockOutDistance = entity.getLogClockOutDistance();
        if (logClockOutDistance != null) {
            stmt.bindLong(44, logClockOutDistance);
        }
 
        Long logClockOutBeaconId = entity.getLogClockOutBeaconId();
        if (logClockOutBeaconId != null) {
            stmt.bindLong(45, logClockOutBeaconId);
        }
        // Indices 46, 48 and 50 are unconditional ints for the unusual types and the submit type;
        // the notes at 47 and 49 are optional strings.
        stmt.bindLong(46, entity.getUnusualClockInType());
 
        String unusualClockInNote = entity.getUnusualClockInNote();
        if (unusualClockInNote != null) {
            stmt.bindString(47, unusualClockInNote);
        }
        stmt.bindLong(48, entity.getUnusualClockOutType());
 
        String unusualClockOutNote = entity.getUnusualClockOutNote();
        if (unusualClockOutNote != null) {
            stmt.bindString(49, unusualClockOutNote);
        }
        stmt.bindLong(50, entity.getSubmitClockTimeType());
 
        Long holidayId = entity.getHolidayId();
        if (holidayId != null) {
            // holidayId is the 51st and last parameter, matching the 51 columns; any index past 51
            // would be out of range for this statement.
            stmt.bindLong(51, holidayId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeAttendance entity) {
        // Works on Android's own SQLiteStatement instead of greenDAO's DatabaseStatement, and
        // clears old bindings first for the same reason as the other overload.
        stmt.clearBindings();
        // Index 1 takes the key and index 2 the user id; both are primitive longs and always
        // written.
        stmt.bindLong(1, entity.getTimeAttendanceId());
        stmt.bindLong(2, entity.getUserId());
 
        java.util.Date onDate = entity.getOnDate();
        if (onDate != null) {
            // Same millisecond encoding as the other overload; both must keep storing getTime()
            // values, because readEntity decodes only that format.
            stmt.bindLong(3, onDate.getTime());
        }
        stmt.bindLong(4, entity.getShiftNo());
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            // Integer fields are written with bindLong here as well; SQLite stores them as INTEGER
            // whatever the Java width.
            stmt.bindLong(5, attendanceStatus);
        }
 
        java.util.Date validClockInTime = entity.getValidClockInTime();
        if (validClockInTime != null) {
            stmt.bindLong(6, validClockInTime.getTime());
        }
 
        java.util.Date validClockOutTime = entity.getValidClockOutTime();
        if (validClockOutTime != null) {
            stmt.bindLong(7, validClockOutTime.getTime());
        }
 
        java.util.Date validBreakStart = entity.getValidBreakStart();
        if (validBreakStart != null) {
            stmt.bindLong(8, validBreakStart.getTime());
        }
 
        java.util.Date validBreakEnd = entity.getValidBreakEnd();
        if (validBreakEnd != null) {
            stmt.bindLong(9, validBreakEnd.getTime());
        }
 
        java.util.Date timeBreakStart = entity.getTimeBreakStart();
        if (timeBreakStart != null) {
            stmt.bindLong(10, timeBreakStart.getTime());
        }
 
        java.util.Date timeBreakEnd = entity.getTimeBreakEnd();
        if (timeBreakEnd != null) {
            stmt.bindLong(11, timeBreakEnd.getTime());
        }
 
        String startRestTimeCode = entity.getStartRestTimeCode();
        if (startRestTimeCode != null) {
            // Same indices 12 and 13 for the rest-time codes, through SQLiteStatement.bindString.
            stmt.bindString(12, startRestTimeCode);
        }
 
        String endRestTimeCode = entity.getEndRestTimeCode();
        if (endRestTimeCode != null) {
            stmt.bindString(13, endRestTimeCode);
        }
 
        java.util.Date clockInTime = entity.getClockInTime();
        if (clockInTime != null) {
            stmt.bindLong(14, clockInTime.getTime());
        }
 
        Integer clockInStatus = entity.getClockInStatus();
        if (clockInStatus != null) {
            stmt.bindLong(15, clockInStatus);
        }
 
        Long clockInLocationId = entity.getClockInLocationId();
        if (clockInLocationId != null) {
            stmt.bindLong(16, clockInLocationId);
        }
        // The identify type at 17, like those at 25, 33 and 41, is written with no null test.
        stmt.bindLong(17, entity.getClockInLocationIdentifyType());
 
        String clockInLatitude = entity.getClockInLatitude();
        if (clockInLatitude != null) {
            stmt.bindString(18, clockInLatitude);
        }
 
        String clockInLongitude = entity.getClockInLongitude();
        if (clockInLongitude != null) {
            stmt.bindString(19, clockInLongitude);
        }
 
        Integer clockInDistance = entity.getClockInDistance();
        if (clockInDistance != null) {
            stmt.bindLong(20, clockInDistance);
        }
 
        Long clockInBeaconId = entity.getClockInBeaconId();
        if (clockInBeaconId != null) {
            stmt.bindLong(21, clockInBeaconId);
        }
 
        java.util.Date clockOutTime = entity.getClockOutTime();
        if (clockOutTime != null) {
            // The clock-out time goes to index 22, eight positions after the clock-in time at 14,
            // the same spacing used in the other overload.
            stmt.bindLong(22, clockOutTime.getTime());
        }
 
        Integer clockOutStatus = entity.getClockOutStatus();
        if (clockOutStatus != null) {
            stmt.bindLong(23, clockOutStatus);
        }
 
        Long clockOutLocationId = entity.getClockOutLocationId();
        if (clockOutLocationId != null) {
            stmt.bindLong(24, clockOutLocationId);
        }
        stmt.bindLong(25, entity.getClockOutLocationIdentifyType());
 
        String clockOutLatitude = entity.getClockOutLatitude();
        if (clockOutLatitude != null) {
            stmt.bindString(26, clockOutLatitude);
        }
 
        String clockOutLongitude = entity.getClockOutLongitude();
        if (clockOutLongitude != null) {
            stmt.bindString(27, clockOutLongitude);
        }
 
        Integer clockOutDistance = entity.getClockOutDistance();
        if (clockOutDistance != null) {
            stmt.bindLong(28, clockOutDistance);
        }
 
        Long clockOutBeaconId = entity.getClockOutBeaconId();
        if (clockOutBeaconId != null) {
            stmt.bindLong(29, clockOutBeaconId);
        }
 
        java.util.Date logClockInTime = entity.getLogClockInTime();
        if (logClockInTime != null) {
            stmt.bindLong(30, logClockInTime.getTime());
        }
 
        Integer logClockInStatus = entity.getLogClockInStatus();
        if (logClockInStatus != null) {
            stmt.bindLong(31, logClockInStatus);
        }
 
        Long logClockInLocationId = entity.getLogClockInLocationId();
        if (logClockInLocationId != null) {
            stmt.bindLong(32, logClockInLocationId);
        }
        stmt.bindLong(33, entity.getLogClockInLocationIdentifyType());
 
        String logClockInLatitude = entity.getLogClockInLatitude();
        if (logClockInLatitude != null) {
            stmt.bindString(34, logClockInLatitude);
        }
 
        String logClockInLongitude = entity.getLogClockInLongitude();
        if (logClockInLongitude != null) {
            stmt.bindString(35, logClockInLongitude);
        }
 
        Integer logClockInDistance = entity.getLogClockInDistance();
        if (logClockInDistance != null) {
            stmt.bindLong(36, logClockInDistance);
        }
 
        Long logClockInBeaconId = entity.getLogClockInBeaconId();
        if (logClockInBeaconId != null) {
            stmt.bindLong(37, logClockInBeaconId);
        }
 
        java.util.Date logClockOutTime = entity.getLogClockOutTime();
        if (logClockOutTime != null) {
            stmt.bindLong(38, logClockOutTime.getTime());
        }
 
        Integer logClockOutStatus = entity.getLogClockOutStatus();
        if (logClockOutStatus != null) {
            stmt.bindLong(39, logClockOutStatus);
        }
 
        Long logClockOutLocationId = entity.getLogClockOutLocationId();
        if (logClockOutLocationId != null) {
            stmt.bindLong(40, logClockOutLocationId);
        }
        stmt.bindLong(41, entity.getLogClockOutLocationIdentifyType());
 
        String logClockOutLatitude = entity.getLogClockOutLatitude();
        if (logClockOutLatitude != null) {
            stmt.bindString(42, logClockOutLatitude);
        }
 
        String logClockOutLongitude = entity.getLogClockOutLongitude();
        if (logClockOutLongitude != null) {
            stmt.bindString(43, logClockOutLongitude);
        }
 
        Integer logClockOutDistance = entity.getLogClockOutDistance();
        if (logClockOutDistance != null) {
            stmt.bindLong(44, logClockOutDistance);
        }
 
        Long logClockOutBeaconId = entity.getLogClockOutBeaconId();
        if (logClockOutBeaconId != null) {
            stmt.bindLong(45, logClockOutBeaconId);
        }
        stmt.bindLong(46, entity.getUnusualClockInType());
 
        String unusualClockInNote = entity.getUnusualClockInNote();
        if (unusualClockInNote != null) {
            stmt.bindString(47, unusualClockInNote);
        }
        stmt.bindLong(48, entity.getUnusualClockOutType());
 
        String unusualClockOutNote = entity.getUnusualClockOutNote();
        if (unusualClockOutNote != null) {
            stmt.bindString(49, unusualClockOutNote);
        }
        // Index 50 always receives submitClockTimeType, since it is a primitive int.
        stmt.bindLong(50, entity.getSubmitClockTimeType());
 
        Long holidayId = entity.getHolidayId();
        if (holidayId != null) {
            // After this last call, each of the 51 parameters either holds a value or stays NULL
            // from the clearBindings call at the start.
            stmt.bindLong(51, holidayId);
        }
    }

    /**
     * Boxes the primitive long from position offset + 0 into the Long key; because getLong yields
     * a primitive, the result is never null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeAttendance readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, whose argument order must follow
        // ordinals 0 to 50. Nullable columns pass through an isNull test, and NOT NULL columns are
        // read directly. The offset shifts every position: with offset 5, shiftNo is read from
        // column 8 and holidayId from column 55.
        TimeAttendance entity = new TimeAttendance( //
            cursor.getLong(offset + 0), // timeAttendanceId
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // onDate
            cursor.getInt(offset + 3), // shiftNo
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // attendanceStatus
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // validClockInTime
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // validClockOutTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // validBreakStart
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // validBreakEnd
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // timeBreakStart
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // timeBreakEnd
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startRestTimeCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endRestTimeCode
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // clockInTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // clockInStatus
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // clockInLocationId
            cursor.getInt(offset + 16), // clockInLocationIdentifyType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // clockInLatitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // clockInLongitude
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // clockInDistance
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // clockInBeaconId
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // clockOutTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // clockOutStatus
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // clockOutLocationId
            cursor.getInt(offset + 24), // clockOutLocationIdentifyType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // clockOutLatitude
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // clockOutLongitude
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // clockOutDistance
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // clockOutBeaconId
            cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)), // logClockInTime
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // logClockInStatus
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // logClockInLocationId
            cursor.getInt(offset + 32), // logClockInLocationIdentifyType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // logClockInLatitude
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // logClockInLongitude
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // logClockInDistance
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // logClockInBeaconId
            cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)), // logClockOutTime
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // logClockOutStatus
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // logClockOutLocationId
            cursor.getInt(offset + 40), // logClockOutLocationIdentifyType
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // logClockOutLatitude
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // logClockOutLongitude
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // logClockOutDistance
            cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44), // logClockOutBeaconId
            cursor.getInt(offset + 45), // unusualClockInType
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // unusualClockInNote
            cursor.getInt(offset + 47), // unusualClockOutType
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // unusualClockOutNote
            cursor.getInt(offset + 49), // submitClockTimeType
            cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50) // holidayId
        );
        // Each date in the returned entity is a new Date built from the stored millisecond count.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeAttendance entity, int offset) {
        // Overwrites every field of an existing entity from the row, the id included, using the
        // same offsets as the constructor-based readEntity; the two methods must stay in step.
        entity.setTimeAttendanceId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        // isNull is checked before decoding, so a NULL ON_DATE becomes null instead of a Date
        // built from whatever getLong returns for NULL.
        entity.setOnDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setShiftNo(cursor.getInt(offset + 3));
        // The conditional's type is Integer, so null passes through unchanged and a stored 2
        // becomes Integer 2.
        entity.setAttendanceStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setValidClockInTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setValidClockOutTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setValidBreakStart(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setValidBreakEnd(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setTimeBreakStart(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setTimeBreakEnd(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        // TEXT columns come back through getString, with NULL kept as null.
        entity.setStartRestTimeCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndRestTimeCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClockInTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setClockInStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setClockInLocationId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        // Primitive fields are read with getInt and no null test, matching their NOT NULL columns.
        entity.setClockInLocationIdentifyType(cursor.getInt(offset + 16));
        entity.setClockInLatitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setClockInLongitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setClockInDistance(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setClockInBeaconId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setClockOutTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setClockOutStatus(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setClockOutLocationId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setClockOutLocationIdentifyType(cursor.getInt(offset + 24));
        entity.setClockOutLatitude(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setClockOutLongitude(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setClockOutDistance(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setClockOutBeaconId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        // Offsets 29 to 44 hold the two log groups, decoded field by field in the same way as the
        // clock groups at 13 to 28.
        entity.setLogClockInTime(cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)));
        entity.setLogClockInStatus(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setLogClockInLocationId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setLogClockInLocationIdentifyType(cursor.getInt(offset + 32));
        entity.setLogClockInLatitude(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLogClockInLongitude(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLogClockInDistance(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setLogClockInBeaconId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setLogClockOutTime(cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)));
        entity.setLogClockOutStatus(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setLogClockOutLocationId(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setLogClockOutLocationIdentifyType(cursor.getInt(offset + 40));
        entity.setLogClockOutLatitude(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLogClockOutLongitude(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setLogClockOutDistance(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setLogClockOutBeaconId(cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44));
        // The unusual types at 45 and 47 and the submit type at 49 are primitive ints; the notes
        // at 46 and 48 may be null.
        entity.setUnusualClockInType(cursor.getInt(offset + 45));
        entity.setUnusualClockInNote(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setUnusualClockOutType(cursor.getInt(offset + 47));
        entity.setUnusualClockOutNote(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSubmitClockTimeType(cursor.getInt(offset + 49));
        // Last column, offset + 50, read as a Long, so NULL stays null.
        entity.setHolidayId(cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimeAttendance entity, long rowId) {
        // TIME_ATTENDANCE_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setTimeAttendanceId(rowId);
        // The boxed row id is returned as the entity's key; for a row inserted with id 42, both
        // the entity's field and the returned key are 42.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeAttendance entity) {
        // A null entity yields a null key rather than an exception; otherwise the primitive id is
        // boxed, so any non-null entity gets a non-null key.
        if(entity != null) {
            return entity.getTimeAttendanceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TimeAttendance entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true, marking TimeAttendance as changeable in place, which fits the setter-based
     * readEntity and updateKeyAfterInsert, since both write into existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
