/*
 * Maps JobSign objects to rows of the JOB_SIGN SQLite table for greenDAO's AbstractDao, keyed by
 * the string JobSignGuid. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into a prepared insert or update statement, and readKey and the two
 * readEntity methods read a cursor row back into an entity. Every column-order list here must keep
 * one order: Properties, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor
 * offsets (offset plus ordinal). Adding a column means touching all of them. Nullable columns are
 * skipped on write and checked with isNull on read.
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
 * DAO for table "JOB_SIGN".
 */
public class JobSignDao extends AbstractDao<JobSign, String> {

    /**
     * Must match the table name spelled out again in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "JOB_SIGN";

    /**
     * Properties of entity JobSign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each column's position. JobSignGuid is the only property flagged as
         * the primary key, matching its PRIMARY KEY NOT NULL column.
         */
        public final static Property JobSignGuid = new Property(0, String.class, "jobSignGuid", true, "JOB_SIGN_GUID");
        public final static Property JobGuid = new Property(1, String.class, "jobGuid", false, "JOB_GUID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        /**
         * Rating is a boxed Integer, so the column allows NULL for a signature without a rating,
         * unlike the primitive LocalChangedType.
         */
        public final static Property Rating = new Property(3, Integer.class, "rating", false, "RATING");
        /**
         * The Date is held as INTEGER milliseconds, so queries on it compare epoch millisecond
         * numbers.
         */
        public final static Property ClientCreateTime = new Property(4, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        public final static Property IsDeleted = new Property(5, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property LocalChangedType = new Property(6, int.class, "localChangedType", false, "LOCAL_CHANGED_TYPE");
        public final static Property FileNeedUpload = new Property(7, String.class, "fileNeedUpload", false, "FILE_NEED_UPLOAD");
    }


    public JobSignDao(DaoConfig config) {
        super(config);
    }

    public JobSignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a second call on an existing table a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_SIGN\" (" + //
                "\"JOB_SIGN_GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobSignGuid
                "\"JOB_GUID\" TEXT," + // 1: jobGuid
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"RATING\" INTEGER," + // 3: rating
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 4: clientCreateTime
                "\"IS_DELETED\" TEXT," + // 5: isDeleted
                "\"LOCAL_CHANGED_TYPE\" INTEGER NOT NULL ," + // 6: localChangedType
                "\"FILE_NEED_UPLOAD\" TEXT);"); // 7: fileNeedUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_SIGN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobSign entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The key is bound without a null check, so a JobSign must have its GUID set before it is
        // inserted or updated.
        stmt.bindString(1, entity.getJobSignGuid());
 
        String jobGuid = entity.getJobGuid();
        if (jobGuid != null) {
            stmt.bindString(2, jobGuid);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        // The Integer is unboxed and widened to long for bindLong; for example, a rating of 4
        // binds as 4L. Null leaves RATING as NULL, so "no rating" and a rating of 0 stay distinct.
        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(4, rating);
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            // Stored as getTime() milliseconds; readEntity rebuilds it with new
            // Date(getLong(...)).
            stmt.bindLong(5, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(6, isDeleted);
        }
        // A primitive value is always bound, so 0 is written as 0, never as NULL.
        stmt.bindLong(7, entity.getLocalChangedType());
 
        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(8, fileNeedUpload);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobSign entity) {
        // Indexes are ordinal plus one. Rating, ordinal 3, goes to index 4, and fileNeedUpload,
        // ordinal 7, goes to index 8, as in the other overload.
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobSignGuid());
 
        String jobGuid = entity.getJobGuid();
        if (jobGuid != null) {
            stmt.bindString(2, jobGuid);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(4, rating);
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(5, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(6, isDeleted);
        }
        stmt.bindLong(7, entity.getLocalChangedType());
 
        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(8, fileNeedUpload);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key, which sits at the first of this entity's columns starting at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobSign readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight columns starting at offset. Without the isNull guards,
        // getInt on a NULL RATING would give 0 and a NULL date would become new Date(0), so each
        // nullable column is checked first. The NOT NULL key and localChangedType are read
        // directly.
        JobSign entity = new JobSign( //
            cursor.getString(offset + 0), // jobSignGuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rating
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // clientCreateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isDeleted
            cursor.getInt(offset + 6), // localChangedType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // fileNeedUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobSign entity, int offset) {
        // Overwrites every field of the given entity from the same offsets the other readEntity
        // uses, so the two must change together.
        entity.setJobSignGuid(cursor.getString(offset + 0));
        entity.setJobGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRating(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setClientCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalChangedType(cursor.getInt(offset + 6));
        entity.setFileNeedUpload(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobSign entity, long rowId) {
        // The key is the client-made JobSignGUID, so the row id from the insert is not written back.
        return entity.getJobSignGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobSign entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getJobSignGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobSign entity) {
        // Only a null GUID counts as missing; any string, including an empty one, counts as a key.
        return entity.getJobSignGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on JobSign rows.
        return true;
    }
    
}
