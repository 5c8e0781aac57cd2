/*
 * Ties the app's entity tables to one greenDAO schema. The static helpers create or drop every
 * table in a fixed order. The constructor registers every DAO class so the base class builds a
 * DaoConfig for each, and newSession hands those configs to a DaoSession. OpenHelper runs
 * createAllTables when Android first creates the database file, and DevOpenHelper answers an
 * upgrade by dropping and recreating every table, so under it a version change wipes stored rows.
 */
package com.dalsaren.humanos.databases;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to the open helper; raising it sends an existing database
     * through onUpgrade, which under DevOpenHelper drops all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE TABLE fail, and the
        // tables after it are not reached.
        ContactDao.createTable(db, ifNotExists);
        ContactDetailDao.createTable(db, ifNotExists);
        HolidayDao.createTable(db, ifNotExists);
        JobDao.createTable(db, ifNotExists);
        JobPhotoDao.createTable(db, ifNotExists);
        JobSignDao.createTable(db, ifNotExists);
        LeaveDao.createTable(db, ifNotExists);
        MasBeaconDao.createTable(db, ifNotExists);
        MasExpenseTypeDao.createTable(db, ifNotExists);
        MasLeaveTypeDao.createTable(db, ifNotExists);
        MasLocationDao.createTable(db, ifNotExists);
        MasProjectDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        RequestAttendanceDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        TaskUserAssignmentDao.createTable(db, ifNotExists);
        TimeAttendanceDao.createTable(db, ifNotExists);
        UserEnvironmentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // onUpgrade passes ifExists true, so a table absent from the old database does not stop
        // the drops that follow.
        ContactDao.dropTable(db, ifExists);
        ContactDetailDao.dropTable(db, ifExists);
        HolidayDao.dropTable(db, ifExists);
        JobDao.dropTable(db, ifExists);
        JobPhotoDao.dropTable(db, ifExists);
        JobSignDao.dropTable(db, ifExists);
        LeaveDao.dropTable(db, ifExists);
        MasBeaconDao.dropTable(db, ifExists);
        MasExpenseTypeDao.dropTable(db, ifExists);
        MasLeaveTypeDao.dropTable(db, ifExists);
        MasLocationDao.dropTable(db, ifExists);
        MasProjectDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        RequestAttendanceDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        TaskUserAssignmentDao.dropTable(db, ifExists);
        TimeAttendanceDao.dropTable(db, ifExists);
        UserEnvironmentDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each config by DAO class and clones it, so a class left out here
        // makes that session constructor fail with a NullPointerException.
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactDetailDao.class);
        registerDaoClass(HolidayDao.class);
        registerDaoClass(JobDao.class);
        registerDaoClass(JobPhotoDao.class);
        registerDaoClass(JobSignDao.class);
        registerDaoClass(LeaveDao.class);
        registerDaoClass(MasBeaconDao.class);
        registerDaoClass(MasExpenseTypeDao.class);
        registerDaoClass(MasLeaveTypeDao.class);
        registerDaoClass(MasLocationDao.class);
        registerDaoClass(MasProjectDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(RequestAttendanceDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(TaskUserAssignmentDao.class);
        registerDaoClass(TimeAttendanceDao.class);
        registerDaoClass(UserEnvironmentDao.class);
    }

    /**
     * A session with the default identity scope: an entity loaded twice by the same key is the same
     * object until it is replaced by an insert.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets a caller pick another identity scope, for example IdentityScopeType.None for a session
     * that keeps no per-key cache of loaded entities.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping before onCreate matters: onCreate creates without IF NOT EXISTS, so
            // recreating over surviving tables would fail. Upgrading from version 1 to 2 this way
            // leaves every table empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
