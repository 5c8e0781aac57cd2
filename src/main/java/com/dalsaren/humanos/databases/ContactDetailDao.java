/*
 * Maps ContactDetail objects to rows of the CONTACT_DETAIL SQLite table for greenDAO's
 * AbstractDao. The base class calls bindValues to fill insert and update statements and readEntity
 * to build or refill objects from a cursor. It uses readKey and getKey to get the long primary
 * key. Property ordinals 0 to 3, the column order in createTable, the bind indexes 1 to 4 and the
 * cursor offsets +0 to +3 all line up, so adding a column means changing all four together. Both
 * ids are primitive longs that are bound on every call, while contactType and contactDesc may be
 * NULL.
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
 * DAO for table "CONTACT_DETAIL".
 */
public class ContactDetailDao extends AbstractDao<ContactDetail, Long> {

    public static final String TABLENAME = "CONTACT_DETAIL";

    /**
     * Properties of entity ContactDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), which is why readKey and getKey read this
         * column.
         */
        public final static Property ContactDetailId = new Property(0, long.class, "contactDetailId", true, "CONTACT_DETAIL_ID");
        public final static Property ContactId = new Property(1, long.class, "contactId", false, "CONTACT_ID");
        /**
         * Integer rather than int because CONTACT_TYPE has no NOT NULL, so a stored NULL comes
         * back as null.
         */
        public final static Property ContactType = new Property(2, Integer.class, "contactType", false, "CONTACT_TYPE");
        public final static Property ContactDesc = new Property(3, String.class, "contactDesc", false, "CONTACT_DESC");
    }


    public ContactDetailDao(DaoConfig config) {
        super(config);
    }

    public ContactDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONTACT_DETAIL"
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DETAIL\" (" + //
                "\"CONTACT_DETAIL_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: contactDetailId
                "\"CONTACT_ID\" INTEGER NOT NULL ," + // 1: contactId
                "\"CONTACT_TYPE\" INTEGER," + // 2: contactType
                "\"CONTACT_DESC\" TEXT);"); // 3: contactDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDetail entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // Statement indexes are 1-based, so index n binds the property with ordinal n - 1.
        stmt.bindLong(1, entity.getContactDetailId());
        stmt.bindLong(2, entity.getContactId());
 
        Integer contactType = entity.getContactType();
        // The null test must come before binding, since contactType is unboxed into a long.
        if (contactType != null) {
            stmt.bindLong(3, contactType);
        }
 
        String contactDesc = entity.getContactDesc();
        if (contactDesc != null) {
            stmt.bindString(4, contactDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDetail entity) {
        // Same binding as the DatabaseStatement overload, so the two overloads must be changed
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContactDetailId());
        stmt.bindLong(2, entity.getContactId());
 
        Integer contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindLong(3, contactType);
        }
 
        String contactDesc = entity.getContactDesc();
        if (contactDesc != null) {
            stmt.bindString(4, contactDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets the row start at any cursor column; with offset 2 the key is read from
        // column 2.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactDetail readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL stays null instead of being
        // read as a number or string.
        ContactDetail entity = new ContactDetail( //
            cursor.getLong(offset + 0), // contactDetailId
            cursor.getLong(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // contactType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // contactDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactDetail entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing
        // overload.
        entity.setContactDetailId(cursor.getLong(offset + 0));
        entity.setContactId(cursor.getLong(offset + 1));
        entity.setContactType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContactDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactDetail entity, long rowId) {
        // CONTACT_DETAIL_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setContactDetailId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getContactDetailId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactDetail entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated.
        return true;
    }
    
}
