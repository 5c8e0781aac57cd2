/*
 * Maps TaskUserAssignment objects to and from rows of TASK_USER_ASSIGNMENT for greenDAO's
 * AbstractDao, with the Long TASK_USER_ASSIGNMENT_ID as the key. Each row links one task id to one
 * user id through two NOT NULL integer columns, plus a nullable IS_DELETED text flag. The hooks
 * share the column order taskUserAssignmentId, taskId, userId, isDeleted, repeated by the
 * Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets. Any column
 * change has to be made in all of them.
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
 * DAO for table "TASK_USER_ASSIGNMENT".
 */
public class TaskUserAssignmentDao extends AbstractDao<TaskUserAssignment, Long> {

    public static final String TABLENAME = "TASK_USER_ASSIGNMENT";

    /**
     * Properties of entity TaskUserAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set; ordinal 0 binds at index 1 and is read
         * at offset + 0.
         */
        public final static Property TaskUserAssignmentId = new Property(0, long.class, "taskUserAssignmentId", true, "TASK_USER_ASSIGNMENT_ID");
        public final static Property TaskId = new Property(1, long.class, "taskId", false, "TASK_ID");
        /**
         * TaskId and UserId are plain column values: the table declares no foreign key or
         * uniqueness on them, so the same pair can appear in more than one row.
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property IsDeleted = new Property(3, String.class, "isDeleted", false, "IS_DELETED");
    }


    public TaskUserAssignmentDao(DaoConfig config) {
        super(config);
    }

    public TaskUserAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "TASK_USER_ASSIGNMENT" (...), so rows already stored are kept.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_USER_ASSIGNMENT\" (" + //
                "\"TASK_USER_ASSIGNMENT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: taskUserAssignmentId
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: taskId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"IS_DELETED\" TEXT);"); // 3: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all of its rows; the IF EXISTS form avoids a failure when the table
        // is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_USER_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskUserAssignment entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The id and the two link ids are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(1, entity.getTaskUserAssignmentId());
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getUserId());
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(4, isDeleted);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskUserAssignment entity) {
        // Same binding as the DatabaseStatement variant, for a raw SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskUserAssignmentId());
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getUserId());
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(4, isDeleted);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns, wherever they start in the row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskUserAssignment readEntity(Cursor cursor, int offset) {
        // Example: with offset 4 in a joined row, taskId is read from column 5 and isDeleted from
        // column 7, and isDeleted becomes null when that cell is NULL.
        TaskUserAssignment entity = new TaskUserAssignment( //
            cursor.getLong(offset + 0), // taskUserAssignmentId
            cursor.getLong(offset + 1), // taskId
            cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskUserAssignment entity, int offset) {
        // Refreshes the given instance in place, with the same offsets as the constructor variant.
        entity.setTaskUserAssignmentId(cursor.getLong(offset + 0));
        entity.setTaskId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setIsDeleted(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskUserAssignment entity, long rowId) {
        // TASK_USER_ASSIGNMENT_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setTaskUserAssignmentId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskUserAssignment entity) {
        if(entity != null) {
            // The primitive id comes back boxed; null is returned only for a null entity.
            return entity.getTaskUserAssignmentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskUserAssignment entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that assignments may be updated after they are stored.
        return true;
    }
    
}
