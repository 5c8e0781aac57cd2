/*
 * Maps Holiday objects to rows of the HOLIDAY SQLite table for greenDAO's AbstractDao. It follows
 * the same pattern as the other DAOs: property ordinal, column order, bind index minus one and
 * cursor offset all match. holidayDate is stored as the long from Date.getTime() in an INTEGER
 * column and rebuilt with new Date(long). A Date whose getTime() is 86400000 is stored as 86400000
 * and read back as the same instant, and a null date is stored as NULL and read back as null.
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
 * DAO for table "HOLIDAY".
 */
public class HolidayDao extends AbstractDao<Holiday, Long> {

    public static final String TABLENAME = "HOLIDAY";

    /**
     * Properties of entity Holiday.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property HolidayId = new Property(0, long.class, "holidayId", true, "HOLIDAY_ID");
        /**
         * The Date type here relies on the bind and read code turning it into and out of a long.
         */
        public final static Property HolidayDate = new Property(1, java.util.Date.class, "holidayDate", false, "HOLIDAY_DATE");
        public final static Property HolidayDesc = new Property(2, String.class, "holidayDesc", false, "HOLIDAY_DESC");
    }


    public HolidayDao(DaoConfig config) {
        super(config);
    }

    public HolidayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HOLIDAY" (...),
        // so running it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY\" (" + //
                "\"HOLIDAY_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: holidayId
                "\"HOLIDAY_DATE\" INTEGER," + // 1: holidayDate
                "\"HOLIDAY_DESC\" TEXT);"); // 2: holidayDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Holiday entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The primitive key is bound on every call; the other two columns only when they are
        // non-null.
        stmt.bindLong(1, entity.getHolidayId());
 
        java.util.Date holidayDate = entity.getHolidayDate();
        if (holidayDate != null) {
            // Only the millisecond instant is stored, with no time zone, so callers compare dates
            // by that instant.
            stmt.bindLong(2, holidayDate.getTime());
        }
 
        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(3, holidayDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Holiday entity) {
        // Same binding as the DatabaseStatement overload, so the two overloads must be changed
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHolidayId());
 
        java.util.Date holidayDate = entity.getHolidayDate();
        if (holidayDate != null) {
            stmt.bindLong(2, holidayDate.getTime());
        }
 
        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(3, holidayDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Holiday readEntity(Cursor cursor, int offset) {
        Holiday entity = new Holiday( //
            cursor.getLong(offset + 0), // holidayId
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // holidayDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // holidayDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Holiday entity, int offset) {
        // Refills an existing object in place with the same offsets and null handling as the
        // constructing overload.
        entity.setHolidayId(cursor.getLong(offset + 0));
        entity.setHolidayDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setHolidayDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Holiday entity, long rowId) {
        // HOLIDAY_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setHolidayId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Holiday entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getHolidayId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Holiday entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated.
        return true;
    }
    
}
