/*
 * Hands out one process-wide greenDAO DaoMaster and DaoSession, built lazily on first request and
 * then reused by every caller of the shared manager. setContext must run before the first
 * getDaoMaster or getDaoSession, because the open helper is built from the stored context.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import com.example.cugxy.vegetationresearch2.logic.entity.DaoMaster;
import com.example.cugxy.vegetationresearch2.logic.entity.DaoSession;

public class GreenDaoManager {

    private static volatile GreenDaoManager instance = new GreenDaoManager();
    private static DaoMaster daoMaster;
    private Context context;

    private static DaoSession daoSession;

    private GreenDaoManager() {
        init();
    }

    public static GreenDaoManager getInstance() {
        return instance;
    }

    public DaoMaster getDaoMaster() {
        try {
            if (daoMaster == null) {
                // Opens or creates the database named "greendaotest"; greenDAO's dev open helper
                // drops and recreates tables when the schema version changes.
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "greendaotest", null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
        } catch (Exception e) {
            // On failure the exception is logged and printed, and the still-null field is
            // returned.
            Log.i(TAG, "getDaoMaster: " + e.toString());
            e.printStackTrace();
        }
        return daoMaster;

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            // The session is created once and cached in a static field, so later calls return the
            // same session object.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void init() {
    }

    private static final String TAG = "GreenDaoManager";
}
