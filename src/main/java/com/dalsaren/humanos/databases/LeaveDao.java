/*
 * Maps Leave objects to rows of the SQLite table LEAVE through greenDAO's AbstractDao, keyed by
 * the long leave id. createTable and dropTable manage the schema. bindValues writes an entity's 23
 * fields into statement parameters 1 to 23. readKey and the two readEntity methods read those
 * fields back from a cursor, starting at a given column offset. Every column is addressed by
 * position, so the Property ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets must all stay in the same order. Dates are stored as INTEGER millisecond values,
 * and absent nullable fields are stored as SQL NULL.
 */
package com.dalsaren.humanos.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEAVE".
*/
public class LeaveDao extends AbstractDao<Leave, Long> {

    /**
     * createTable and dropTable spell this name out again as a literal, so renaming the table
     * means changing it in all three places.
     */
    public static final String TABLENAME = "LEAVE";

    /**
     * Properties of entity Leave.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset used
         * in readEntity and is one less than the bind index used in bindValues, so LeaveId at 0
         * binds at 1 and Reason at 3 binds at 4. Only LeaveId carries the primary-key flag true.
         */
        public final static Property LeaveId = new Property(0, long.class, "leaveId", true, "LEAVE_ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property LeaveTypeId = new Property(2, long.class, "leaveTypeId", false, "LEAVE_TYPE_ID");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        /**
         * Date properties map to INTEGER columns that hold Date.getTime() milliseconds.
         */
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property IsIncHoliday = new Property(6, String.class, "isIncHoliday", false, "IS_INC_HOLIDAY");
        public final static Property IsAllDayLeave = new Property(7, String.class, "isAllDayLeave", false, "IS_ALL_DAY_LEAVE");
        /**
         * Boxed types such as Double, Integer and Long mark columns that allow NULL.
         * Primitive-typed properties such as LeaveStatus map to NOT NULL columns.
         */
        public final static Property AmountDay = new Property(8, Double.class, "amountDay", false, "AMOUNT_DAY");
        public final static Property AmountTime = new Property(9, Integer.class, "amountTime", false, "AMOUNT_TIME");
        public final static Property IsAdmin = new Property(10, String.class, "isAdmin", false, "IS_ADMIN");
        public final static Property LeaveStatus = new Property(11, int.class, "leaveStatus", false, "LEAVE_STATUS");
        public final static Property AttnFile = new Property(12, String.class, "attnFile", false, "ATTN_FILE");
        public final static Property ChildBirthday = new Property(13, java.util.Date.class, "childBirthday", false, "CHILD_BIRTHDAY");
        public final static Property Note = new Property(14, String.class, "note", false, "NOTE");
        public final static Property IsDeleted = new Property(15, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property ApproveUserId = new Property(16, Long.class, "approveUserId", false, "APPROVE_USER_ID");
        public final static Property ApproveTime = new Property(17, java.util.Date.class, "approveTime", false, "APPROVE_TIME");
        public final static Property CreateTime = new Property(18, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property LeaveText = new Property(19, String.class, "leaveText", false, "LEAVE_TEXT");
        public final static Property LeaveChoice = new Property(20, String.class, "leaveChoice", false, "LEAVE_CHOICE");
        public final static Property NextApproverId = new Property(21, Long.class, "nextApproverId", false, "NEXT_APPROVER_ID");
        public final static Property NextApproverId2 = new Property(22, Long.class, "nextApproverId2", false, "NEXT_APPROVER_ID2");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public LeaveDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession that owns it as well as its table configuration.
     */
    public LeaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has LEAVE does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LEAVE_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias;
        // updateKeyAfterInsert relies on that. The columns marked NOT NULL are the ones that
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAVE\" (" + //
                "\"LEAVE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: leaveId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"LEAVE_TYPE_ID\" INTEGER NOT NULL ," + // 2: leaveTypeId
                "\"REASON\" TEXT," + // 3: reason
                "\"START_DATE\" INTEGER NOT NULL ," + // 4: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 5: endDate
                "\"IS_INC_HOLIDAY\" TEXT NOT NULL ," + // 6: isIncHoliday
                "\"IS_ALL_DAY_LEAVE\" TEXT NOT NULL ," + // 7: isAllDayLeave
                "\"AMOUNT_DAY\" REAL," + // 8: amountDay
                "\"AMOUNT_TIME\" INTEGER," + // 9: amountTime
                "\"IS_ADMIN\" TEXT NOT NULL ," + // 10: isAdmin
                "\"LEAVE_STATUS\" INTEGER NOT NULL ," + // 11: leaveStatus
                "\"ATTN_FILE\" TEXT," + // 12: attnFile
                "\"CHILD_BIRTHDAY\" INTEGER," + // 13: childBirthday
                "\"NOTE\" TEXT," + // 14: note
                "\"IS_DELETED\" TEXT," + // 15: isDeleted
                "\"APPROVE_USER_ID\" INTEGER," + // 16: approveUserId
                "\"APPROVE_TIME\" INTEGER," + // 17: approveTime
                "\"CREATE_TIME\" INTEGER," + // 18: createTime
                "\"LEAVE_TEXT\" TEXT," + // 19: leaveText
                "\"LEAVE_CHOICE\" TEXT," + // 20: leaveChoice
                "\"NEXT_APPROVER_ID\" INTEGER," + // 21: nextApproverId
                "\"NEXT_APPROVER_ID2\" INTEGER);"); // 22: nextApproverId2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing. Dropping the table removes every stored leave row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Leave entity) {
        // The statement can be reused from one entity to the next. Clearing it first means each
        // parameter skipped by a null check below comes out as SQL NULL, rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
        // Parameter indexes start at 1, so each index is the matching Property ordinal plus one.
        stmt.bindLong(1, entity.getLeaveId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getLeaveTypeId());
 
        String reason = entity.getReason();
        // Nullable fields are bound only when present. A null field leaves its parameter cleared,
        // which stores NULL.
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        // startDate and endDate have no null check, so both must be set before an insert or
        // update, or getTime throws NullPointerException. They are stored as epoch milliseconds;
        // for example, new Date(1500) binds 1500.
        stmt.bindLong(5, entity.getStartDate().getTime());
        stmt.bindLong(6, entity.getEndDate().getTime());
        // These String columns are NOT NULL and are bound without a check, so the entity must
        // supply non-null values for them.
        stmt.bindString(7, entity.getIsIncHoliday());
        stmt.bindString(8, entity.getIsAllDayLeave());
 
        Double amountDay = entity.getAmountDay();
        if (amountDay != null) {
            // The Double is unboxed into the REAL column.
            stmt.bindDouble(9, amountDay);
        }
 
        Integer amountTime = entity.getAmountTime();
        if (amountTime != null) {
            // The Integer is widened to long for the INTEGER column.
            stmt.bindLong(10, amountTime);
        }
        stmt.bindString(11, entity.getIsAdmin());
        // leaveStatus is a primitive int, so it is bound on every call.
        stmt.bindLong(12, entity.getLeaveStatus());
 
        String attnFile = entity.getAttnFile();
        if (attnFile != null) {
            stmt.bindString(13, attnFile);
        }
 
        java.util.Date childBirthday = entity.getChildBirthday();
        if (childBirthday != null) {
            // Like the other dates, childBirthday is stored as Date.getTime() milliseconds.
            stmt.bindLong(14, childBirthday.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(16, isDeleted);
        }
 
        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(17, approveUserId);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(18, approveTime.getTime());
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime.getTime());
        }
 
        String leaveText = entity.getLeaveText();
        if (leaveText != null) {
            stmt.bindString(20, leaveText);
        }
 
        String leaveChoice = entity.getLeaveChoice();
        if (leaveChoice != null) {
            stmt.bindString(21, leaveChoice);
        }
 
        Long nextApproverId = entity.getNextApproverId();
        if (nextApproverId != null) {
            stmt.bindLong(22, nextApproverId);
        }
 
        Long nextApproverId2 = entity.getNextApproverId2();
        if (nextApproverId2 != null) {
            stmt.bindLong(23, nextApproverId2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Leave entity) {
        // Performs the same binding as the DatabaseStatement overload, but against Android's
        // SQLiteStatement directly. Any change to column order or null handling in one overload
        // has to be repeated in the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLeaveId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getLeaveTypeId());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        // As in the other overload, startDate and endDate must be non-null here.
        stmt.bindLong(5, entity.getStartDate().getTime());
        stmt.bindLong(6, entity.getEndDate().getTime());
        stmt.bindString(7, entity.getIsIncHoliday());
        stmt.bindString(8, entity.getIsAllDayLeave());
 
        Double amountDay = entity.getAmountDay();
        if (amountDay != null) {
            stmt.bindDouble(9, amountDay);
        }
 
        Integer amountTime = entity.getAmountTime();
        if (amountTime != null) {
            stmt.bindLong(10, amountTime);
        }
        stmt.bindString(11, entity.getIsAdmin());
        stmt.bindLong(12, entity.getLeaveStatus());
 
        String attnFile = entity.getAttnFile();
        if (attnFile != null) {
            stmt.bindString(13, attnFile);
        }
 
        java.util.Date childBirthday = entity.getChildBirthday();
        if (childBirthday != null) {
            stmt.bindLong(14, childBirthday.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(16, isDeleted);
        }
 
        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(17, approveUserId);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(18, approveTime.getTime());
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime.getTime());
        }
 
        String leaveText = entity.getLeaveText();
        if (leaveText != null) {
            stmt.bindString(20, leaveText);
        }
 
        String leaveChoice = entity.getLeaveChoice();
        if (leaveChoice != null) {
            stmt.bindString(21, leaveChoice);
        }
 
        Long nextApproverId = entity.getNextApproverId();
        if (nextApproverId != null) {
            stmt.bindLong(22, nextApproverId);
        }
 
        Long nextApproverId2 = entity.getNextApproverId2();
        if (nextApproverId2 != null) {
            stmt.bindLong(23, nextApproverId2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which is LEAVE_ID at position
        // offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Leave readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's 23 columns begin, so the same reader works when
        // a row carries other columns first; with offset 5, reason is read from column 8. getLong,
        // getInt and getDouble return primitives and cannot yield null. Each nullable column is
        // therefore tested with isNull first, which keeps a NULL as null instead of turning it
        // into a number or a Date built from one.
        Leave entity = new Leave( //
            cursor.getLong(offset + 0), // leaveId
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // leaveTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
            new java.util.Date(cursor.getLong(offset + 4)), // startDate
            new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.getString(offset + 6), // isIncHoliday
            cursor.getString(offset + 7), // isAllDayLeave
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // amountDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // amountTime
            cursor.getString(offset + 10), // isAdmin
            cursor.getInt(offset + 11), // leaveStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // attnFile
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // childBirthday
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // note
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isDeleted
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // approveUserId
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // approveTime
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // leaveText
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // leaveChoice
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // nextApproverId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // nextApproverId2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Leave entity, int offset) {
        // Refreshes an existing Leave in place, using the same column layout and null handling as
        // the constructor-based readEntity. The two readers must stay in step.
        entity.setLeaveId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setLeaveTypeId(cursor.getLong(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsIncHoliday(cursor.getString(offset + 6));
        entity.setIsAllDayLeave(cursor.getString(offset + 7));
        entity.setAmountDay(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setAmountTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsAdmin(cursor.getString(offset + 10));
        entity.setLeaveStatus(cursor.getInt(offset + 11));
        entity.setAttnFile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChildBirthday(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setApproveUserId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setApproveTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setLeaveText(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLeaveChoice(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNextApproverId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setNextApproverId2(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Leave entity, long rowId) {
        // rowId is the SQLite row id of the inserted row. It equals LEAVE_ID because that column
        // is the INTEGER PRIMARY KEY, so the entity is given the id that was just stored.
        entity.setLeaveId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Leave entity) {
        // leaveId is a primitive long, so a null result only comes from a null entity.
        if(entity != null) {
            return entity.getLeaveId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Leave entity) {
        // Every call throws, so callers cannot use hasKey on Leave objects.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares Leave instances updateable, which lets greenDAO refresh them
        // through the in-place readEntity.
        return true;
    }
    
}
