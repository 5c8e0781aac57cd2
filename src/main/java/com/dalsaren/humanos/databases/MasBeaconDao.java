/*
 * Maps MasBeacon objects to and from rows of the MAS_BEACON table for greenDAO's AbstractDao,
 * which calls these hooks as it inserts, updates, loads and refreshes rows keyed by the Long
 * BEACON_ID. Every hook relies on one column order: beaconId, locationId, majorValue, minorValue,
 * isActive. That order is repeated by the Properties ordinals, the CREATE TABLE text, the 1-based
 * bind indexes and the cursor offsets, so adding or moving a column means changing all four
 * together. The two static helpers run schema SQL directly on the Database they are given.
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
 * DAO for table "MAS_BEACON".
 */
public class MasBeaconDao extends AbstractDao<MasBeacon, Long> {

    public static final String TABLENAME = "MAS_BEACON";

    /**
     * Properties of entity MasBeacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks BEACON_ID as the primary key, and each ordinal is the column's
         * position in the table, so ordinal n is bound at statement index n+1.
         */
        public final static Property BeaconId = new Property(0, long.class, "beaconId", true, "BEACON_ID");
        public final static Property LocationId = new Property(1, long.class, "locationId", false, "LOCATION_ID");
        public final static Property MajorValue = new Property(2, int.class, "majorValue", false, "MAJOR_VALUE");
        public final static Property MinorValue = new Property(3, int.class, "minorValue", false, "MINOR_VALUE");
        /**
         * isActive is the only column typed as an object, so it is also the only one the table
         * lets be NULL.
         */
        public final static Property IsActive = new Property(4, String.class, "isActive", false, "IS_ACTIVE");
    }


    public MasBeaconDao(DaoConfig config) {
        super(config);
    }

    public MasBeaconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MAS_BEACON" (...),
        // so a second call leaves an existing table and its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_BEACON\" (" + //
                "\"BEACON_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: beaconId
                "\"LOCATION_ID\" INTEGER NOT NULL ," + // 1: locationId
                "\"MAJOR_VALUE\" INTEGER NOT NULL ," + // 2: majorValue
                "\"MINOR_VALUE\" INTEGER NOT NULL ," + // 3: minorValue
                "\"IS_ACTIVE\" TEXT);"); // 4: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_BEACON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasBeacon entity) {
        // Null fields are skipped, so clearing first leaves them NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        // The four numeric columns are bound without a null check, in line with their NOT NULL
        // declarations.
        stmt.bindLong(1, entity.getBeaconId());
        stmt.bindLong(2, entity.getLocationId());
        stmt.bindLong(3, entity.getMajorValue());
        stmt.bindLong(4, entity.getMinorValue());
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(5, isActive);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasBeacon entity) {
        // Same indexes and null handling as the DatabaseStatement variant above, for a raw
        // SQLiteStatement; keep the two in step when columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBeaconId());
        stmt.bindLong(2, entity.getLocationId());
        stmt.bindLong(3, entity.getMajorValue());
        stmt.bindLong(4, entity.getMinorValue());
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(5, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row: 0 for a plain load, later
        // when the row is part of a wider joined result.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasBeacon readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, beaconId is read from column 3 and isActive from column 7; only
        // isActive is tested for NULL, because the other four columns are NOT NULL.
        MasBeacon entity = new MasBeacon( //
            cursor.getLong(offset + 0), // beaconId
            cursor.getLong(offset + 1), // locationId
            cursor.getInt(offset + 2), // majorValue
            cursor.getInt(offset + 3), // minorValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasBeacon entity, int offset) {
        // Fills an existing instance instead of building a new one, using exactly the same offsets
        // as the constructor variant above.
        entity.setBeaconId(cursor.getLong(offset + 0));
        entity.setLocationId(cursor.getLong(offset + 1));
        entity.setMajorValue(cursor.getInt(offset + 2));
        entity.setMinorValue(cursor.getInt(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasBeacon entity, long rowId) {
        // BEACON_ID is an INTEGER PRIMARY KEY, so it aliases the rowid returned by the insert.
        entity.setBeaconId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasBeacon entity) {
        if(entity != null) {
            // The primitive id comes back boxed, so null is returned only for a null entity.
            return entity.getBeaconId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MasBeacon entity) {
        // The key is a primitive long, so there is no unset-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type may be updated after they are
        // stored.
        return true;
    }
    
}
