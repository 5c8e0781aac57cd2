/*
 * Maps MasLocation objects to and from rows of the MAS_LOCATION SQLite table through greenDAO's
 * AbstractDao. The column order is shared by the Properties ordinals, the CREATE TABLE statement,
 * the 1-based bind indexes and the cursor offsets, so all four must change together. Location text
 * and location type are NOT NULL columns and are written and read without null checks. The other
 * non-key columns may be NULL and map to a Java null. MasLocation's distance field has no column
 * here, so it is not stored, and objects built by readEntity have it unset.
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
 * DAO for table "MAS_LOCATION".
 */
public class MasLocationDao extends AbstractDao<MasLocation, Long> {

    public static final String TABLENAME = "MAS_LOCATION";

    /**
     * Properties of entity MasLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocationId = new Property(0, long.class, "locationId", true, "LOCATION_ID");
        public final static Property LocationText = new Property(1, String.class, "locationText", false, "LOCATION_TEXT");
        public final static Property IsActive = new Property(2, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property Latitude = new Property(3, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, String.class, "longitude", false, "LONGITUDE");
        /**
         * Uses int.class, unlike the Long owner id, to match the primitive field and the NOT NULL
         * column.
         */
        public final static Property LocationType = new Property(5, int.class, "locationType", false, "LOCATION_TYPE");
        public final static Property IsUsedForClockCheck = new Property(6, String.class, "isUsedForClockCheck", false, "IS_USED_FOR_CLOCK_CHECK");
        public final static Property IsUsedForJobClockCheck = new Property(7, String.class, "isUsedForJobClockCheck", false, "IS_USED_FOR_JOB_CLOCK_CHECK");
        public final static Property OwnerId = new Property(8, Long.class, "ownerId", false, "OWNER_ID");
    }


    public MasLocationDao(DaoConfig config) {
        super(config);
    }

    public MasLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on LOCATION_TEXT and LOCATION_TYPE makes SQLite reject a row missing either
        // value. This matches the binds and reads below, which skip null checks for these two
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_LOCATION\" (" + //
                "\"LOCATION_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: locationId
                "\"LOCATION_TEXT\" TEXT NOT NULL ," + // 1: locationText
                "\"IS_ACTIVE\" TEXT," + // 2: isActive
                "\"LATITUDE\" TEXT," + // 3: latitude
                "\"LONGITUDE\" TEXT," + // 4: longitude
                "\"LOCATION_TYPE\" INTEGER NOT NULL ," + // 5: locationType
                "\"IS_USED_FOR_CLOCK_CHECK\" TEXT," + // 6: isUsedForClockCheck
                "\"IS_USED_FOR_JOB_CLOCK_CHECK\" TEXT," + // 7: isUsedForJobClockCheck
                "\"OWNER_ID\" INTEGER);"); // 8: ownerId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasLocation entity) {
        // Resets all parameters to NULL, so that fields skipped below for being null do not keep
        // values bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLocationId());
        // Bound without a null check because the column is NOT NULL, so the location text must be
        // set before saving.
        stmt.bindString(2, entity.getLocationText());
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(3, isActive);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
        // The primitive type is always bound, so 0 is stored if it was never set.
        stmt.bindLong(6, entity.getLocationType());
 
        String isUsedForClockCheck = entity.getIsUsedForClockCheck();
        if (isUsedForClockCheck != null) {
            stmt.bindString(7, isUsedForClockCheck);
        }
 
        String isUsedForJobClockCheck = entity.getIsUsedForJobClockCheck();
        if (isUsedForJobClockCheck != null) {
            stmt.bindString(8, isUsedForJobClockCheck);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            // A null owner id leaves parameter 9 at the NULL set by clearBindings.
            stmt.bindLong(9, ownerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasLocation entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement. The platform
        // bindString throws IllegalArgumentException on null, so a null location text fails at
        // this bind rather than in the database.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLocationId());
        stmt.bindString(2, entity.getLocationText());
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(3, isActive);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
        stmt.bindLong(6, entity.getLocationType());
 
        String isUsedForClockCheck = entity.getIsUsedForClockCheck();
        if (isUsedForClockCheck != null) {
            stmt.bindString(7, isUsedForClockCheck);
        }
 
        String isUsedForJobClockCheck = entity.getIsUsedForJobClockCheck();
        if (isUsedForJobClockCheck != null) {
            stmt.bindString(8, isUsedForJobClockCheck);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(9, ownerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the long key from the first column of the entity's block, shifted by the offset;
        // with offset 0 that is column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasLocation readEntity(Cursor cursor, int offset) {
        // Location text and type are read without isNull because their columns are NOT NULL. Owner
        // id uses isNull, so a row with OWNER_ID NULL yields getOwnerId() == null. Distance stays
        // unset because the constructor does not take it.
        MasLocation entity = new MasLocation( //
            cursor.getLong(offset + 0), // locationId
            cursor.getString(offset + 1), // locationText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // isActive
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longitude
            cursor.getInt(offset + 5), // locationType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isUsedForClockCheck
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isUsedForJobClockCheck
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // ownerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasLocation entity, int offset) {
        // Refills an existing object with the same mapping, leaving its distance as it was, since
        // no column feeds it.
        entity.setLocationId(cursor.getLong(offset + 0));
        entity.setLocationText(cursor.getString(offset + 1));
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocationType(cursor.getInt(offset + 5));
        entity.setIsUsedForClockCheck(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUsedForJobClockCheck(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOwnerId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasLocation entity, long rowId) {
        // The key column is SQLite's rowid alias and is always bound, so the row id written back
        // equals the id the entity was inserted with.
        entity.setLocationId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasLocation entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getLocationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MasLocation entity) {
        // The key is long, so it can be really 0 if it's not persisted yet.
        // There is no way to say if it's null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill existing MasLocation objects through the
        // three-argument readEntity.
        return true;
    }
    
}
