/*
 * Process-wide holder of one greenDAO DaoMaster and DaoSession over the writable SQLite database
 * opsbuyer-db. sharedInstance creates it lazily on the first call using that call's context; later
 * calls return the same object and ignore their argument. The transaction helpers delegate
 * straight to the database, so callers pair them in SQLite's order: beginTransaction,
 * setTransactionSuccessful, then endTransaction.
 */
package com.garmerix.opsbuyer.commonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmerix.opsbuyer.models.DaoMaster;
import com.garmerix.opsbuyer.models.DaoSession;

public class DBSessionService {

    public static final String TAG = "DBSessionService";


    /**
     * Time spans in milliseconds, e.g. 3000L is three seconds and Minute is 60000L.
     */
    public static final Long ThreeSeconds = 3000L;

    public static final Long FourSeconds = 4000L;

    public static final Long FiveSeconds = 5000L;

    public static final Long TenSeconds = 10000L;

    public static final Long TwentySeconds = 20000L;

    public static final Long ThirtySeconds = 30000L;

    public static final Long Minute = 60000L;

    private static DBSessionService mSessionManager;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;

    private DBSessionService(Context context) {

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "opsbuyer-db", null);
        db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDB() {

        return db;
    }

    public void beginTransaction() {

        db.beginTransaction();
    }

    public void endTransaction() {

        // Commits only if setTransactionSuccessful was called since beginTransaction; otherwise
        // the transaction is rolled back.
        db.endTransaction();
    }

    public void setTransactionSuccessful() {

        db.setTransactionSuccessful();
    }

    public void yieldIfContendedSafely() {

        db.yieldIfContendedSafely();
    }

    public void yieldIfContendedSafely(Long timeoutMillis) {

        // The argument is handed to SQLiteDatabase as the delay to sleep after yielding, in
        // milliseconds.
        db.yieldIfContendedSafely(timeoutMillis);
    }


    public static DBSessionService sharedInstance(Context context) {
        if (mSessionManager == null) {

            mSessionManager = new DBSessionService(context);
        }

        return mSessionManager;
    }
}
