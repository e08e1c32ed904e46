/*
 * Keeps the app's local SQLite store of tracks, points of interest and map tiles behind one
 * SQLiteOpenHelper held in static fields. Each instance only makes sure that helper exists, so
 * many instances still share one database. Tracks and points are checked for duplicates with a
 * COUNT query before a plain insert. Tiles are written with replace-on-conflict, keyed by
 * position, zoom and an extra text. Query methods copy each cursor column by position into the
 * entity and close the cursor in finally.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app's local SQLite store of saved tracks, points of interest and cached map tiles. Every
 * instance works on the same database file.
 */
public class AppInitializer {
    private static final String DB_NAME = "vegetation_local.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so editing
     * the CREATE statements does not change the schema of an existing install.
     */
    private static final int DB_VERSION = 1;
    private static StoreHelper helper;
    /**
     * The application context the helper was built with, compared by reference to tell when a new
     * helper is needed.
     */
    private static Context helperContext;

    public AppInitializer(Context context) {
        // Using the application context keeps the shared helper from holding on to an Activity.
        Context appContext = context.getApplicationContext();
        // Locked on the class because the fields are static, so two threads constructing at once
        // cannot each build a helper.
        synchronized (AppInitializer.class) {
            // One helper per application (a new one only when the application itself is new).
            if (helper == null || helperContext != appContext) {
                helper = new StoreHelper(appContext);
                helperContext = appContext;
            }
        }
    }

    private static class StoreHelper extends SQLiteOpenHelper {
        StoreHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE trajectory (uuid TEXT PRIMARY KEY, user_id TEXT, name TEXT, description TEXT, "
                    + "create_time INTEGER, data_info TEXT, geom_json TEXT, load_map INTEGER)");
            // The key is the pair, so the same uuid may be stored once for each user.
            db.execSQL("CREATE TABLE poi (uuid TEXT, user_id TEXT, name TEXT, descriptions TEXT, lat REAL, lng REAL, "
                    + "create_time INTEGER, data_info TEXT, point_type INTEGER, color TEXT, map_load INTEGER, "
                    + "PRIMARY KEY (uuid, user_id))");
            // extra is part of the key, so one tile position and zoom can hold one variant per
            // extra text.
            db.execSQL("CREATE TABLE tile (x INTEGER, y INTEGER, zoom INTEGER, extra TEXT, data BLOB, "
                    + "PRIMARY KEY (x, y, zoom, extra))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The user's tracks, newest first.
     */
    public List<TrajectoryRecord> queryTrajectories(String userId) {
        List<TrajectoryRecord> list = new ArrayList<>();
        // Columns are read by index below, so this SELECT order must stay in step with the
        // getters.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT uuid, user_id, name, description, create_time, data_info, geom_json, load_map "
                        + "FROM trajectory WHERE user_id = ? ORDER BY create_time DESC", new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                TrajectoryRecord record = new TrajectoryRecord();
                record.setUuid(cursor.getString(0));
                record.setUserId(cursor.getString(1));
                record.setName(cursor.getString(2));
                record.setDescription(cursor.getString(3));
                // create_time holds epoch milliseconds; a track saved without a time comes back as
                // Date(0).
                record.setCreateTime(new Date(cursor.getLong(4)));
                record.setDataInfo(cursor.getString(5));
                record.setGeomJson(cursor.getString(6));
                record.setLoadMap(cursor.getInt(7));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Saves the track. False when the user already has a track with the same time and geometry
     * (the same track imported again), or when the insert fails.
     */
    public boolean addTrajectory(TrajectoryRecord record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A missing time becomes 0 both in the duplicate check and in the stored row, so the two
        // agree.
        long createTime = record.getCreateTime() == null ? 0 : record.getCreateTime().getTime();
        // Duplicates are found by user, time and geometry, not by uuid: re-importing a track under
        // a fresh uuid is refused, while a new track reusing an existing uuid passes this check
        // and fails at the insert on the uuid key.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM trajectory WHERE user_id = ? AND create_time = ? AND geom_json = ?",
                new String[]{record.getUserId(), String.valueOf(createTime), record.getGeomJson()});
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return false;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("uuid", record.getUuid());
        values.put("user_id", record.getUserId());
        values.put("name", record.getName());
        values.put("description", record.getDescription());
        values.put("create_time", createTime);
        values.put("data_info", record.getDataInfo());
        values.put("geom_json", record.getGeomJson());
        values.put("load_map", record.getLoadMap());
        // insert returns -1 on any failure, including a uuid key conflict, which becomes false.
        return db.insert("trajectory", null, values) != -1;
    }

    /**
     * Sets whether the track is drawn on the map (1) or not (0).
     */
    public void updateTrajectoryLoadMap(String uuid, int loadMap) {
        // Matches on uuid alone, the trajectory key, so at most one row changes; an unknown uuid
        // changes nothing and reports nothing.
        ContentValues values = new ContentValues();
        values.put("load_map", loadMap);
        helper.getWritableDatabase().update("trajectory", values, "uuid = ?", new String[]{uuid});
    }

    /**
     * Saves the point: 1 when inserted, 0 when the user already has a point with this uuid, -1
     * when the insert fails.
     */
    public int addPoi(POI poi) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The check uses the table's full key, so a positive count means exactly the row the
        // insert would collide with.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM poi WHERE uuid = ? AND user_id = ?",
                new String[]{poi.getmUuid(), poi.getmUserId()});
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return 0;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("uuid", poi.getmUuid());
        values.put("user_id", poi.getmUserId());
        values.put("name", poi.getmName());
        values.put("descriptions", poi.getmDesc());
        values.put("lat", poi.getmLat());
        values.put("lng", poi.getmLng());
        values.put("create_time", poi.getmCreateTime() == null ? 0 : poi.getmCreateTime().getTime());
        // Stored as Gson JSON text; queryPois reads it back as a Map of strings, and a missing map
        // stays SQL NULL.
        values.put("data_info", poi.getmDataInfo() == null ? null : new Gson().toJson(poi.getmDataInfo()));
        // Without a type the column stays NULL, which queryPois skips rather than converting.
        if (poi.getType() != null) {
            values.put("point_type", poi.getType().getValue());
        }
        values.put("color", poi.getColor());
        // The flag is stored as 1 or 0 and read back as true only for 1.
        values.put("map_load", poi.getmMapLoad() ? 1 : 0);
        return db.insert("poi", null, values) != -1 ? 1 : -1;
    }

    /**
     * The user's points of interest, newest first.
     */
    public List<POI> queryPois(String userId) {
        List<POI> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT uuid, user_id, name, descriptions, lat, lng, create_time, data_info, point_type, color, map_load "
                        + "FROM poi WHERE user_id = ? ORDER BY create_time DESC", new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                POI poi = new POI();
                poi.setmUuid(cursor.getString(0));
                poi.setmUserId(cursor.getString(1));
                poi.setmName(cursor.getString(2));
                poi.setmDesc(cursor.getString(3));
                poi.setmLat(cursor.getDouble(4));
                poi.setmLng(cursor.getDouble(5));
                poi.setmCreateTime(new Date(cursor.getLong(6)));
                // NULL is skipped, so a point saved without data info or type gets neither setter
                // called.
                if (!cursor.isNull(7)) {
                    Map<String, String> dataInfo = new Gson().fromJson(cursor.getString(7),
                            new TypeToken<Map<String, String>>(){}.getType());
                    poi.setmDataInfo(dataInfo);
                }
                if (!cursor.isNull(8)) {
                    poi.setType(POI.PoiType.fromValue(cursor.getInt(8)));
                }
                poi.setColor(cursor.getString(9));
                poi.setmMapLoad(cursor.getInt(10) == 1);
                list.add(poi);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A cached tile, or null when none is stored. A null extraParam is kept as "".
     */
    public byte[] getTileBytes(int x, int y, int zoom, String extraParam) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT data FROM tile WHERE x = ? AND y = ? AND zoom = ? AND extra = ?",
                new String[]{String.valueOf(x), String.valueOf(y), String.valueOf(zoom), extraParam == null ? "" : extraParam});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getBlob(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores or replaces a tile for getTileBytes.
     */
    public void saveTileBytes(int x, int y, int zoom, String extraParam, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("x", x);
        values.put("y", y);
        values.put("zoom", zoom);
        values.put("extra", extraParam == null ? "" : extraParam);
        values.put("data", data);
        // CONFLICT_REPLACE overwrites a row with the same key: saving tile x 3, y 5, zoom 10 with
        // a null extra twice leaves one row with extra "" and the second data.
        helper.getWritableDatabase().insertWithOnConflict("tile", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
