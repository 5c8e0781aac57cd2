/*
 * Maps UserEnvironment objects to rows of the USER_ENVIRONMENT table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the bindValues overloads write an
 * entity's five fields into statement parameters, and the readEntity overloads read them back from
 * cursor columns starting at a caller-given offset. The key USER_ENVIRONMENT_ID is read by readKey
 * and getKey, and is set from the insert's rowid in updateKeyAfterInsert. The column order is the
 * same in Properties, the CREATE TABLE text, the bind indices and the cursor offsets, so a column
 * change must be made in all four places.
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
 * DAO for table "USER_ENVIRONMENT".
 */
public class UserEnvironmentDao extends AbstractDao<UserEnvironment, Long> {

    /**
     * createTable and dropTable spell the table name out rather than reading this constant, so
     * renaming the table needs edits there as well.
     */
    public static final String TABLENAME = "USER_ENVIRONMENT";

    /**
     * Properties of entity UserEnvironment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and true marks the primary key. The key uses
         * primitive long, so an entity's key can never be null.
         */
        public final static Property UserEnvironmentId = new Property(0, long.class, "userEnvironmentId", true, "USER_ENVIRONMENT_ID");
        /**
         * The boxed Long and String types of ordinals 1 to 4 allow null, which matches the columns
         * that have no NOT NULL constraint.
         */
        public final static Property ClientId = new Property(1, Long.class, "clientId", false, "CLIENT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property EnvName = new Property(3, String.class, "envName", false, "ENV_NAME");
        public final static Property EnvValue = new Property(4, String.class, "envValue", false, "ENV_VALUE");
    }


    public UserEnvironmentDao(DaoConfig config) {
        super(config);
    }

    public UserEnvironmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in Properties ordinal order 0 to 4, and the bind and read code
        // depend on that order.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENVIRONMENT\" (" + //
                "\"USER_ENVIRONMENT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: userEnvironmentId
                "\"CLIENT_ID\" INTEGER," + // 1: clientId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"ENV_NAME\" TEXT," + // 3: envName
                "\"ENV_VALUE\" TEXT);"); // 4: envValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of passing
        // silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENVIRONMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEnvironment entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // SQLite parameters are 1-based, so each bind index is the Properties ordinal plus one.
        // For example, clientId has ordinal 1 and binds at index 2.
        stmt.bindLong(1, entity.getUserEnvironmentId());
 
        // A null boxed value is skipped, so its cleared parameter inserts SQL NULL.
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(2, clientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(4, envName);
        }
 
        String envValue = entity.getEnvValue();
        if (envValue != null) {
            stmt.bindString(5, envValue);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEnvironment entity) {
        stmt.clearBindings();
        // The key is bound without a null check because it is a primitive long.
        stmt.bindLong(1, entity.getUserEnvironmentId());
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(2, clientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(4, envName);
        }
 
        String envValue = entity.getEnvValue();
        if (envValue != null) {
            stmt.bindString(5, envValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. The offset lets the caller read an
        // entity that starts partway along a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEnvironment readEntity(Cursor cursor, int offset) {
        // The isNull checks are needed because getLong returns 0 for a NULL column, which would
        // turn a missing clientId into 0 instead of null.
        UserEnvironment entity = new UserEnvironment( //
            cursor.getLong(offset + 0), // userEnvironmentId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // envName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // envValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEnvironment entity, int offset) {
        // This overload refills an existing entity in place, using the same offsets as the
        // constructor version above.
        entity.setUserEnvironmentId(cursor.getLong(offset + 0));
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEnvName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnvValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserEnvironment entity, long rowId) {
        // USER_ENVIRONMENT_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setUserEnvironmentId(rowId);
        // The returned rowid becomes the key the base class associates with the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEnvironment entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUserEnvironmentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserEnvironment entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity type.
        return true;
    }
    
}
