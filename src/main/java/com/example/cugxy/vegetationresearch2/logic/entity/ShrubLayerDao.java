/*
 * Maps ShrubLayer objects to rows of the SHRUB_LAYER SQLite table for greenDAO, keyed by a Long
 * that SQLite generates on insert. createTable and dropTable manage the schema, the two bindValues
 * methods write the nine fields into a prepared statement, and readKey and the readEntity methods
 * read them back from a cursor row. Property ordinal n, column n of the CREATE TABLE, bind index n
 * + 1 and cursor column offset + n must stay aligned across all of them.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SHRUB_LAYER".
*/
public class ShrubLayerDao extends AbstractDao<ShrubLayer, Long> {

    public static final String TABLENAME = "SHRUB_LAYER";

    /**
     * Properties of entity ShrubLayer.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the primary key and maps to the _id column. It is a Long object so that a new
         * entity can carry null until insert assigns a value.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        /**
         * Here quadratNo is an int stored as INTEGER NOT NULL, so it always has a value.
         */
        public final static Property QuadratNo = new Property(2, int.class, "quadratNo", false, "QUADRAT_NO");
        public final static Property TreeNo = new Property(3, String.class, "treeNo", false, "TREE_NO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property LatinName = new Property(5, String.class, "latinName", false, "LATIN_NAME");
        public final static Property Jijing = new Property(6, double.class, "jijing", false, "JIJING");
        public final static Property TreeHeight = new Property(7, double.class, "treeHeight", false, "TREE_HEIGHT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }

    public ShrubLayerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ShrubLayerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, it is the SQLite rowid, and inserting
        // with it NULL makes SQLite assign a new id larger than any used before in this table.
        // QUADRAT_NO, JIJING and TREE_HEIGHT are NOT NULL; the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHRUB_LAYER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"QUADRAT_NO\" INTEGER NOT NULL ," + // 2: quadratNo
                "\"TREE_NO\" TEXT," + // 3: treeNo
                "\"NAME\" TEXT," + // 4: name
                "\"LATIN_NAME\" TEXT," + // 5: latinName
                "\"JIJING\" REAL NOT NULL ," + // 6: jijing
                "\"TREE_HEIGHT\" REAL NOT NULL ," + // 7: treeHeight
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, a missing table is skipped instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHRUB_LAYER\"";
        db.execSQL(sql);
    }

    /**
     * Binds field n to parameter n + 1 after clearing all bindings. A null ID is left unbound, so
     * the insert stores NULL and SQLite generates the key. This overload must stay identical to
     * the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShrubLayer entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        // quadratNo, jijing and treeHeight are primitives bound unconditionally, matching their
        // NOT NULL columns.
        stmt.bindLong(3, entity.getQuadratNo());
 
        String treeNo = entity.getTreeNo();
        if (treeNo != null) {
            stmt.bindString(4, treeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String latinName = entity.getLatinName();
        if (latinName != null) {
            stmt.bindString(6, latinName);
        }
        stmt.bindDouble(7, entity.getJijing());
        stmt.bindDouble(8, entity.getTreeHeight());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    /**
     * Binds the same way through greenDAO's database abstraction; keep it in step with the
     * SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ShrubLayer entity) {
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
 
        String treeNo = entity.getTreeNo();
        if (treeNo != null) {
            stmt.bindString(4, treeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String latinName = entity.getLatinName();
        if (latinName != null) {
            stmt.bindString(6, latinName);
        }
        stmt.bindDouble(7, entity.getJijing());
        stmt.bindDouble(8, entity.getTreeHeight());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    /**
     * Reads the key at offset, returning null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a ShrubLayer from nine consecutive columns starting at offset; with offset 0, ID is
     * column 0 and remark is column 8. NULL text columns become null, and numeric columns are read
     * directly.
     */
    @Override
    public ShrubLayer readEntity(Cursor cursor, int offset) {
        ShrubLayer entity = new ShrubLayer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.getInt(offset + 2), // quadratNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // treeNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latinName
            cursor.getDouble(offset + 6), // jijing
            cursor.getDouble(offset + 7), // treeHeight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // remark
        );
        return entity;
    }
     
    /**
     * Refreshes all nine fields of an existing instance from the row, using the same layout.
     */
    @Override
    public void readEntity(Cursor cursor, ShrubLayer entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuadratNo(cursor.getInt(offset + 2));
        entity.setTreeNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatinName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJijing(cursor.getDouble(offset + 6));
        entity.setTreeHeight(cursor.getDouble(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Because _id is the rowid, the rowId returned by the insert is the generated key. For
     * example, if SQLite assigns 7, the entity's ID becomes 7 and 7 is returned, so the caller's
     * object holds its new key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShrubLayer entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShrubLayer entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; an entity whose ID is still null is treated as not yet having a
     * key.
     */
    @Override
    public boolean hasKey(ShrubLayer entity) {
        return entity.getID() != null;
    }

    /**
     * True allows update statements for this type.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
