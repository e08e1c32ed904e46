/*
 * Sets up the SQLite schema for nine entity tables and hands out sessions for working with them.
 * createAllTables and dropAllTables call each DAO's createTable or dropTable in one fixed order.
 * OpenHelper creates the tables when the database is new, and DevOpenHelper responds to a version
 * change by dropping and recreating everything. A DaoMaster built over an open database registers
 * the nine DAO classes, and each newSession call passes that shared registration map to a new
 * DaoSession.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// 使用greenDao
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The helpers store this as the database version; raising it makes DevOpenHelper.onUpgrade run
     * on the next open, which wipes every table.
     */
    public static final int SCHEMA_VERSION = 14;

    /**
     * With ifNotExists true this can run over a database that already has some of the tables; with
     * false, the first table that already exists makes its CREATE statement fail.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        CacheEntityDao.createTable(db, ifNotExists);
        LocalRecordDao.createTable(db, ifNotExists);
        GrassLayerDao.createTable(db, ifNotExists);
        KenjiLayerDao.createTable(db, ifNotExists);
        PlotDao.createTable(db, ifNotExists);
        QuadratDao.createTable(db, ifNotExists);
        ShrubLayerDao.createTable(db, ifNotExists);
        TreeLayerDao.createTable(db, ifNotExists);
        ComposeSurveyLayerDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        CacheEntityDao.dropTable(db, ifExists);
        LocalRecordDao.dropTable(db, ifExists);
        GrassLayerDao.dropTable(db, ifExists);
        KenjiLayerDao.dropTable(db, ifExists);
        PlotDao.dropTable(db, ifExists);
        QuadratDao.dropTable(db, ifExists);
        ShrubLayerDao.dropTable(db, ifExists);
        TreeLayerDao.dropTable(db, ifExists);
        ComposeSurveyLayerDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a database with no tables yet,
            // and onUpgrade calls it right after dropping them all.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table that the old schema never
            // created; onCreate must follow or the database is left with no tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Passes the platform database through StandardDatabase, then follows the same registration path as the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // Each registered DAO class gets a config in daoConfigMap; DaoSession looks up all nine by
        // class, so a DAO left out here makes the session constructor fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheEntityDao.class);
        registerDaoClass(LocalRecordDao.class);
        registerDaoClass(GrassLayerDao.class);
        registerDaoClass(KenjiLayerDao.class);
        registerDaoClass(PlotDao.class);
        registerDaoClass(QuadratDao.class);
        registerDaoClass(ShrubLayerDao.class);
        registerDaoClass(TreeLayerDao.class);
        registerDaoClass(ComposeSurveyLayerDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key within the returned session, so loading the
        // same row twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 创建数据库
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // the session is built; each call builds a new helper and a new master.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context,name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
