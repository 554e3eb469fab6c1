/*
 * Defines the database schema at version 3 for five entity tables and builds sessions over it.
 * Constructing a DaoMaster registers each DAO class with the base class, which fills daoConfigMap.
 * newSession hands that map to a DaoSession, which clones the configs. The nested helpers create
 * every table on first open. The dev variant drops and recreates all of them whenever the stored
 * version differs, so stored rows do not survive an upgrade.
 */
package com.bytedance.effectcam.model.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper; raising it makes an existing database go through onUpgrade the
     * next time it is opened.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * With ifNotExists true, IF NOT EXISTS is added, so calling this on a database that already
     * has the tables does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanEffectDao.createTable(db, ifNotExists);
        StudioEffectDBModelDao.createTable(db, ifNotExists);
        ScannedImageInfoDao.createTable(db, ifNotExists);
        UrlDBModelDao.createTable(db, ifNotExists);
        FaceInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ScanEffectDao.dropTable(db, ifExists);
        StudioEffectDBModelDao.dropTable(db, ifExists);
        ScannedImageInfoDao.dropTable(db, ifExists);
        UrlDBModelDao.dropTable(db, ifExists);
        FaceInfoDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates the named database through DevOpenHelper, so a schema version change wipes
     * its data before the session is returned.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanEffectDao.class);
        registerDaoClass(StudioEffectDBModelDao.class);
        registerDaoClass(ScannedImageInfoDao.class);
        registerDaoClass(UrlDBModelDao.class);
        registerDaoClass(FaceInfoDao.class);
    }

    /**
     * Session scope caches entities by key, so loading the same row twice within this session
     * returns the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Drops with IF EXISTS so that a missing table does not abort the upgrade, then reuses
         * onCreate to rebuild all five tables empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
