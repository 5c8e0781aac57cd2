/*
 * Maps Task objects to the TASK SQLite table for greenDAO's AbstractDao, which runs the queries
 * and write operations and calls back here for per-column work. createTable and dropTable manage
 * the schema. The bindValues overloads copy an entity into a prepared statement by 1-based
 * parameter, and the readEntity overloads copy a cursor row into a new or existing entity by
 * 0-based offset. The Properties ordinals fix the column order that all of these, and Task's full
 * constructor, share. Besides strings and dates, this table has two nullable integer columns,
 * PROJECT_ID and LOCATION_ID, which are handled as boxed Long values throughout.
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
 * DAO for table "TASK".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * Table name matching the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column index used for cursor offsets; only TaskId
         * passes true, marking it as the primary key.
         */
        public final static Property TaskId = new Property(0, long.class, "taskId", true, "TASK_ID");
        /**
         * Typed Long.class rather than long.class, which matches the nullable PROJECT_ID column
         * and the boxed field in Task.
         */
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property JobCode = new Property(3, String.class, "jobCode", false, "JOB_CODE");
        public final static Property JobDetail = new Property(4, String.class, "jobDetail", false, "JOB_DETAIL");
        /**
         * jobStatus is the one int column, declared NOT NULL in createTable.
         */
        public final static Property JobStatus = new Property(5, int.class, "jobStatus", false, "JOB_STATUS");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * Date properties are persisted as INTEGER epoch milliseconds by the binders and readers
         * below.
         */
        public final static Property StartTime = new Property(7, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property DisplayUntil = new Property(9, java.util.Date.class, "displayUntil", false, "DISPLAY_UNTIL");
        public final static Property IsActive = new Property(10, String.class, "isActive", false, "IS_ACTIVE");
    }


    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, letting callers create the table without
        // failing when it is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TASK_ID and JOB_STATUS are NOT NULL, because they back primitive fields; every
        // other column may hold NULL, which the readers map to null.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK\" (" + //
                "\"TASK_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: taskId
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"JOB_CODE\" TEXT," + // 3: jobCode
                "\"JOB_DETAIL\" TEXT," + // 4: jobDetail
                "\"JOB_STATUS\" INTEGER NOT NULL ," + // 5: jobStatus
                "\"REMARK\" TEXT," + // 6: remark
                "\"START_TIME\" INTEGER," + // 7: startTime
                "\"END_TIME\" INTEGER," + // 8: endTime
                "\"DISPLAY_UNTIL\" INTEGER," + // 9: displayUntil
                "\"IS_ACTIVE\" TEXT);"); // 10: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Task entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskId());
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            // Boxed values are bound only when present, e.g. projectId 42 binds 42 to parameter 2,
            // while null leaves that column NULL.
            stmt.bindLong(2, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(4, jobCode);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(5, jobDetail);
        }
        // jobStatus is always bound, since it is a primitive and its column is NOT NULL.
        stmt.bindLong(6, entity.getJobStatus());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Dates bind as epoch milliseconds, e.g. new Date(1500) binds 1500 at parameter 8.
            stmt.bindLong(8, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime.getTime());
        }
 
        java.util.Date displayUntil = entity.getDisplayUntil();
        if (displayUntil != null) {
            stmt.bindLong(10, displayUntil.getTime());
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(11, isActive);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Task entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskId());
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(4, jobCode);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(5, jobDetail);
        }
        stmt.bindLong(6, entity.getJobStatus());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime.getTime());
        }
 
        java.util.Date displayUntil = entity.getDisplayUntil();
        if (displayUntil != null) {
            stmt.bindLong(10, displayUntil.getTime());
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(11, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row, so the key is the
        // first of them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity through the full constructor, argument by argument in column
        // order. Each nullable column is tested with isNull so that NULL becomes null; the
        // conditional's null branch boxes the Long values and limits Date creation to columns that
        // hold a value.
        Task entity = new Task( //
            cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jobCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobDetail
            cursor.getInt(offset + 5), // jobStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // startTime
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // endTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // displayUntil
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Overwrites every field of an existing entity, key included, using the same offsets and
        // null handling as the two-argument readEntity.
        entity.setTaskId(cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setJobCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobStatus(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setDisplayUntil(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setIsActive(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Task entity, long rowId) {
        // TASK_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setTaskId(rowId);
        // The returned rowId is the key AbstractDao associates with the inserted entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Task entity) {
        // Returns null for a null entity rather than throwing; otherwise it returns the primitive
        // taskId boxed as a Long.
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Task entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * true tells AbstractDao that these entities may be modified in place, which the setter-based
     * readEntity and updateKeyAfterInsert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
