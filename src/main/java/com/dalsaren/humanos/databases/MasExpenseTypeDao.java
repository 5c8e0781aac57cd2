/*
 * Maps MasExpenseType to the MAS_EXPENSE_TYPE SQLite table for greenDAO. Properties names each
 * column with its ordinal, and createTable and dropTable manage the schema. The bindValues pair
 * writes an entity to statement parameters 1 to 15, and the readEntity pair builds or refreshes an
 * entity from cursor columns offset to offset+14. All of these share one column order, so the
 * Properties ordinals, the CREATE TABLE list, the bind positions and the cursor offsets must stay
 * in step. The key is the expense type id, a primitive long that is also the SQLite rowid.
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
 * DAO for table "MAS_EXPENSE_TYPE".
 */
public class MasExpenseTypeDao extends AbstractDao<MasExpenseType, Long> {

    /**
     * This is the table name, but the SQL strings below repeat it literally instead of reading
     * this constant.
     */
    public static final String TABLENAME = "MAS_EXPENSE_TYPE";

    /**
     * Properties of entity MasExpenseType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal (the column's position in the row, one less than its
         * bind index), the Java type, the field name, whether it is the primary key, and the
         * column name. Only this property is flagged as the key.
         */
        public final static Property ExpenseTypeId = new Property(0, long.class, "expenseTypeId", true, "EXPENSE_TYPE_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ExpenseTypeName = new Property(2, String.class, "expenseTypeName", false, "EXPENSE_TYPE_NAME");
        public final static Property UnitHint = new Property(3, String.class, "unitHint", false, "UNIT_HINT");
        public final static Property SeqNo = new Property(4, Integer.class, "seqNo", false, "SEQ_NO");
        public final static Property IsActive = new Property(5, String.class, "isActive", false, "IS_ACTIVE");
        /**
         * Declared as int.class rather than Integer.class because the field is primitive and the
         * column is NOT NULL.
         */
        public final static Property ExpenseCostType = new Property(6, int.class, "expenseCostType", false, "EXPENSE_COST_TYPE");
        public final static Property Rate = new Property(7, Double.class, "rate", false, "RATE");
        public final static Property IsRequiredLocation = new Property(8, String.class, "isRequiredLocation", false, "IS_REQUIRED_LOCATION");
        public final static Property ExpenseOption = new Property(9, Integer.class, "expenseOption", false, "EXPENSE_OPTION");
        public final static Property LimitAmountTime = new Property(10, Integer.class, "limitAmountTime", false, "LIMIT_AMOUNT_TIME");
        public final static Property HintNote = new Property(11, String.class, "hintNote", false, "HINT_NOTE");
        public final static Property HintNoteE = new Property(12, String.class, "hintNoteE", false, "HINT_NOTE_E");
        public final static Property HintImage = new Property(13, String.class, "hintImage", false, "HINT_IMAGE");
        public final static Property CheckerUserID = new Property(14, long.class, "checkerUserID", false, "CHECKER_USER_ID");
    }


    public MasExpenseTypeDao(DaoConfig config) {
        super(config);
    }

    public MasExpenseTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullability follows the Java types: the three primitive fields get NOT NULL, and every
        // String, Integer and Double column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_EXPENSE_TYPE\" (" + //
                "\"EXPENSE_TYPE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: expenseTypeId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"EXPENSE_TYPE_NAME\" TEXT," + // 2: expenseTypeName
                "\"UNIT_HINT\" TEXT," + // 3: unitHint
                "\"SEQ_NO\" INTEGER," + // 4: seqNo
                "\"IS_ACTIVE\" TEXT," + // 5: isActive
                "\"EXPENSE_COST_TYPE\" INTEGER NOT NULL ," + // 6: expenseCostType
                "\"RATE\" REAL," + // 7: rate
                "\"IS_REQUIRED_LOCATION\" TEXT," + // 8: isRequiredLocation
                "\"EXPENSE_OPTION\" INTEGER," + // 9: expenseOption
                "\"LIMIT_AMOUNT_TIME\" INTEGER," + // 10: limitAmountTime
                "\"HINT_NOTE\" TEXT," + // 11: hintNote
                "\"HINT_NOTE_E\" TEXT," + // 12: hintNoteE
                "\"HINT_IMAGE\" TEXT," + // 13: hintImage
                "\"CHECKER_USER_ID\" INTEGER NOT NULL );"); // 14: checkerUserID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_EXPENSE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasExpenseType entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // Bind positions are one-based, one more than the Properties ordinal: expenseTypeId is
        // ordinal 0 and goes to position 1, and seqNo is ordinal 4 and goes to position 5.
        stmt.bindLong(1, entity.getExpenseTypeId());
 
        // A null groupName leaves position 2 unbound, so the column receives NULL.
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String expenseTypeName = entity.getExpenseTypeName();
        if (expenseTypeName != null) {
            stmt.bindString(3, expenseTypeName);
        }
 
        String unitHint = entity.getUnitHint();
        if (unitHint != null) {
            stmt.bindString(4, unitHint);
        }
 
        // A null Integer is left unbound and the column receives NULL; a value such as 7 is
        // widened to long for bindLong.
        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(5, seqNo);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
        // This primitive field is bound unconditionally, so an entity that never set it writes 0
        // into the NOT NULL column.
        stmt.bindLong(7, entity.getExpenseCostType());
 
        // bindDouble keeps the fraction, so a rate of 1.5 is stored as REAL 1.5.
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(8, rate);
        }
 
        String isRequiredLocation = entity.getIsRequiredLocation();
        if (isRequiredLocation != null) {
            stmt.bindString(9, isRequiredLocation);
        }
 
        Integer expenseOption = entity.getExpenseOption();
        if (expenseOption != null) {
            stmt.bindLong(10, expenseOption);
        }
 
        // A null limitAmountTime leaves position 11 as NULL. This encoding differs from the
        // parcel's, which writes -1 for the same null.
        Integer limitAmountTime = entity.getLimitAmountTime();
        if (limitAmountTime != null) {
            stmt.bindLong(11, limitAmountTime);
        }
 
        String hintNote = entity.getHintNote();
        if (hintNote != null) {
            stmt.bindString(12, hintNote);
        }
 
        String hintNoteE = entity.getHintNoteE();
        if (hintNoteE != null) {
            stmt.bindString(13, hintNoteE);
        }
 
        String hintImage = entity.getHintImage();
        if (hintImage != null) {
            stmt.bindString(14, hintImage);
        }
        // Position 15 is the last column, CHECKER_USER_ID, and it is always bound because the
        // field is a primitive long.
        stmt.bindLong(15, entity.getCheckerUserID());
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MasExpenseType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExpenseTypeId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String expenseTypeName = entity.getExpenseTypeName();
        if (expenseTypeName != null) {
            stmt.bindString(3, expenseTypeName);
        }
 
        String unitHint = entity.getUnitHint();
        if (unitHint != null) {
            stmt.bindString(4, unitHint);
        }
 
        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(5, seqNo);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
        stmt.bindLong(7, entity.getExpenseCostType());
 
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(8, rate);
        }
 
        String isRequiredLocation = entity.getIsRequiredLocation();
        if (isRequiredLocation != null) {
            stmt.bindString(9, isRequiredLocation);
        }
 
        Integer expenseOption = entity.getExpenseOption();
        if (expenseOption != null) {
            stmt.bindLong(10, expenseOption);
        }
 
        Integer limitAmountTime = entity.getLimitAmountTime();
        if (limitAmountTime != null) {
            stmt.bindLong(11, limitAmountTime);
        }
 
        String hintNote = entity.getHintNote();
        if (hintNote != null) {
            stmt.bindString(12, hintNote);
        }
 
        String hintNoteE = entity.getHintNoteE();
        if (hintNoteE != null) {
            stmt.bindString(13, hintNoteE);
        }
 
        String hintImage = entity.getHintImage();
        if (hintImage != null) {
            stmt.bindString(14, hintImage);
        }
        stmt.bindLong(15, entity.getCheckerUserID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first of the entity's columns. The offset is where this entity's
        // columns begin in the cursor row, and it is 0 when the row holds only this table.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasExpenseType readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL stays Java null for the
        // boxed numbers instead of becoming a number. The arguments follow the 15-parameter
        // constructor's order.
        MasExpenseType entity = new MasExpenseType( //
            cursor.getLong(offset + 0), // expenseTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expenseTypeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitHint
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seqNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isActive
            cursor.getInt(offset + 6), // expenseCostType
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // rate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isRequiredLocation
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // expenseOption
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // limitAmountTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hintNote
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hintNoteE
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // hintImage
            cursor.getLong(offset + 14) // checkerUserID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasExpenseType entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form, overwriting every field, the key included.
        entity.setExpenseTypeId(cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpenseTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitHint(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Example: a NULL SEQ_NO sets seqNo to null, while a stored 3 sets it to 3.
        entity.setSeqNo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // There is no isNull test here because the column is NOT NULL and the field is primitive.
        entity.setExpenseCostType(cursor.getInt(offset + 6));
        entity.setRate(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setIsRequiredLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExpenseOption(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLimitAmountTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHintNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHintNoteE(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHintImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCheckerUserID(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasExpenseType entity, long rowId) {
        // EXPENSE_TYPE_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setExpenseTypeId(rowId);
        // The rowid is returned as the key, matching the id just written into the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasExpenseType entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getExpenseTypeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MasExpenseType entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets greenDAO run updates on these entities instead of treating them as
     * read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
