/*
 * Stores ComposeSurveyLayer objects in an eight-column SQLite table through greenDAO's
 * AbstractDao, with an auto-increment Long key in the "_id" column. Writing goes through the
 * bindValues pair, which copies fields into parameters 1 to 8 in column order; reading goes
 * through readKey and the readEntity pair, which take the same columns from a cursor starting at a
 * given offset. After an insert, updateKeyAfterInsert copies the new row id into the entity, so
 * the caller's object carries its key from then on.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COMPOSE_SURVEY_LAYER".
*/
public class ComposeSurveyLayerDao extends AbstractDao<ComposeSurveyLayer, Long> {

    public static final String TABLENAME = "COMPOSE_SURVEY_LAYER";

    /**
     * Properties of entity ComposeSurveyLayer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property name is "ID" while the column is "_id"; QueryBuilder conditions built from
         * this Property therefore reach "_id".
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        /**
         * quadratNo is a primitive int and the only non-text column besides the key; its column is
         * NOT NULL.
         */
        public final static Property QuadratNo = new Property(2, int.class, "quadratNo", false, "QUADRAT_NO");
        public final static Property ComposeName = new Property(3, String.class, "composeName", false, "COMPOSE_NAME");
        public final static Property ModelJson = new Property(4, String.class, "modelJson", false, "MODEL_JSON");
        public final static Property SurveyDataJson = new Property(5, String.class, "surveyDataJson", false, "SURVEY_DATA_JSON");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property SurveyTime = new Property(7, String.class, "surveyTime", false, "SURVEY_TIME");
    }


    public ComposeSurveyLayerDao(DaoConfig config) {
        super(config);
    }
    
    public ComposeSurveyLayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS (...); false gives a plain CREATE
        // TABLE that fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPOSE_SURVEY_LAYER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"QUADRAT_NO\" INTEGER NOT NULL ," + // 2: quadratNo
                "\"COMPOSE_NAME\" TEXT," + // 3: composeName
                "\"MODEL_JSON\" TEXT," + // 4: modelJson
                "\"SURVEY_DATA_JSON\" TEXT," + // 5: surveyDataJson
                "\"USER_ID\" TEXT," + // 6: userId
                "\"SURVEY_TIME\" TEXT);"); // 7: surveyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPOSE_SURVEY_LAYER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComposeSurveyLayer entity) {
        // Clearing first keeps a null field from inheriting the previous entity's parameter on
        // this reused statement; it is bound as NULL instead.
        stmt.clearBindings();
 
        // A null ID leaves parameter 1 NULL, and SQLite then assigns the next row id to the
        // INTEGER PRIMARY KEY AUTOINCREMENT column; a set ID is used as the row id as given.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        // quadratNo is always bound, so an unset value is stored as 0.
        stmt.bindLong(3, entity.getQuadratNo());
 
        String composeName = entity.getComposeName();
        if (composeName != null) {
            stmt.bindString(4, composeName);
        }
 
        String modelJson = entity.getModelJson();
        if (modelJson != null) {
            stmt.bindString(5, modelJson);
        }
 
        String surveyDataJson = entity.getSurveyDataJson();
        if (surveyDataJson != null) {
            stmt.bindString(6, surveyDataJson);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String surveyTime = entity.getSurveyTime();
        if (surveyTime != null) {
            stmt.bindString(8, surveyTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ComposeSurveyLayer entity) {
        // Same parameter order as the SQLiteStatement overload; both must follow the Properties
        // ordinals.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        stmt.bindLong(3, entity.getQuadratNo());
 
        String composeName = entity.getComposeName();
        if (composeName != null) {
            stmt.bindString(4, composeName);
        }
 
        String modelJson = entity.getModelJson();
        if (modelJson != null) {
            stmt.bindString(5, modelJson);
        }
 
        String surveyDataJson = entity.getSurveyDataJson();
        if (surveyDataJson != null) {
            stmt.bindString(6, surveyDataJson);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
 
        String surveyTime = entity.getSurveyTime();
        if (surveyTime != null) {
            stmt.bindString(8, surveyTime);
        }
    }

    /**
     * Returning true lets AbstractDao run UPDATE statements for this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there gives a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComposeSurveyLayer readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order ID, plotNo, quadratNo, composeName, modelJson,
        // surveyDataJson, userId, surveyTime; only quadratNo skips the isNull check, as its column
        // is NOT NULL.
        ComposeSurveyLayer entity = new ComposeSurveyLayer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.getInt(offset + 2), // quadratNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // composeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // surveyDataJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // surveyTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComposeSurveyLayer entity, int offset) {
        // Refills an existing entity from the same columns instead of creating one, so each setter
        // must read the same offset as the matching constructor argument above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuadratNo(cursor.getInt(offset + 2));
        entity.setComposeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModelJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSurveyDataJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSurveyTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ComposeSurveyLayer entity, long rowId) {
        // Example: an insert that SQLite gives row id 42 sets the entity's ID to 42 and returns
        // 42, so a later update or delete of the same object finds its row.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComposeSurveyLayer entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ComposeSurveyLayer entity) {
        // True as soon as ID is set, whether or not that row exists; a null entity throws
        // NullPointerException here, unlike getKey.
        return entity.getID() != null;
    }

}
