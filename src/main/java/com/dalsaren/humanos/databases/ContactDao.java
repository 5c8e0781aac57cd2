/*
 * Maps Contact entities to rows of the CONTACT table for greenDAO's AbstractDao, which calls these
 * hooks when it creates the table, inserts, updates, loads or refreshes rows. Each Properties
 * ordinal is used in four places: the column order in createTable, the cursor offset in both
 * readEntity overloads, and, plus one, the bind index in both bindValues overloads. A column
 * change must keep all four in step. Dates are stored as INTEGER milliseconds, and nullable
 * wrapper fields map to NULL columns. The key is the primitive contactId, so every row carries
 * one.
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
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * createTable and dropTable spell the table name as their own literal rather than using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name. Only this property has the flag set, and its ordinal 0 is the offset readKey
         * reads.
         */
        public final static Property ContactId = new Property(0, long.class, "contactId", true, "CONTACT_ID");
        public final static Property PhotoFile = new Property(1, String.class, "photoFile", false, "PHOTO_FILE");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Prefix = new Property(3, String.class, "prefix", false, "PREFIX");
        public final static Property FName = new Property(4, String.class, "fName", false, "F_NAME");
        public final static Property LName = new Property(5, String.class, "lName", false, "L_NAME");
        public final static Property PrefixOption = new Property(6, String.class, "prefixOption", false, "PREFIX_OPTION");
        public final static Property FNameOption = new Property(7, String.class, "fNameOption", false, "F_NAME_OPTION");
        public final static Property LNameOption = new Property(8, String.class, "lNameOption", false, "L_NAME_OPTION");
        /**
         * Long rather than long, so a missing position is written as NULL and read back as null,
         * unlike the always-bound contactId.
         */
        public final static Property WorkPositionId = new Property(9, Long.class, "workPositionId", false, "WORK_POSITION_ID");
        /**
         * The three Date properties are stored as INTEGER: bindValues writes getTime() and
         * readEntity rebuilds the value with new Date(long).
         */
        public final static Property StartWorkingDate = new Property(10, java.util.Date.class, "startWorkingDate", false, "START_WORKING_DATE");
        public final static Property StartTestWorkingDate = new Property(11, java.util.Date.class, "startTestWorkingDate", false, "START_TEST_WORKING_DATE");
        public final static Property EndWorkingDate = new Property(12, java.util.Date.class, "endWorkingDate", false, "END_WORKING_DATE");
        public final static Property Sex = new Property(13, Integer.class, "sex", false, "SEX");
        /**
         * Kept as TEXT and bound with bindString, so whatever string the entity holds is stored
         * unchanged.
         */
        public final static Property IsActive = new Property(14, String.class, "isActive", false, "IS_ACTIVE");
        /**
         * enumUserGroup reads this id with values()[id], so a stored value outside 0 to 5 has no
         * matching constant.
         */
        public final static Property UserGroupId = new Property(15, Integer.class, "userGroupId", false, "USER_GROUP_ID");
        public final static Property ContactCode = new Property(16, String.class, "contactCode", false, "CONTACT_CODE");
    }


    /**
     * Without a DaoSession this DAO has no session to work with.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes daoSession on to AbstractDao.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "CONTACT" (...), which does nothing
        // when the table is already there. False makes SQLite fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTACT_ID is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid, which
        // updateKeyAfterInsert relies on. The column order below must match the Properties
        // ordinals 0 to 16.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"CONTACT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: contactId
                "\"PHOTO_FILE\" TEXT," + // 1: photoFile
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"PREFIX\" TEXT," + // 3: prefix
                "\"F_NAME\" TEXT," + // 4: fName
                "\"L_NAME\" TEXT," + // 5: lName
                "\"PREFIX_OPTION\" TEXT," + // 6: prefixOption
                "\"F_NAME_OPTION\" TEXT," + // 7: fNameOption
                "\"L_NAME_OPTION\" TEXT," + // 8: lNameOption
                "\"WORK_POSITION_ID\" INTEGER," + // 9: workPositionId
                "\"START_WORKING_DATE\" INTEGER," + // 10: startWorkingDate
                "\"START_TEST_WORKING_DATE\" INTEGER," + // 11: startTestWorkingDate
                "\"END_WORKING_DATE\" INTEGER," + // 12: endWorkingDate
                "\"SEX\" INTEGER," + // 13: sex
                "\"IS_ACTIVE\" TEXT," + // 14: isActive
                "\"USER_GROUP_ID\" INTEGER," + // 15: userGroupId
                "\"CONTACT_CODE\" TEXT);"); // 16: contactCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects the statement when the table is absent, and execSQL
        // reports that as an exception.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so each column binds at its ordinal plus one; for
        // example, photoFile is ordinal 1 and binds at 2. contactId is a primitive and is bound on
        // every call.
        stmt.bindLong(1, entity.getContactId());
 
        String photoFile = entity.getPhotoFile();
        if (photoFile != null) {
            stmt.bindString(2, photoFile);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(5, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(6, lName);
        }
 
        String prefixOption = entity.getPrefixOption();
        if (prefixOption != null) {
            stmt.bindString(7, prefixOption);
        }
 
        String fNameOption = entity.getFNameOption();
        if (fNameOption != null) {
            stmt.bindString(8, fNameOption);
        }
 
        String lNameOption = entity.getLNameOption();
        if (lNameOption != null) {
            stmt.bindString(9, lNameOption);
        }
 
        // bindLong takes a long, so the Long is unboxed here. That is safe only because of the
        // null check above.
        Long workPositionId = entity.getWorkPositionId();
        if (workPositionId != null) {
            stmt.bindLong(10, workPositionId);
        }
 
        java.util.Date startWorkingDate = entity.getStartWorkingDate();
        if (startWorkingDate != null) {
            // The value stored is milliseconds, e.g. a Date whose getTime() is 86400000 stores
            // 86400000 and reads back as an equal Date.
            stmt.bindLong(11, startWorkingDate.getTime());
        }
 
        java.util.Date startTestWorkingDate = entity.getStartTestWorkingDate();
        if (startTestWorkingDate != null) {
            stmt.bindLong(12, startTestWorkingDate.getTime());
        }
 
        java.util.Date endWorkingDate = entity.getEndWorkingDate();
        if (endWorkingDate != null) {
            stmt.bindLong(13, endWorkingDate.getTime());
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // Integer values such as sex and userGroupId are widened to long for binding and read
            // back with getInt.
            stmt.bindLong(14, sex);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(15, isActive);
        }
 
        Integer userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindLong(16, userGroupId);
        }
 
        String contactCode = entity.getContactCode();
        if (contactCode != null) {
            stmt.bindString(17, contactCode);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // As in the other overload, clearing first matters because a reused statement would
        // otherwise keep the previous entity's value for every field that is null now.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContactId());
 
        String photoFile = entity.getPhotoFile();
        if (photoFile != null) {
            stmt.bindString(2, photoFile);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(5, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(6, lName);
        }
 
        String prefixOption = entity.getPrefixOption();
        if (prefixOption != null) {
            stmt.bindString(7, prefixOption);
        }
 
        String fNameOption = entity.getFNameOption();
        if (fNameOption != null) {
            stmt.bindString(8, fNameOption);
        }
 
        String lNameOption = entity.getLNameOption();
        if (lNameOption != null) {
            stmt.bindString(9, lNameOption);
        }
 
        Long workPositionId = entity.getWorkPositionId();
        if (workPositionId != null) {
            stmt.bindLong(10, workPositionId);
        }
 
        java.util.Date startWorkingDate = entity.getStartWorkingDate();
        if (startWorkingDate != null) {
            stmt.bindLong(11, startWorkingDate.getTime());
        }
 
        java.util.Date startTestWorkingDate = entity.getStartTestWorkingDate();
        if (startTestWorkingDate != null) {
            stmt.bindLong(12, startTestWorkingDate.getTime());
        }
 
        java.util.Date endWorkingDate = entity.getEndWorkingDate();
        if (endWorkingDate != null) {
            stmt.bindLong(13, endWorkingDate.getTime());
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(14, sex);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(15, isActive);
        }
 
        Integer userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindLong(16, userGroupId);
        }
 
        String contactCode = entity.getContactCode();
        if (contactCode != null) {
            stmt.bindString(17, contactCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a query that puts
        // other columns first still finds contactId at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow ordinal order 0 to 16, so adding or reordering a column
        // means changing this call and the constructor together. Each nullable column is checked
        // with isNull first, so a NULL comes back as null rather than whatever getString, getLong
        // or getInt would return for it.
        Contact entity = new Contact( //
            cursor.getLong(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoFile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prefix
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // prefixOption
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fNameOption
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lNameOption
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // workPositionId
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startWorkingDate
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // startTestWorkingDate
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // endWorkingDate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isActive
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // userGroupId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // contactCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refresh variant: it overwrites every field of an existing instance in place instead of
        // creating a new one. A column that is NULL clears the field to null rather than leaving
        // the old value.
        entity.setContactId(cursor.getLong(offset + 0));
        entity.setPhotoFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrefix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrefixOption(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFNameOption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLNameOption(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkPositionId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStartWorkingDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStartTestWorkingDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setEndWorkingDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setSex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsActive(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserGroupId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setContactCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // CONTACT_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setContactId(rowId);
        // Returns the rowid as the entity's key, the value just written into contactId.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getContactId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Contact entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh on Contact rows, both of which go
        // through bindValues and readEntity above.
        return true;
    }
    
}
