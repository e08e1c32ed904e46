/*
 * Maps Quadrat objects to rows of the QUADRAT SQLite table for greenDAO, keyed by a text uuid that
 * the caller sets. createTable and dropTable manage the schema. The two bindValues methods write
 * an entity's 24 fields into a prepared insert or update statement, and readKey and the two
 * readEntity methods rebuild keys and entities from a cursor row. One column order ties all of
 * these together: Property ordinal n is column n in the CREATE TABLE, bind index n + 1 and cursor
 * column offset + n. Adding or moving a field therefore means changing every one of them in step.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "QUADRAT".
*/
public class QuadratDao extends AbstractDao<Quadrat, String> {

    /**
     * Table name used by createTable; it must match the quoted name in the CREATE and DROP
     * statements.
     */
    public static final String TABLENAME = "QUADRAT";

    /**
     * Properties of entity Quadrat.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes (ordinal, Java type, field name, primary-key flag, column name).
         * Only Uuid is marked as the key, and the ordinals 0 to 23 must stay equal to the column
         * positions used when binding and reading.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        public final static Property PlotId = new Property(2, String.class, "plotId", false, "PLOT_ID");
        public final static Property PlotName = new Property(3, String.class, "plotName", false, "PLOT_NAME");
        public final static Property GroupId = new Property(4, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Group_name = new Property(6, String.class, "group_name", false, "GROUP_NAME");
        public final static Property QuadratNo = new Property(7, String.class, "quadratNo", false, "QUADRAT_NO");
        /**
         * The area properties are int and the averages are double. Their columns are NOT NULL,
         * since primitive values are always bound and can never be bound as null.
         */
        public final static Property ArborsArea = new Property(8, int.class, "arborsArea", false, "ARBORS_AREA");
        public final static Property ArborsAvgHeight = new Property(9, double.class, "arborsAvgHeight", false, "ARBORS_AVG_HEIGHT");
        public final static Property ArborsAvgDbh = new Property(10, double.class, "arborsAvgDbh", false, "ARBORS_AVG_DBH");
        public final static Property ArborsAvgCoverage = new Property(11, double.class, "arborsAvgCoverage", false, "ARBORS_AVG_COVERAGE");
        public final static Property BushesArea = new Property(12, int.class, "bushesArea", false, "BUSHES_AREA");
        public final static Property BushesAvgHeight = new Property(13, double.class, "bushesAvgHeight", false, "BUSHES_AVG_HEIGHT");
        public final static Property BushesAvgBaseDiameter = new Property(14, double.class, "bushesAvgBaseDiameter", false, "BUSHES_AVG_BASE_DIAMETER");
        public final static Property BushesAvgCoverage = new Property(15, double.class, "bushesAvgCoverage", false, "BUSHES_AVG_COVERAGE");
        public final static Property GrassArea = new Property(16, int.class, "grassArea", false, "GRASS_AREA");
        public final static Property GrassAvgHeight = new Property(17, double.class, "grassAvgHeight", false, "GRASS_AVG_HEIGHT");
        public final static Property GrassAvgCoverage = new Property(18, double.class, "grassAvgCoverage", false, "GRASS_AVG_COVERAGE");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property ImgJson = new Property(20, String.class, "imgJson", false, "IMG_JSON");
        public final static Property Matedata = new Property(21, String.class, "matedata", false, "MATEDATA");
        /**
         * To this DAO, text columns such as IMG_JSON, MATEDATA and PERSONALIZED_DATAS are plain
         * strings; any structure inside them is not parsed here.
         */
        public final static Property Personalized_datas = new Property(22, String.class, "personalized_datas", false, "PERSONALIZED_DATAS");
        public final static Property ModelStr = new Property(23, String.class, "modelStr", false, "MODEL_STR");
    }

    /**
     * Builds the DAO from a DaoConfig that describes the table's columns and key; this form takes
     * no DaoSession.
     */
    public QuadratDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Form used when the DAO belongs to a DaoSession, which the base class keeps alongside the
     * config.
     */
    public QuadratDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is a NOT NULL text primary key, so each row needs a uuid set by the caller. NAME
        // and QUADRAT_NO are UNIQUE, so a second row with the same non-null name or quadrat number
        // is rejected, while SQLite allows any number of NULLs in those columns. The numeric
        // columns are NOT NULL and the remaining text columns are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"QUADRAT\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"PLOT_ID\" TEXT," + // 2: plotId
                "\"PLOT_NAME\" TEXT," + // 3: plotName
                "\"GROUP_ID\" TEXT," + // 4: groupId
                "\"NAME\" TEXT UNIQUE ," + // 5: name
                "\"GROUP_NAME\" TEXT," + // 6: group_name
                "\"QUADRAT_NO\" TEXT UNIQUE ," + // 7: quadratNo
                "\"ARBORS_AREA\" INTEGER NOT NULL ," + // 8: arborsArea
                "\"ARBORS_AVG_HEIGHT\" REAL NOT NULL ," + // 9: arborsAvgHeight
                "\"ARBORS_AVG_DBH\" REAL NOT NULL ," + // 10: arborsAvgDbh
                "\"ARBORS_AVG_COVERAGE\" REAL NOT NULL ," + // 11: arborsAvgCoverage
                "\"BUSHES_AREA\" INTEGER NOT NULL ," + // 12: bushesArea
                "\"BUSHES_AVG_HEIGHT\" REAL NOT NULL ," + // 13: bushesAvgHeight
                "\"BUSHES_AVG_BASE_DIAMETER\" REAL NOT NULL ," + // 14: bushesAvgBaseDiameter
                "\"BUSHES_AVG_COVERAGE\" REAL NOT NULL ," + // 15: bushesAvgCoverage
                "\"GRASS_AREA\" INTEGER NOT NULL ," + // 16: grassArea
                "\"GRASS_AVG_HEIGHT\" REAL NOT NULL ," + // 17: grassAvgHeight
                "\"GRASS_AVG_COVERAGE\" REAL NOT NULL ," + // 18: grassAvgCoverage
                "\"REMARK\" TEXT," + // 19: remark
                "\"IMG_JSON\" TEXT," + // 20: imgJson
                "\"MATEDATA\" TEXT," + // 21: matedata
                "\"PERSONALIZED_DATAS\" TEXT," + // 22: personalized_datas
                "\"MODEL_STR\" TEXT);"); // 23: modelStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error; when
        // it is true, the call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUADRAT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity, binding field n to parameter n + 1 because
     * SQLite parameters count from 1. Nullable text fields are bound only when non-null, and any
     * parameter that is skipped stays NULL. This overload takes the platform SQLiteStatement and
     * must bind exactly as the DatabaseStatement overload below does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Quadrat entity) {
        // Clearing first resets every parameter to NULL, so a skipped null field cannot inherit a
        // value bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
 
        String plotId = entity.getPlotId();
        if (plotId != null) {
            stmt.bindString(3, plotId);
        }
 
        String plotName = entity.getPlotName();
        if (plotName != null) {
            stmt.bindString(4, plotName);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(5, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(7, group_name);
        }
 
        String quadratNo = entity.getQuadratNo();
        if (quadratNo != null) {
            stmt.bindString(8, quadratNo);
        }
        // The int areas and double averages are bound without null checks, matching their NOT NULL
        // columns; the ints widen to long for bindLong without loss.
        stmt.bindLong(9, entity.getArborsArea());
        stmt.bindDouble(10, entity.getArborsAvgHeight());
        stmt.bindDouble(11, entity.getArborsAvgDbh());
        stmt.bindDouble(12, entity.getArborsAvgCoverage());
        stmt.bindLong(13, entity.getBushesArea());
        stmt.bindDouble(14, entity.getBushesAvgHeight());
        stmt.bindDouble(15, entity.getBushesAvgBaseDiameter());
        stmt.bindDouble(16, entity.getBushesAvgCoverage());
        stmt.bindLong(17, entity.getGrassArea());
        stmt.bindDouble(18, entity.getGrassAvgHeight());
        stmt.bindDouble(19, entity.getGrassAvgCoverage());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String imgJson = entity.getImgJson();
        if (imgJson != null) {
            stmt.bindString(21, imgJson);
        }
 
        String matedata = entity.getMatedata();
        if (matedata != null) {
            stmt.bindString(22, matedata);
        }
 
        String personalized_datas = entity.getPersonalized_datas();
        if (personalized_datas != null) {
            stmt.bindString(23, personalized_datas);
        }
 
        // Parameter 24 is the last one, so the statement carries 24 placeholders, one per column
        // in createTable order.
        String modelStr = entity.getModelStr();
        if (modelStr != null) {
            stmt.bindString(24, modelStr);
        }
    }

    /**
     * Binds the same way as the SQLiteStatement overload, but through greenDAO's Database
     * abstraction. A change to one overload has to be copied to the other, or rows written by the
     * two paths will differ.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Quadrat entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
 
        String plotId = entity.getPlotId();
        if (plotId != null) {
            stmt.bindString(3, plotId);
        }
 
        String plotName = entity.getPlotName();
        if (plotName != null) {
            stmt.bindString(4, plotName);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(5, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(7, group_name);
        }
 
        String quadratNo = entity.getQuadratNo();
        if (quadratNo != null) {
            stmt.bindString(8, quadratNo);
        }
        stmt.bindLong(9, entity.getArborsArea());
        stmt.bindDouble(10, entity.getArborsAvgHeight());
        stmt.bindDouble(11, entity.getArborsAvgDbh());
        stmt.bindDouble(12, entity.getArborsAvgCoverage());
        stmt.bindLong(13, entity.getBushesArea());
        stmt.bindDouble(14, entity.getBushesAvgHeight());
        stmt.bindDouble(15, entity.getBushesAvgBaseDiameter());
        stmt.bindDouble(16, entity.getBushesAvgCoverage());
        stmt.bindLong(17, entity.getGrassArea());
        stmt.bindDouble(18, entity.getGrassAvgHeight());
        stmt.bindDouble(19, entity.getGrassAvgCoverage());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String imgJson = entity.getImgJson();
        if (imgJson != null) {
            stmt.bindString(21, imgJson);
        }
 
        String matedata = entity.getMatedata();
        if (matedata != null) {
            stmt.bindString(22, matedata);
        }
 
        String personalized_datas = entity.getPersonalized_datas();
        if (personalized_datas != null) {
            stmt.bindString(23, personalized_datas);
        }
 
        String modelStr = entity.getModelStr();
        if (modelStr != null) {
            stmt.bindString(24, modelStr);
        }
    }

    /**
     * Returns the key from the first of this entity's columns in the row. Offset is where those
     * columns start, so offset 0 reads column 0 and offset 5 reads column 5.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Quadrat from 24 consecutive cursor columns starting at offset, in createTable
     * order; for example, with offset 3, uuid comes from column 3 and modelStr from column 26.
     * Text columns that are NULL become null, while numeric columns are read directly, relying on
     * their NOT NULL constraint.
     */
    @Override
    public Quadrat readEntity(Cursor cursor, int offset) {
        Quadrat entity = new Quadrat(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // plotId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // plotName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // quadratNo
            cursor.getInt(offset + 8), // arborsArea
            cursor.getDouble(offset + 9), // arborsAvgHeight
            cursor.getDouble(offset + 10), // arborsAvgDbh
            cursor.getDouble(offset + 11), // arborsAvgCoverage
            cursor.getInt(offset + 12), // bushesArea
            cursor.getDouble(offset + 13), // bushesAvgHeight
            cursor.getDouble(offset + 14), // bushesAvgBaseDiameter
            cursor.getDouble(offset + 15), // bushesAvgCoverage
            cursor.getInt(offset + 16), // grassArea
            cursor.getDouble(offset + 17), // grassAvgHeight
            cursor.getDouble(offset + 18), // grassAvgCoverage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imgJson
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // matedata
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // personalized_datas
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // modelStr
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Quadrat in place from the row, using the same column
     * layout as the other readEntity, so the instance keeps its identity while its values are
     * refreshed.
     */
    @Override
    public void readEntity(Cursor cursor, Quadrat entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlotId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlotName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQuadratNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArborsArea(cursor.getInt(offset + 8));
        entity.setArborsAvgHeight(cursor.getDouble(offset + 9));
        entity.setArborsAvgDbh(cursor.getDouble(offset + 10));
        entity.setArborsAvgCoverage(cursor.getDouble(offset + 11));
        entity.setBushesArea(cursor.getInt(offset + 12));
        entity.setBushesAvgHeight(cursor.getDouble(offset + 13));
        entity.setBushesAvgBaseDiameter(cursor.getDouble(offset + 14));
        entity.setBushesAvgCoverage(cursor.getDouble(offset + 15));
        entity.setGrassArea(cursor.getInt(offset + 16));
        entity.setGrassAvgHeight(cursor.getDouble(offset + 17));
        entity.setGrassAvgCoverage(cursor.getDouble(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setImgJson(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMatedata(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPersonalized_datas(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setModelStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * The key is the text uuid chosen before insert, so the SQLite rowId is ignored and the entity
     * is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Quadrat entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(Quadrat entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it needs a non-null argument; an entity
     * whose uuid is null counts as having no key.
     */
    @Override
    public boolean hasKey(Quadrat entity) {
        return entity.getUuid() != null;
    }

    /**
     * Returning true lets the base class run update statements for this entity type.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
