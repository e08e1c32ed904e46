/*
 * Stores LocalRecord objects in a sixteen-column SQLite table through greenDAO's AbstractDao,
 * keyed by the text column M_IMG_UUID rather than a row id. The bindValues pair writes fields into
 * parameters 1 to 16 in Properties order, and readKey with the readEntity pair reads the same
 * order back from a cursor at a given offset. The two booleans, checked and isPoint, are kept as
 * INTEGER 0 or 1, and the coordinates as REAL. Adding or reordering a field means changing
 * Properties, createTable, both bindValues methods and both readEntity methods in step.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_RECORD".
*/
public class LocalRecordDao extends AbstractDao<LocalRecord, String> {

    public static final String TABLENAME = "LOCAL_RECORD";

    /**
     * Properties of entity LocalRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key flag set: the uuid string is the row's identity, so it must be non-null and
         * two records with the same uuid cannot both be inserted.
         */
        public final static Property MImgUuid = new Property(0, String.class, "mImgUuid", true, "M_IMG_UUID");
        public final static Property MUserId = new Property(1, String.class, "mUserId", false, "M_USER_ID");
        public final static Property MDesc = new Property(2, String.class, "mDesc", false, "M_DESC");
        /**
         * Primitive int columns (mVegeType, mReviewState) are NOT NULL, so an unset value is saved
         * as 0.
         */
        public final static Property MVegeType = new Property(3, int.class, "mVegeType", false, "M_VEGE_TYPE");
        public final static Property MReviewState = new Property(4, int.class, "mReviewState", false, "M_REVIEW_STATE");
        /**
         * Latitude and longitude are primitive doubles in REAL NOT NULL columns; an unset position
         * is stored as 0.0, not as a missing value.
         */
        public final static Property MgpsLat = new Property(5, double.class, "mgpsLat", false, "MGPS_LAT");
        public final static Property MgpsLng = new Property(6, double.class, "mgpsLng", false, "MGPS_LNG");
        public final static Property MStrImgTime = new Property(7, String.class, "mStrImgTime", false, "M_STR_IMG_TIME");
        public final static Property MGpsInfo = new Property(8, String.class, "mGpsInfo", false, "M_GPS_INFO");
        public final static Property MOther = new Property(9, String.class, "mOther", false, "M_OTHER");
        /**
         * Booleans map to INTEGER columns holding 1 for true and 0 for false.
         */
        public final static Property Checked = new Property(10, boolean.class, "checked", false, "CHECKED");
        public final static Property ImagePath1 = new Property(11, String.class, "imagePath1", false, "IMAGE_PATH1");
        public final static Property ImagePath2 = new Property(12, String.class, "imagePath2", false, "IMAGE_PATH2");
        public final static Property ImagePath3 = new Property(13, String.class, "imagePath3", false, "IMAGE_PATH3");
        public final static Property ImagePathMore = new Property(14, String.class, "imagePathMore", false, "IMAGE_PATH_MORE");
        /**
         * Last ordinal, 15: it binds at parameter 16 and reads at offset + 15.
         */
        public final static Property IsPoint = new Property(15, boolean.class, "isPoint", false, "IS_POINT");
    }


    public LocalRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form also hands AbstractDao the owning DaoSession; the form above passes only
     * the config.
     */
    public LocalRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS "LOCAL_RECORD" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RECORD\" (" +
                "\"M_IMG_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mImgUuid
                "\"M_USER_ID\" TEXT," + // 1: mUserId
                "\"M_DESC\" TEXT," + // 2: mDesc
                "\"M_VEGE_TYPE\" INTEGER NOT NULL ," + // 3: mVegeType
                "\"M_REVIEW_STATE\" INTEGER NOT NULL ," + // 4: mReviewState
                "\"MGPS_LAT\" REAL NOT NULL ," + // 5: mgpsLat
                "\"MGPS_LNG\" REAL NOT NULL ," + // 6: mgpsLng
                "\"M_STR_IMG_TIME\" TEXT," + // 7: mStrImgTime
                "\"M_GPS_INFO\" TEXT," + // 8: mGpsInfo
                "\"M_OTHER\" TEXT," + // 9: mOther
                "\"CHECKED\" INTEGER NOT NULL ," + // 10: checked
                "\"IMAGE_PATH1\" TEXT," + // 11: imagePath1
                "\"IMAGE_PATH2\" TEXT," + // 12: imagePath2
                "\"IMAGE_PATH3\" TEXT," + // 13: imagePath3
                "\"IMAGE_PATH_MORE\" TEXT," + // 14: imagePathMore
                "\"IS_POINT\" INTEGER NOT NULL );"); // 15: isPoint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping an absent table is not an error; false makes
        // it one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalRecord entity) {
        // The statement is reused across entities, so bindings are cleared first; each null text
        // field below is then bound as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String mImgUuid = entity.getMImgUuid();
        if (mImgUuid != null) {
            // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, mImgUuid);
        }
 
        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(2, mUserId);
        }
 
        String mDesc = entity.getMDesc();
        if (mDesc != null) {
            stmt.bindString(3, mDesc);
        }
        // Parameters 4 to 7 are primitives and always bound: vegetation type, review state,
        // latitude and longitude.
        stmt.bindLong(4, entity.getMVegeType());
        stmt.bindLong(5, entity.getMReviewState());
        stmt.bindDouble(6, entity.getMgpsLat());
        stmt.bindDouble(7, entity.getMgpsLng());
 
        String mStrImgTime = entity.getMStrImgTime();
        if (mStrImgTime != null) {
            stmt.bindString(8, mStrImgTime);
        }
 
        String mGpsInfo = entity.getMGpsInfo();
        if (mGpsInfo != null) {
            stmt.bindString(9, mGpsInfo);
        }
 
        String mOther = entity.getMOther();
        if (mOther != null) {
            stmt.bindString(10, mOther);
        }
        // true becomes 1 and false 0 in the INTEGER column.
        stmt.bindLong(11, entity.getChecked() ? 1L: 0L);
 
        String imagePath1 = entity.getImagePath1();
        if (imagePath1 != null) {
            stmt.bindString(12, imagePath1);
        }
 
        String imagePath2 = entity.getImagePath2();
        if (imagePath2 != null) {
            stmt.bindString(13, imagePath2);
        }
 
        String imagePath3 = entity.getImagePath3();
        if (imagePath3 != null) {
            stmt.bindString(14, imagePath3);
        }
 
        String imagePathMore = entity.getImagePathMore();
        if (imagePathMore != null) {
            stmt.bindString(15, imagePathMore);
        }
        // isPoint, like checked, is stored as 1 or 0 at the last parameter, 16.
        stmt.bindLong(16, entity.getIsPoint() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalRecord entity) {
        // Mirrors the SQLiteStatement overload parameter for parameter, for greenDAO's Database
        // abstraction; a change to one must be made to the other.
        stmt.clearBindings();
 
        String mImgUuid = entity.getMImgUuid();
        if (mImgUuid != null) {
            stmt.bindString(1, mImgUuid);
        }
 
        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(2, mUserId);
        }
 
        String mDesc = entity.getMDesc();
        if (mDesc != null) {
            stmt.bindString(3, mDesc);
        }
        stmt.bindLong(4, entity.getMVegeType());
        stmt.bindLong(5, entity.getMReviewState());
        stmt.bindDouble(6, entity.getMgpsLat());
        stmt.bindDouble(7, entity.getMgpsLng());
 
        String mStrImgTime = entity.getMStrImgTime();
        if (mStrImgTime != null) {
            stmt.bindString(8, mStrImgTime);
        }
 
        String mGpsInfo = entity.getMGpsInfo();
        if (mGpsInfo != null) {
            stmt.bindString(9, mGpsInfo);
        }
 
        String mOther = entity.getMOther();
        if (mOther != null) {
            stmt.bindString(10, mOther);
        }
        stmt.bindLong(11, entity.getChecked() ? 1L: 0L);
 
        String imagePath1 = entity.getImagePath1();
        if (imagePath1 != null) {
            stmt.bindString(12, imagePath1);
        }
 
        String imagePath2 = entity.getImagePath2();
        if (imagePath2 != null) {
            stmt.bindString(13, imagePath2);
        }
 
        String imagePath3 = entity.getImagePath3();
        if (imagePath3 != null) {
            stmt.bindString(14, imagePath3);
        }
 
        String imagePathMore = entity.getImagePathMore();
        if (imagePathMore != null) {
            stmt.bindString(15, imagePathMore);
        }
        stmt.bindLong(16, entity.getIsPoint() ? 1L: 0L);
    }

    /**
     * Returning true lets AbstractDao issue UPDATE statements for these rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order of createTable. Primitive columns skip the isNull
        // check because they are NOT NULL; booleans come back through getShort != 0, so any
        // non-zero stored value reads as true, e.g. 2 becomes true.
        LocalRecord entity = new LocalRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mImgUuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mDesc
            cursor.getInt(offset + 3), // mVegeType
            cursor.getInt(offset + 4), // mReviewState
            cursor.getDouble(offset + 5), // mgpsLat
            cursor.getDouble(offset + 6), // mgpsLng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mStrImgTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mGpsInfo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mOther
            cursor.getShort(offset + 10) != 0, // checked
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imagePath1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imagePath2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imagePath3
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imagePathMore
            cursor.getShort(offset + 15) != 0 // isPoint
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalRecord entity, int offset) {
        // Fills an existing object from the same columns rather than creating one; each setter
        // must read the same offset as the matching constructor argument above.
        entity.setMImgUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMVegeType(cursor.getInt(offset + 3));
        entity.setMReviewState(cursor.getInt(offset + 4));
        entity.setMgpsLat(cursor.getDouble(offset + 5));
        entity.setMgpsLng(cursor.getDouble(offset + 6));
        entity.setMStrImgTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMGpsInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMOther(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Same non-zero test as the constructor path: stored 0 gives false, 1 gives true.
        entity.setChecked(cursor.getShort(offset + 10) != 0);
        entity.setImagePath1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImagePath2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImagePath3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImagePathMore(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsPoint(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LocalRecord entity, long rowId) {
        // The key is the record's own uuid, so the SQLite rowId of the insert is ignored and the
        // uuid returned as given.
        return entity.getMImgUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LocalRecord entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMImgUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LocalRecord entity) {
        // True as soon as the uuid is set, whether or not a row with it exists; a null entity
        // throws NullPointerException here, unlike getKey.
        return entity.getMImgUuid() != null;
    }

}
