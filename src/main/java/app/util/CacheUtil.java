/*
 * Stores and reads string values by key in the greenDAO cache table, going through the shared
 * session from GreenDaoManager.
 */
package app.util;

import android.util.Log;

import app.db.GreenDaoManager;

import com.example.cugxy.vegetationresearch2.logic.entity.CacheEntity;

public class CacheUtil {

    public static String loadCache(String key) {
        // Looks the row up by primary key; a missing key gives null.
        CacheEntity cacheEntity = GreenDaoManager.getInstance().getDaoSession().load(CacheEntity.class, key);
        if (cacheEntity == null) {
            return null;
        } else {
            return cacheEntity.getValue();
        }
    }

    public static void saveCache(String key, String value) {
        // The third argument is the current time in milliseconds, and insertOrReplace with an
        // existing key overwrites the old row.
        CacheEntity cacheEntity = new CacheEntity(key, value, System.currentTimeMillis());
        GreenDaoManager.getInstance().getDaoSession().insertOrReplace(cacheEntity);
        Log.d("CacheUtil", "saveOrUpdate " + "key : " + key + " , " + "value : " + value);
    }

}
