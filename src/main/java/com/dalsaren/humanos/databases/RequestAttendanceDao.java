/*
 * Maps RequestAttendance objects to and from the REQUEST_ATTENDANCE SQLite table for greenDAO's
 * AbstractDao, keyed by the long requestAttendanceID. The column layout appears in places that
 * must stay in step: the Properties ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes in both bindValues methods, and the cursor offsets in both readEntity methods. Writes go
 * through bindValues and reads through readKey and readEntity, and after an insert
 * updateKeyAfterInsert copies the row id into the entity. Dates are stored as epoch milliseconds
 * in INTEGER columns and rebuilt as new Date objects on every read.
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
 * DAO for table "REQUEST_ATTENDANCE".
*/
public class RequestAttendanceDao extends AbstractDao<RequestAttendance, Long> {

    /**
     * Matches the quoted table name in the SQL below, which does not use this constant, so a
     * rename has to touch both.
     */
    public static final String TABLENAME = "REQUEST_ATTENDANCE";

    /**
     * Properties of entity RequestAttendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which equals the cursor offset and is one
         * less than the bind index. For example, Latitude has ordinal 10, is read at offset + 10
         * and is bound at index 11. Only this property passes true as the fourth argument, marking
         * it as the primary key.
         */
        public final static Property RequestAttendanceID = new Property(0, long.class, "requestAttendanceID", true, "REQUEST_ATTENDANCE_ID");
        public final static Property UserID = new Property(1, long.class, "userID", false, "USER_ID");
        public final static Property OnDate = new Property(2, java.util.Date.class, "onDate", false, "ON_DATE");
        public final static Property ShiftNo = new Property(3, int.class, "shiftNo", false, "SHIFT_NO");
        public final static Property RequestType = new Property(4, int.class, "requestType", false, "REQUEST_TYPE");
        public final static Property RequestStatus = new Property(5, int.class, "requestStatus", false, "REQUEST_STATUS");
        public final static Property ClockTime = new Property(6, java.util.Date.class, "clockTime", false, "CLOCK_TIME");
        public final static Property ValidClockTime = new Property(7, java.util.Date.class, "validClockTime", false, "VALID_CLOCK_TIME");
        public final static Property ClockTimeStatus = new Property(8, int.class, "clockTimeStatus", false, "CLOCK_TIME_STATUS");
        public final static Property LocationIdentifyType = new Property(9, int.class, "locationIdentifyType", false, "LOCATION_IDENTIFY_TYPE");
        public final static Property Latitude = new Property(10, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(11, String.class, "longitude", false, "LONGITUDE");
        public final static Property LocationId = new Property(12, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property Distance = new Property(13, Integer.class, "distance", false, "DISTANCE");
        public final static Property BeaconID = new Property(14, Long.class, "beaconID", false, "BEACON_ID");
        public final static Property IsDeleted = new Property(15, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property Note = new Property(16, String.class, "note", false, "NOTE");
        public final static Property RequestBy = new Property(17, Long.class, "requestBy", false, "REQUEST_BY");
        public final static Property RequestTime = new Property(18, java.util.Date.class, "requestTime", false, "REQUEST_TIME");
        public final static Property ApproveBy = new Property(19, Long.class, "approveBy", false, "APPROVE_BY");
        public final static Property ApproveTime = new Property(20, java.util.Date.class, "approveTime", false, "APPROVE_TIME");
        public final static Property ApproveNote = new Property(21, String.class, "approveNote", false, "APPROVE_NOTE");
        public final static Property UnusualClockType = new Property(22, int.class, "unusualClockType", false, "UNUSUAL_CLOCK_TYPE");
        public final static Property TimeAttendanceID = new Property(23, Long.class, "timeAttendanceID", false, "TIME_ATTENDANCE_ID");
    }


    /**
     * Takes only the config; the second constructor also hands a DaoSession to AbstractDao.
     */
    public RequestAttendanceDao(DaoConfig config) {
        super(config);
    }
    
    public RequestAttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns that back primitive fields, the three required dates and IS_DELETED are NOT
        // NULL, and the others accept NULL to match the boxed or nullable fields. Dates are
        // INTEGER because they hold Date.getTime() milliseconds. Declaring REQUEST_ATTENDANCE_ID
        // as INTEGER PRIMARY KEY makes it SQLite's alias for the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_ATTENDANCE\" (" + //
                "\"REQUEST_ATTENDANCE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: requestAttendanceID
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userID
                "\"ON_DATE\" INTEGER NOT NULL ," + // 2: onDate
                "\"SHIFT_NO\" INTEGER NOT NULL ," + // 3: shiftNo
                "\"REQUEST_TYPE\" INTEGER NOT NULL ," + // 4: requestType
                "\"REQUEST_STATUS\" INTEGER NOT NULL ," + // 5: requestStatus
                "\"CLOCK_TIME\" INTEGER NOT NULL ," + // 6: clockTime
                "\"VALID_CLOCK_TIME\" INTEGER NOT NULL ," + // 7: validClockTime
                "\"CLOCK_TIME_STATUS\" INTEGER NOT NULL ," + // 8: clockTimeStatus
                "\"LOCATION_IDENTIFY_TYPE\" INTEGER NOT NULL ," + // 9: locationIdentifyType
                "\"LATITUDE\" TEXT," + // 10: latitude
                "\"LONGITUDE\" TEXT," + // 11: longitude
                "\"LOCATION_ID\" INTEGER," + // 12: locationId
                "\"DISTANCE\" INTEGER," + // 13: distance
                "\"BEACON_ID\" INTEGER," + // 14: beaconID
                "\"IS_DELETED\" TEXT NOT NULL ," + // 15: isDeleted
                "\"NOTE\" TEXT," + // 16: note
                "\"REQUEST_BY\" INTEGER," + // 17: requestBy
                "\"REQUEST_TIME\" INTEGER," + // 18: requestTime
                "\"APPROVE_BY\" INTEGER," + // 19: approveBy
                "\"APPROVE_TIME\" INTEGER," + // 20: approveTime
                "\"APPROVE_NOTE\" TEXT," + // 21: approveNote
                "\"UNUSUAL_CLOCK_TYPE\" INTEGER NOT NULL ," + // 22: unusualClockType
                "\"TIME_ATTENDANCE_ID\" INTEGER);"); // 23: timeAttendanceID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_ATTENDANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestAttendance entity) {
        // Clearing first matters because nullable columns are bound only when their value is
        // non-null. On a reused statement, a skipped slot must fall back to NULL rather than keep
        // the value bound for the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRequestAttendanceID());
        stmt.bindLong(2, entity.getUserID());
        // Throws NullPointerException if onDate is null, and clockTime and validClockTime below
        // behave the same way, so callers must set all three before an insert or update.
        stmt.bindLong(3, entity.getOnDate().getTime());
        stmt.bindLong(4, entity.getShiftNo());
        stmt.bindLong(5, entity.getRequestType());
        stmt.bindLong(6, entity.getRequestStatus());
        stmt.bindLong(7, entity.getClockTime().getTime());
        stmt.bindLong(8, entity.getValidClockTime().getTime());
        stmt.bindLong(9, entity.getClockTimeStatus());
        stmt.bindLong(10, entity.getLocationIdentifyType());
 
        // An optional value that is null is simply left unbound after clearBindings and so is
        // written as NULL. For example, an entity whose latitude is null stores NULL in LATITUDE.
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(11, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(12, longitude);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(13, locationId);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(14, distance);
        }
 
        Long beaconID = entity.getBeaconID();
        if (beaconID != null) {
            stmt.bindLong(15, beaconID);
        }
        // isDeleted is bound with no null check, matching its NOT NULL column, so it must be set
        // before saving.
        stmt.bindString(16, entity.getIsDeleted());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }
 
        Long requestBy = entity.getRequestBy();
        if (requestBy != null) {
            stmt.bindLong(18, requestBy);
        }
 
        java.util.Date requestTime = entity.getRequestTime();
        if (requestTime != null) {
            // Stored as milliseconds since the epoch, so a Date 1000 ms after the epoch is written
            // as 1000.
            stmt.bindLong(19, requestTime.getTime());
        }
 
        Long approveBy = entity.getApproveBy();
        if (approveBy != null) {
            stmt.bindLong(20, approveBy);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(21, approveTime.getTime());
        }
 
        String approveNote = entity.getApproveNote();
        if (approveNote != null) {
            stmt.bindString(22, approveNote);
        }
        // unusualClockType is a primitive, so it is always bound, as 0 when it was never set.
        stmt.bindLong(23, entity.getUnusualClockType());
 
        Long timeAttendanceID = entity.getTimeAttendanceID();
        if (timeAttendanceID != null) {
            stmt.bindLong(24, timeAttendanceID);
        }
    }

    /**
     * Same bindings as the method above, but written against Android's SQLiteStatement instead of
     * greenDAO's DatabaseStatement, so any change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestAttendance entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRequestAttendanceID());
        stmt.bindLong(2, entity.getUserID());
        stmt.bindLong(3, entity.getOnDate().getTime());
        stmt.bindLong(4, entity.getShiftNo());
        stmt.bindLong(5, entity.getRequestType());
        stmt.bindLong(6, entity.getRequestStatus());
        stmt.bindLong(7, entity.getClockTime().getTime());
        stmt.bindLong(8, entity.getValidClockTime().getTime());
        stmt.bindLong(9, entity.getClockTimeStatus());
        stmt.bindLong(10, entity.getLocationIdentifyType());
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(11, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(12, longitude);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(13, locationId);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(14, distance);
        }
 
        Long beaconID = entity.getBeaconID();
        if (beaconID != null) {
            stmt.bindLong(15, beaconID);
        }
        stmt.bindString(16, entity.getIsDeleted());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }
 
        Long requestBy = entity.getRequestBy();
        if (requestBy != null) {
            stmt.bindLong(18, requestBy);
        }
 
        java.util.Date requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindLong(19, requestTime.getTime());
        }
 
        Long approveBy = entity.getApproveBy();
        if (approveBy != null) {
            stmt.bindLong(20, approveBy);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(21, approveTime.getTime());
        }
 
        String approveNote = entity.getApproveNote();
        if (approveNote != null) {
            stmt.bindString(22, approveNote);
        }
        stmt.bindLong(23, entity.getUnusualClockType());
 
        Long timeAttendanceID = entity.getTimeAttendanceID();
        if (timeAttendanceID != null) {
            stmt.bindLong(24, timeAttendanceID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset + 0, and the NOT NULL
        // constraint keeps it from being NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public RequestAttendance readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when they follow other columns. Values go by position into the 24-argument constructor
        // in table order. Nullable columns are tested with isNull first because getLong and getInt
        // return primitives and cannot yield null, so without the check a NULL locationId would
        // come back as a number. Required columns are read directly.
        RequestAttendance entity = new RequestAttendance( //
            cursor.getLong(offset + 0), // requestAttendanceID
            cursor.getLong(offset + 1), // userID
            new java.util.Date(cursor.getLong(offset + 2)), // onDate
            cursor.getInt(offset + 3), // shiftNo
            cursor.getInt(offset + 4), // requestType
            cursor.getInt(offset + 5), // requestStatus
            new java.util.Date(cursor.getLong(offset + 6)), // clockTime
            new java.util.Date(cursor.getLong(offset + 7)), // validClockTime
            cursor.getInt(offset + 8), // clockTimeStatus
            cursor.getInt(offset + 9), // locationIdentifyType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // latitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // locationId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // beaconID
            cursor.getString(offset + 15), // isDeleted
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // note
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // requestBy
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // requestTime
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // approveBy
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // approveTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // approveNote
            cursor.getInt(offset + 22), // unusualClockType
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // timeAttendanceID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RequestAttendance entity, int offset) {
        // Refills an existing object in place instead of allocating one. It reads the same columns
        // at the same offsets as the method above, so the two must change together.
        entity.setRequestAttendanceID(cursor.getLong(offset + 0));
        entity.setUserID(cursor.getLong(offset + 1));
        // Each read builds a new Date from the stored milliseconds, so the entity never shares a
        // Date instance with an earlier object.
        entity.setOnDate(new java.util.Date(cursor.getLong(offset + 2)));
        entity.setShiftNo(cursor.getInt(offset + 3));
        entity.setRequestType(cursor.getInt(offset + 4));
        entity.setRequestStatus(cursor.getInt(offset + 5));
        entity.setClockTime(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setValidClockTime(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setClockTimeStatus(cursor.getInt(offset + 8));
        entity.setLocationIdentifyType(cursor.getInt(offset + 9));
        entity.setLatitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocationId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBeaconID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIsDeleted(cursor.getString(offset + 15));
        entity.setNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRequestBy(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setRequestTime(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setApproveBy(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setApproveTime(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setApproveNote(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUnusualClockType(cursor.getInt(offset + 22));
        entity.setTimeAttendanceID(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RequestAttendance entity, long rowId) {
        // Because REQUEST_ATTENDANCE_ID is the INTEGER PRIMARY KEY, the row id SQLite reports for
        // the insert is the key itself, and writing it back keeps the object matched to its row.
        entity.setRequestAttendanceID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RequestAttendance entity) {
        // Returns null only for a null entity. For any other entity the primitive key is boxed, so
        // one whose key was never set reports 0, not null.
        if(entity != null) {
            return entity.getRequestAttendanceID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RequestAttendance entity) {
        // Always throws, because the key is a primitive long with no null state, so the object
        // cannot show whether it has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity has a setter for every field, and updateKeyAfterInsert and the three-argument
        // readEntity rely on that to change loaded objects in place.
        return true;
    }
    
}
