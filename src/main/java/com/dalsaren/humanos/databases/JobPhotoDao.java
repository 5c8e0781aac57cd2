/*
 * Maps JobPhoto objects to rows of the JOB_PHOTO SQLite table for greenDAO's AbstractDao, keyed by
 * the string JobPhotoGuid rather than a numeric row id. createTable and dropTable manage the
 * schema. bindValues copies an entity's fields into a prepared insert or update statement, and
 * readKey and the two readEntity methods read them back from a cursor row. Properties, the CREATE
 * TABLE column list, the bind indexes and the cursor offsets must keep one column order: the
 * property with ordinal n is bound at index n+1 and read at offset+n.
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
 * DAO for table "JOB_PHOTO".
 */
public class JobPhotoDao extends AbstractDao<JobPhoto, String> {

    /**
     * Must stay equal to the name written out again inside createTable and dropTable, which do not
     * use this constant.
     */
    public static final String TABLENAME = "JOB_PHOTO";

    /**
     * Properties of entity JobPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 fix each column's position for the binds and cursor reads below. The
         * true argument marks JobPhotoGuid as the only primary key, matching its PRIMARY KEY NOT
         * NULL column.
         */
        public final static Property JobPhotoGuid = new Property(0, String.class, "jobPhotoGuid", true, "JOB_PHOTO_GUID");
        public final static Property JobGuid = new Property(1, String.class, "jobGuid", false, "JOB_GUID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        /**
         * Stored as INTEGER milliseconds, so query conditions on this property compare numbers;
         * for example, new Date(0) is stored as 0.
         */
        public final static Property ClientCreateTime = new Property(3, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        public final static Property IsDeleted = new Property(4, String.class, "isDeleted", false, "IS_DELETED");
        /**
         * This is a primitive int, which is why its column is NOT NULL and why it is bound and
         * read without a null check.
         */
        public final static Property LocalChangedType = new Property(5, int.class, "localChangedType", false, "LOCAL_CHANGED_TYPE");
        public final static Property FileNeedUpload = new Property(6, String.class, "fileNeedUpload", false, "FILE_NEED_UPLOAD");
    }


    public JobPhotoDao(DaoConfig config) {
        super(config);
    }

    public JobPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_PHOTO\" (" + //
                "\"JOB_PHOTO_GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobPhotoGuid
                "\"JOB_GUID\" TEXT," + // 1: jobGuid
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 3: clientCreateTime
                "\"IS_DELETED\" TEXT," + // 4: isDeleted
                "\"LOCAL_CHANGED_TYPE\" INTEGER NOT NULL ," + // 5: localChangedType
                "\"FILE_NEED_UPLOAD\" TEXT);"); // 6: fileNeedUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobPhoto entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The key is bound without a null check, so it must be set before an insert or update; the
        // column is NOT NULL.
        stmt.bindString(1, entity.getJobPhotoGuid());
 
        String jobGuid = entity.getJobGuid();
        if (jobGuid != null) {
            stmt.bindString(2, jobGuid);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            // The getTime() milliseconds are stored, which is the inverse of new
            // Date(getLong(...)) in readEntity.
            stmt.bindLong(4, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(5, isDeleted);
        }
        // Always bound, so 0 is stored as 0 and never as NULL.
        stmt.bindLong(6, entity.getLocalChangedType());
 
        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(7, fileNeedUpload);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobPhoto entity) {
        // Bind indexes start at 1 while property ordinals start at 0. Ordinal 0, the key, binds at
        // index 1, and ordinal 6, fileNeedUpload, binds at index 7.
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobPhotoGuid());
 
        String jobGuid = entity.getJobGuid();
        if (jobGuid != null) {
            stmt.bindString(2, jobGuid);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(4, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(5, isDeleted);
        }
        stmt.bindLong(6, entity.getLocalChangedType());
 
        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(7, fileNeedUpload);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // plus ordinal 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobPhoto readEntity(Cursor cursor, int offset) {
        // Reads seven columns starting at offset. The isNull guard matters most for the date:
        // getLong on a NULL column gives 0, which would yield new Date(0) instead of null. The key
        // and localChangedType are read without a guard because their columns are NOT NULL.
        JobPhoto entity = new JobPhoto( //
            cursor.getString(offset + 0), // jobPhotoGuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobGuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // clientCreateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isDeleted
            cursor.getInt(offset + 5), // localChangedType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // fileNeedUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobPhoto entity, int offset) {
        // Fills an existing entity in place from the same offsets as the other readEntity, so a
        // column change must be made in both.
        entity.setJobPhotoGuid(cursor.getString(offset + 0));
        entity.setJobGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientCreateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalChangedType(cursor.getInt(offset + 5));
        entity.setFileNeedUpload(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobPhoto entity, long rowId) {
        // The key is the client-made JobPhotoGUID, so the row id from the insert is not written back.
        return entity.getJobPhotoGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobPhoto entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getJobPhotoGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobPhoto entity) {
        // Only null counts as having no key; an empty string counts as a key.
        return entity.getJobPhotoGuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity type.
        return true;
    }
    
}
