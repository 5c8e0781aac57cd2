/*
 * Maps MasLeaveType objects to and from rows of the MAS_LEAVE_TYPE SQLite table through greenDAO's
 * AbstractDao. The same column order runs through four places: the Properties ordinals, the CREATE
 * TABLE statement, the 1-based bind indexes in bindValues and the cursor offsets in readEntity.
 * Leave type id comes first and sex allowance ninth, so a column that is added or moved must
 * change in all four together. Writes go through bindValues, reads go through readKey and
 * readEntity, and inserts hand the row id back through updateKeyAfterInsert. Every column except
 * the long key may hold NULL, which the code carries as a Java null.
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
 * DAO for table "MAS_LEAVE_TYPE".
 */
public class MasLeaveTypeDao extends AbstractDao<MasLeaveType, Long> {

    public static final String TABLENAME = "MAS_LEAVE_TYPE";

    /**
     * Properties of entity MasLeaveType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary key. Each ordinal equals the
         * column's position after the cursor offset and is one less than its bind index.
         */
        public final static Property LeaveTypeId = new Property(0, long.class, "leaveTypeId", true, "LEAVE_TYPE_ID");
        public final static Property LeaveName = new Property(1, String.class, "leaveName", false, "LEAVE_NAME");
        /**
         * Typed as Integer rather than int, so a NULL column can come back as null instead of a
         * number.
         */
        public final static Property MaxLeaveDay = new Property(2, Integer.class, "maxLeaveDay", false, "MAX_LEAVE_DAY");
        public final static Property MaxLeaveTime = new Property(3, Integer.class, "maxLeaveTime", false, "MAX_LEAVE_TIME");
        public final static Property IsCntHoliday = new Property(4, String.class, "isCntHoliday", false, "IS_CNT_HOLIDAY");
        public final static Property IsActive = new Property(5, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property SeqNo = new Property(6, Integer.class, "SeqNo", false, "SEQ_NO");
        public final static Property IsAllowHalfDayLeave = new Property(7, String.class, "IsAllowHalfDayLeave", false, "IS_ALLOW_HALF_DAY_LEAVE");
        public final static Property SexAllowance = new Property(8, Integer.class, "sexAllowance", false, "SEX_ALLOWANCE");
    }


    public MasLeaveTypeDao(DaoConfig config) {
        super(config);
    }

    public MasLeaveTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MAS_LEAVE_TYPE"
        // (...). Run on a database that already has the table, it then does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_LEAVE_TYPE\" (" + //
                "\"LEAVE_TYPE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: leaveTypeId
                "\"LEAVE_NAME\" TEXT," + // 1: leaveName
                "\"MAX_LEAVE_DAY\" INTEGER," + // 2: maxLeaveDay
                "\"MAX_LEAVE_TIME\" INTEGER," + // 3: maxLeaveTime
                "\"IS_CNT_HOLIDAY\" TEXT," + // 4: isCntHoliday
                "\"IS_ACTIVE\" TEXT," + // 5: isActive
                "\"SEQ_NO\" INTEGER," + // 6: SeqNo
                "\"IS_ALLOW_HALF_DAY_LEAVE\" TEXT," + // 7: IsAllowHalfDayLeave
                "\"SEX_ALLOWANCE\" INTEGER);"); // 8: sexAllowance
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail. With true,
        // the statement becomes DROP TABLE IF EXISTS "MAS_LEAVE_TYPE".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_LEAVE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasLeaveType entity) {
        // Resets every parameter to NULL first. The null checks below skip binding, so without
        // this reset a reused statement would keep the previous entity's value in any column whose
        // field is now null.
        stmt.clearBindings();
        // The key is a primitive long and is always bound, so an entity never saved before is
        // inserted with whatever id it currently holds.
        stmt.bindLong(1, entity.getLeaveTypeId());
 
        String leaveName = entity.getLeaveName();
        if (leaveName != null) {
            stmt.bindString(2, leaveName);
        }
 
        Integer MaxLeaveDay = entity.getMaxLeaveDay();
        if (MaxLeaveDay != null) {
            stmt.bindLong(3, MaxLeaveDay);
        }
 
        Integer MaxLeaveTime = entity.getMaxLeaveTime();
        if (MaxLeaveTime != null) {
            stmt.bindLong(4, MaxLeaveTime);
        }
 
        String IsCntHoliday = entity.getIsCntHoliday();
        if (IsCntHoliday != null) {
            stmt.bindString(5, IsCntHoliday);
        }
 
        String IsActive = entity.getIsActive();
        if (IsActive != null) {
            stmt.bindString(6, IsActive);
        }
 
        Integer SeqNo = entity.getSeqNo();
        if (SeqNo != null) {
            stmt.bindLong(7, SeqNo);
        }
 
        String IsAllowHalfDayLeave = entity.getIsAllowHalfDayLeave();
        if (IsAllowHalfDayLeave != null) {
            stmt.bindString(8, IsAllowHalfDayLeave);
        }
 
        Integer SexAllowance = entity.getSexAllowance();
        if (SexAllowance != null) {
            stmt.bindLong(9, SexAllowance);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasLeaveType entity) {
        // Repeats the steps of the DatabaseStatement overload above for the platform
        // SQLiteStatement. The two must stay in step so that either path writes identical rows.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLeaveTypeId());
 
        String leaveName = entity.getLeaveName();
        if (leaveName != null) {
            stmt.bindString(2, leaveName);
        }
 
        Integer MaxLeaveDay = entity.getMaxLeaveDay();
        if (MaxLeaveDay != null) {
            stmt.bindLong(3, MaxLeaveDay);
        }
 
        Integer MaxLeaveTime = entity.getMaxLeaveTime();
        if (MaxLeaveTime != null) {
            stmt.bindLong(4, MaxLeaveTime);
        }
 
        String IsCntHoliday = entity.getIsCntHoliday();
        if (IsCntHoliday != null) {
            stmt.bindString(5, IsCntHoliday);
        }
 
        String IsActive = entity.getIsActive();
        if (IsActive != null) {
            stmt.bindString(6, IsActive);
        }
 
        Integer SeqNo = entity.getSeqNo();
        if (SeqNo != null) {
            stmt.bindLong(7, SeqNo);
        }
 
        String IsAllowHalfDayLeave = entity.getIsAllowHalfDayLeave();
        if (IsAllowHalfDayLeave != null) {
            stmt.bindString(8, IsAllowHalfDayLeave);
        }
 
        Integer SexAllowance = entity.getSexAllowance();
        if (SexAllowance != null) {
            stmt.bindLong(9, SexAllowance);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. The offset lets the entity's
        // columns start later in a wider row; for example, offset 3 reads the id from column 3.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasLeaveType readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, so a NULL column becomes a
        // Java null and not whatever getInt or getString would return for it. Only the key is read
        // directly. For example, a row (4, "Sick", NULL, ...) gives leaveTypeId 4, leaveName
        // "Sick" and maxLeaveDay null.
        MasLeaveType entity = new MasLeaveType( //
            cursor.getLong(offset + 0), // leaveTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // leaveName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // MaxLeaveDay
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // MaxLeaveTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // IsCntHoliday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // IsActive
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // SeqNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // IsAllowHalfDayLeave
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // SexAllowance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasLeaveType entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor call above. Every field is overwritten, and NULL columns set their fields to
        // null.
        entity.setLeaveTypeId(cursor.getLong(offset + 0));
        entity.setLeaveName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxLeaveDay(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxLeaveTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsCntHoliday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeqNo(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsAllowHalfDayLeave(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSexAllowance(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasLeaveType entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, and bindValues always binds the
        // key. The row id written back here therefore equals the id that was inserted, so 12 stays
        // 12.
        entity.setLeaveTypeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasLeaveType entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getLeaveTypeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MasLeaveType entity) {
        // The key is long, so it can be really 0 if it's not persisted yet.
        // There is no way to say if it's null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill existing objects through the three-argument
        // readEntity instead of only building new ones.
        return true;
    }
    
}
