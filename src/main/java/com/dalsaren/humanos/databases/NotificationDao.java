/*
 * Maps Notification objects to the NOTIFICATION SQLite table for greenDAO's AbstractDao, which
 * supplies the query, insert, update and delete logic and calls back into this class for
 * column-level work. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's fields into a prepared statement by 1-based parameter index, and the two
 * readEntity overloads read them back from a cursor by 0-based column offset. The Properties
 * ordinals fix the column order, and createTable, the binders, the readers and Notification's full
 * constructor all depend on that same order. The key is the primitive notificationId, surfaced as
 * a Long.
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
 * DAO for table "NOTIFICATION".
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * The same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index, matching the offsets read from the cursor;
         * true marks this property as the primary key.
         */
        public final static Property NotificationId = new Property(0, long.class, "notificationId", true, "NOTIFICATION_ID");
        public final static Property FromUserId = new Property(1, long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(2, long.class, "toUserId", false, "TO_USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property NotificationType = new Property(5, int.class, "notificationType", false, "NOTIFICATION_TYPE");
        public final static Property NotificationStatus = new Property(6, int.class, "notificationStatus", false, "NOTIFICATION_STATUS");
        public final static Property ContentPrimaryKey = new Property(7, String.class, "contentPrimaryKey", false, "CONTENT_PRIMARY_KEY");
        /**
         * Declared as Date, though createTable makes PUSH_TIME an INTEGER column; the binders and
         * readers convert through Date.getTime and new Date(long).
         */
        public final static Property PushTime = new Property(8, java.util.Date.class, "pushTime", false, "PUSH_TIME");
        public final static Property ReadTime = new Property(9, java.util.Date.class, "readTime", false, "READ_TIME");
        public final static Property IsDeleted = new Property(10, String.class, "isDeleted", false, "IS_DELETED");
    }


    public NotificationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to AbstractDao along with the table configuration.
     */
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns that back primitive fields are NOT NULL because the entity cannot hold null
        // there; columns that back String and Date fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"NOTIFICATION_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: notificationId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: fromUserId
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 2: toUserId
                "\"TITLE\" TEXT," + // 3: title
                "\"MESSAGE\" TEXT," + // 4: message
                "\"NOTIFICATION_TYPE\" INTEGER NOT NULL ," + // 5: notificationType
                "\"NOTIFICATION_STATUS\" INTEGER NOT NULL ," + // 6: notificationStatus
                "\"CONTENT_PRIMARY_KEY\" TEXT," + // 7: contentPrimaryKey
                "\"PUSH_TIME\" INTEGER," + // 8: pushTime
                "\"READ_TIME\" INTEGER," + // 9: readTime
                "\"IS_DELETED\" TEXT);"); // 10: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists false makes dropping a missing table fail with an SQL error rather than
        // succeed quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // Statement parameters are 1-based, so each one is the Properties ordinal plus one:
        // NOTIFICATION_ID is ordinal 0 and parameter 1.
        stmt.bindLong(1, entity.getNotificationId());
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        // The int type and status are widened to long, the binding type SQLite uses for integers.
        stmt.bindLong(6, entity.getNotificationType());
        stmt.bindLong(7, entity.getNotificationStatus());
 
        String contentPrimaryKey = entity.getContentPrimaryKey();
        if (contentPrimaryKey != null) {
            stmt.bindString(8, contentPrimaryKey);
        }
 
        // A date is bound as its epoch milliseconds, e.g. new Date(1500) binds 1500; a null date
        // is left unbound and so stored as NULL.
        java.util.Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindLong(9, pushTime.getTime());
        }
 
        java.util.Date readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(10, readTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(11, isDeleted);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNotificationId());
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getNotificationType());
        stmt.bindLong(7, entity.getNotificationStatus());
 
        String contentPrimaryKey = entity.getContentPrimaryKey();
        if (contentPrimaryKey != null) {
            stmt.bindString(8, contentPrimaryKey);
        }
 
        java.util.Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindLong(9, pushTime.getTime());
        }
 
        java.util.Date readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(10, readTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(11, isDeleted);
        }
    }

    /**
     * offset is where this entity's columns begin in the row, so the key is read from the first of
     * them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor in column order. Each nullable column
        // is tested with isNull so that NULL maps to null, and a date column is turned into new
        // Date only when it holds a value; the primitive columns, declared NOT NULL, are read
        // directly.
        Notification entity = new Notification( //
            cursor.getLong(offset + 0), // notificationId
            cursor.getLong(offset + 1), // fromUserId
            cursor.getLong(offset + 2), // toUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.getInt(offset + 5), // notificationType
            cursor.getInt(offset + 6), // notificationStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentPrimaryKey
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // pushTime
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // readTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the two-argument
        // readEntity, overwriting every field including the key.
        entity.setNotificationId(cursor.getLong(offset + 0));
        entity.setFromUserId(cursor.getLong(offset + 1));
        entity.setToUserId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotificationType(cursor.getInt(offset + 5));
        entity.setNotificationStatus(cursor.getInt(offset + 6));
        entity.setContentPrimaryKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPushTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setReadTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // NOTIFICATION_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setNotificationId(rowId);
        // The returned rowId becomes the key AbstractDao uses for the inserted entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notification entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNotificationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Notification entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * true tells AbstractDao that entities of this type may be changed in place, which the
     * setter-based readEntity and updateKeyAfterInsert above rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
