/*
 * Maps Job objects to rows of the JOB table through greenDAO's AbstractDao. Properties gives each
 * column an ordinal, a name and a type, and createTable and dropTable issue the DDL. The two
 * bindValues overloads copy an entity into statement parameters 1 to 26, and the two readEntity
 * overloads build or refill an entity from cursor columns offset+0 to offset+25. These layouts are
 * positional and must agree: a column's Properties ordinal is its CREATE TABLE position and its
 * cursor offset, and its bind index is that ordinal plus one. The key is the client-made JobGUID
 * string, used by readKey, getKey and hasKey.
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
 * DAO for table "JOB".
 */
public class JobDao extends AbstractDao<Job, String> {

    /**
     * Matches the quoted name written out in the createTable and dropTable SQL; changing one means
     * changing the others.
     */
    public static final String TABLENAME = "JOB";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor offset in readEntity and
         * is one less than the bind index in bindValues; for example, JobGuid is ordinal 0, cursor
         * offset+0 and bind index 1. The fourth argument marks the primary key, and it is true
         * only here.
         */
        public final static Property JobGuid = new Property(0, String.class, "jobGuid", true, "JOB_GUID");
        /**
         * long.class marks a primitive field, which createTable declares NOT NULL and readEntity
         * reads without an isNull test.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property OnDate = new Property(2, java.util.Date.class, "onDate", false, "ON_DATE");
        public final static Property ClientCreateTime = new Property(3, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        /**
         * Boxed types such as Long mark nullable columns. bindValues skips them when they are
         * null, and readEntity tests isNull before reading them.
         */
        public final static Property TaskId = new Property(4, Long.class, "taskId", false, "TASK_ID");
        public final static Property ProjectId = new Property(5, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property LocationId = new Property(6, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property JobCode = new Property(7, String.class, "jobCode", false, "JOB_CODE");
        public final static Property JobDetail = new Property(8, String.class, "jobDetail", false, "JOB_DETAIL");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property StartTime = new Property(10, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, java.util.Date.class, "endTime", false, "END_TIME");
        /**
         * Double maps to a REAL column that is bound with bindDouble and read with getDouble.
         */
        public final static Property TotalHour = new Property(12, Double.class, "totalHour", false, "TOTAL_HOUR");
        /**
         * jobStatus and sourceType are int.class, so their columns are NOT NULL and are bound on
         * every write.
         */
        public final static Property JobStatus = new Property(13, int.class, "jobStatus", false, "JOB_STATUS");
        public final static Property SourceType = new Property(14, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property IsDeleted = new Property(15, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property CheckInTime = new Property(16, java.util.Date.class, "checkInTime", false, "CHECK_IN_TIME");
        public final static Property CheckInLocationId = new Property(17, Long.class, "checkInLocationId", false, "CHECK_IN_LOCATION_ID");
        /**
         * The Integer distances are stored in INTEGER columns. Binding widens them to long, and
         * reading narrows them back with getInt.
         */
        public final static Property CheckInDistance = new Property(18, Integer.class, "checkInDistance", false, "CHECK_IN_DISTANCE");
        public final static Property CheckInLatitude = new Property(19, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(20, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckOutTime = new Property(21, java.util.Date.class, "checkOutTime", false, "CHECK_OUT_TIME");
        public final static Property CheckOutLocationId = new Property(22, Long.class, "checkOutLocationId", false, "CHECK_OUT_LOCATION_ID");
        public final static Property CheckOutDistance = new Property(23, Integer.class, "checkOutDistance", false, "CHECK_OUT_DISTANCE");
        public final static Property CheckOutLatitude = new Property(24, String.class, "checkOutLatitude", false, "CHECK_OUT_LATITUDE");
        public final static Property CheckOutLongitude = new Property(25, String.class, "checkOutLongitude", false, "CHECK_OUT_LONGITUDE");
    }


    /**
     * Builds the DAO from its table configuration alone.
     */
    public JobDao(DaoConfig config) {
        super(config);
    }

    /**
     * The same, but it also attaches the DaoSession this DAO belongs to.
     */
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing JOB table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order and types here must match Properties. Dates become INTEGER
        // milliseconds, Double becomes REAL and Strings become TEXT, and the key plus the three
        // primitive fields are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB\" (" + //
                "\"JOB_GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobGuid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ON_DATE\" INTEGER," + // 2: onDate
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 3: clientCreateTime
                "\"TASK_ID\" INTEGER," + // 4: taskId
                "\"PROJECT_ID\" INTEGER," + // 5: projectId
                "\"LOCATION_ID\" INTEGER," + // 6: locationId
                "\"JOB_CODE\" TEXT," + // 7: jobCode
                "\"JOB_DETAIL\" TEXT," + // 8: jobDetail
                "\"NOTE\" TEXT," + // 9: note
                "\"START_TIME\" INTEGER," + // 10: startTime
                "\"END_TIME\" INTEGER," + // 11: endTime
                "\"TOTAL_HOUR\" REAL," + // 12: totalHour
                "\"JOB_STATUS\" INTEGER NOT NULL ," + // 13: jobStatus
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 14: sourceType
                "\"IS_DELETED\" TEXT," + // 15: isDeleted
                "\"CHECK_IN_TIME\" INTEGER," + // 16: checkInTime
                "\"CHECK_IN_LOCATION_ID\" INTEGER," + // 17: checkInLocationId
                "\"CHECK_IN_DISTANCE\" INTEGER," + // 18: checkInDistance
                "\"CHECK_IN_LATITUDE\" TEXT," + // 19: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 20: checkInLongitude
                "\"CHECK_OUT_TIME\" INTEGER," + // 21: checkOutTime
                "\"CHECK_OUT_LOCATION_ID\" INTEGER," + // 22: checkOutLocationId
                "\"CHECK_OUT_DISTANCE\" INTEGER," + // 23: checkOutDistance
                "\"CHECK_OUT_LATITUDE\" TEXT," + // 24: checkOutLatitude
                "\"CHECK_OUT_LONGITUDE\" TEXT);"); // 25: checkOutLongitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table discards every stored job. With ifExists false, a missing table makes
        // execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Job entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The key is bound without a null check, so the entity must carry a JobGUID; hasKey
        // reports whether it does.
        stmt.bindString(1, entity.getJobGuid());
        // userId, jobStatus and sourceType are primitives and are bound every time, even when they
        // are 0.
        stmt.bindLong(2, entity.getUserId());
 
        java.util.Date onDate = entity.getOnDate();
        if (onDate != null) {
            // Stored as getTime() milliseconds; readEntity turns the same number back into a Date.
            stmt.bindLong(3, onDate.getTime());
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(4, clientCreateTime.getTime());
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            // Unboxed to long only after the null check; for example, taskId 42 binds 42 at index
            // 5.
            stmt.bindLong(5, taskId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(6, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(7, locationId);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            // Strings bind at their ordinal plus one: jobCode is ordinal 7, so it binds at index
            // 8.
            stmt.bindString(8, jobCode);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(9, jobDetail);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Double totalHour = entity.getTotalHour();
        if (totalHour != null) {
            // A null totalHour leaves index 13 unbound, so it stays NULL after clearBindings.
            stmt.bindDouble(13, totalHour);
        }
        // Index 14 is jobStatus, ordinal 13 plus one; index 15 is sourceType.
        stmt.bindLong(14, entity.getJobStatus());
        stmt.bindLong(15, entity.getSourceType());
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is bound as text, whatever string the entity holds.
            stmt.bindString(16, isDeleted);
        }
 
        java.util.Date checkInTime = entity.getCheckInTime();
        if (checkInTime != null) {
            stmt.bindLong(17, checkInTime.getTime());
        }
 
        Long checkInLocationId = entity.getCheckInLocationId();
        if (checkInLocationId != null) {
            stmt.bindLong(18, checkInLocationId);
        }
 
        Integer checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            // The Integer is widened to long for bindLong; SQLite stores the value as INTEGER.
            stmt.bindLong(19, checkInDistance);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(20, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(21, checkInLongitude);
        }
 
        java.util.Date checkOutTime = entity.getCheckOutTime();
        if (checkOutTime != null) {
            stmt.bindLong(22, checkOutTime.getTime());
        }
 
        Long checkOutLocationId = entity.getCheckOutLocationId();
        if (checkOutLocationId != null) {
            stmt.bindLong(23, checkOutLocationId);
        }
 
        Integer checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindLong(24, checkOutDistance);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(25, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            // Index 26 is the last column, ordinal 25. A new column needs the next index here and
            // in the SQLiteStatement overload.
            stmt.bindString(26, checkOutLongitude);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Job entity) {
        stmt.clearBindings();
        // The key is bound here without a null check as well, so the same non-null key requirement
        // applies.
        stmt.bindString(1, entity.getJobGuid());
        stmt.bindLong(2, entity.getUserId());
 
        java.util.Date onDate = entity.getOnDate();
        if (onDate != null) {
            stmt.bindLong(3, onDate.getTime());
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(4, clientCreateTime.getTime());
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(5, taskId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(6, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(7, locationId);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(8, jobCode);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(9, jobDetail);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Double totalHour = entity.getTotalHour();
        if (totalHour != null) {
            stmt.bindDouble(13, totalHour);
        }
        stmt.bindLong(14, entity.getJobStatus());
        stmt.bindLong(15, entity.getSourceType());
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(16, isDeleted);
        }
 
        java.util.Date checkInTime = entity.getCheckInTime();
        if (checkInTime != null) {
            stmt.bindLong(17, checkInTime.getTime());
        }
 
        Long checkInLocationId = entity.getCheckInLocationId();
        if (checkInLocationId != null) {
            stmt.bindLong(18, checkInLocationId);
        }
 
        Integer checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindLong(19, checkInDistance);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(20, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(21, checkInLongitude);
        }
 
        java.util.Date checkOutTime = entity.getCheckOutTime();
        if (checkOutTime != null) {
            stmt.bindLong(22, checkOutTime.getTime());
        }
 
        Long checkOutLocationId = entity.getCheckOutLocationId();
        if (checkOutLocationId != null) {
            stmt.bindLong(23, checkOutLocationId);
        }
 
        Integer checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindLong(24, checkOutDistance);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(25, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(26, checkOutLongitude);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key is the first of
        // those columns, so with offset 0 it is column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL becomes null in
        // the entity rather than whatever number getLong, getInt or getDouble would return. For
        // example, a NULL TOTAL_HOUR gives totalHour null, while 7.5 gives 7.5. The key and
        // columns 1, 13 and 14 are NOT NULL and are read directly.
        Job entity = new Job( //
            cursor.getString(offset + 0), // jobGuid
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // onDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // clientCreateTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // taskId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // projectId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // locationId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jobCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jobDetail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startTime
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // totalHour
            cursor.getInt(offset + 13), // jobStatus
            cursor.getInt(offset + 14), // sourceType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isDeleted
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // checkInTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // checkInLocationId
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // checkInDistance
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // checkInLatitude
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // checkInLongitude
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // checkOutTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // checkOutLocationId
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // checkOutDistance
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // checkOutLatitude
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // checkOutLongitude
        );
        // Returns a fresh entity on each call; this method does not move the cursor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // Refills an existing instance with the same mapping as the constructing overload. It
        // overwrites every field, so a column that is now NULL clears the old value.
        entity.setJobGuid(cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setOnDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setClientCreateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProjectId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLocationId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setJobCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJobDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        // The same isNull guard applies here: a NULL TOTAL_HOUR sets totalHour to null, not 0.0.
        entity.setTotalHour(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // These primitive columns are read without a guard because createTable declares them NOT
        // NULL.
        entity.setJobStatus(cursor.getInt(offset + 13));
        entity.setSourceType(cursor.getInt(offset + 14));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCheckInTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCheckInLocationId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCheckInDistance(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCheckInLatitude(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCheckInLongitude(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCheckOutTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setCheckOutLocationId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCheckOutDistance(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCheckOutLatitude(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCheckOutLongitude(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Job entity, long rowId) {
        // The key is the client-made JobGUID, so the row id from the insert is not written back.
        return entity.getJobGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Job entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Job entity) {
        // Unlike getKey, this method needs a non-null entity. It returns true only when a JobGUID
        // has been set.
        return entity.getJobGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Job entities can be updated in place.
        return true;
    }
    
}
