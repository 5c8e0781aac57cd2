/*
 * Converts MasProject objects to and from rows of MAS_PROJECT for greenDAO's AbstractDao, with the
 * Long PROJECT_ID as the key. One column order runs through every hook: projectId, projectName,
 * iconFileName, isActive. It is shared by the Properties ordinals, the CREATE TABLE text, the
 * 1-based bind indexes and the cursor offsets. Only the id is NOT NULL. Each of the three text
 * columns is bound only when it is set, and is read back as null when the cell is NULL, so a null
 * field survives a round trip through the table.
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
 * DAO for table "MAS_PROJECT".
 */
public class MasProjectDao extends AbstractDao<MasProject, Long> {

    public static final String TABLENAME = "MAS_PROJECT";

    /**
     * Properties of entity MasProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes PROJECT_ID the key, and ordinal n maps to bind
         * index n+1, so IsActive (ordinal 3) is bound at index 4.
         */
        public final static Property ProjectId = new Property(0, long.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property IconFileName = new Property(2, String.class, "iconFileName", false, "ICON_FILE_NAME");
        public final static Property IsActive = new Property(3, String.class, "isActive", false, "IS_ACTIVE");
    }


    public MasProjectDao(DaoConfig config) {
        super(config);
    }

    public MasProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if MAS_PROJECT already
        // exists; "IF NOT EXISTS " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_PROJECT\" (" + //
                "\"PROJECT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"ICON_FILE_NAME\" TEXT," + // 2: iconFileName
                "\"IS_ACTIVE\" TEXT);"); // 3: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds DROP TABLE "MAS_PROJECT" or DROP TABLE IF EXISTS "MAS_PROJECT"; only the second
        // form can run safely when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasProject entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // Bound without a check because getProjectId returns a primitive long.
        stmt.bindLong(1, entity.getProjectId());
 
        // A null name leaves index 2 unbound; for example, a project with only an id and an icon
        // binds indexes 1 and 3, and PROJECT_NAME is stored as NULL.
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String iconFileName = entity.getIconFileName();
        if (iconFileName != null) {
            stmt.bindString(3, iconFileName);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(4, isActive);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasProject entity) {
        // Mirrors the DatabaseStatement variant for a raw SQLiteStatement: same indexes, same
        // skipped nulls.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProjectId());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String iconFileName = entity.getIconFileName();
        if (iconFileName != null) {
            stmt.bindString(3, iconFileName);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(4, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this table's columns, so it is read at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasProject readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 and a row whose ICON_FILE_NAME is NULL, the entity gets its id,
        // its name, a null iconFileName and its isActive value; isNull is checked first so a NULL
        // cell stays null instead of whatever getString would return.
        MasProject entity = new MasProject( //
            cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconFileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasProject entity, int offset) {
        // Overwrites every field of the given instance, including setting a field to null when its
        // cell is NULL, so no value from the instance's earlier state is kept.
        entity.setProjectId(cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasProject entity, long rowId) {
        // PROJECT_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setProjectId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasProject entity) {
        if(entity != null) {
            // Returns the primitive id boxed, so a non-null entity never has a null key.
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MasProject entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that MasProject entities may be updated after insert.
        return true;
    }
    
}
