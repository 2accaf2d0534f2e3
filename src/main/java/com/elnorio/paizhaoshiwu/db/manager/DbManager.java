/*
 * Lazily builds one process-wide greenDAO stack: an open helper for the database at path, a
 * DaoMaster on its writable database, and one DaoSession from that master. All state is static.
 * The first call that finds a field null creates it, and later calls return the same objects
 * whatever context or path they pass. Each lazy getter checks for null, then checks again while
 * holding the class lock before creating.
 */
package com.elnorio.paizhaoshiwu.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnorio.paizhaoshiwu.db.DaoMaster;
import com.elnorio.paizhaoshiwu.db.DaoSession;

public class DbManager {

    private static DbManager mDbManager;

    private static DaoMaster.DevOpenHelper mDevOpenHelper;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;

    private DbManager(Context context, String path) {
        // Assigned before getDaoMaster runs because getDaoMaster reaches getWritableDatabase,
        // which would otherwise call getInstance again while mDbManager is still null and start
        // another constructor.
        mDevOpenHelper = new DaoMaster.DevOpenHelper(context, path);
        getDaoMaster(context, path);
        getDaoSession(context, path);
    }

    public static DbManager getInstance(Context context, String path) {
        if (null == mDbManager) {
            synchronized (DbManager.class) {
                if (null == mDbManager) {
                    // The application context is passed so the long-lived helper does not hold on
                    // to an Activity.
                    mDbManager = new DbManager(context.getApplicationContext(), path);
                }
            }
        }
        return mDbManager;
    }

    public static SQLiteDatabase getReadableDatabase(Context context, String path) {
        if (null == mDevOpenHelper) {
            getInstance(context, path);
        }
        return mDevOpenHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context, String path) {
        if (null == mDevOpenHelper) {
            getInstance(context, path);
        }
        return mDevOpenHelper.getWritableDatabase();
    }

    public static DaoMaster getDaoMaster(Context context, String path) {
        if (null == mDaoMaster) {
            synchronized (DbManager.class) {
                if (null == mDaoMaster) {
                    mDaoMaster = new DaoMaster(getWritableDatabase(context.getApplicationContext(), path));
                }
            }
        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession(Context context, String path) {
        if (null == mDaoSession) {
            synchronized (DbManager.class) {
                if (null == mDaoSession) {
                    mDaoSession = getDaoMaster(context, path).newSession();
                }
            }
        }
        return mDaoSession;
    }

}
