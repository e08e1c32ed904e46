/*
 * Maps GrassLayer objects to rows of the GRASS_LAYER table and back. The Properties ordinals fix
 * one column order, and createTable, both bindValues overloads and both readEntity methods all
 * follow it, so a column that is added or moved must change in all of them together. The key is a
 * Long in the _id column. It can be left for SQLite to assign on insert, and updateKeyAfterInsert
 * then copies it back into the entity.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class GrassLayerDao extends AbstractDao<GrassLayer, Long> {

    public static final String TABLENAME = "GRASS_LAYER";

    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key, maps the ID field to the _id column; ordinals also
         * serve as cursor offsets, and each bind index is the ordinal plus one.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        public final static Property QuadratNo = new Property(2, int.class, "quadratNo", false, "QUADRAT_NO");
        public final static Property TreeNo = new Property(3, String.class, "treeNo", false, "TREE_NO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property LatinName = new Property(5, String.class, "latinName", false, "LATIN_NAME");
        public final static Property Num = new Property(6, int.class, "num", false, "NUM");
        public final static Property AverageHeight = new Property(7, double.class, "averageHeight", false, "AVERAGE_HEIGHT");
        public final static Property Coverage = new Property(8, double.class, "coverage", false, "COVERAGE");
        public final static Property Biomass = new Property(9, double.class, "biomass", false, "BIOMASS");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
    }


    public GrassLayerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrassLayerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int and double fields get NOT NULL columns while the String fields may hold NULL;
        // readEntity relies on this split when it decides which columns to null-check.
        db.execSQL("CREATE TABLE " + constraint + "\"GRASS_LAYER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"QUADRAT_NO\" INTEGER NOT NULL ," + // 2: quadratNo
                "\"TREE_NO\" TEXT," + // 3: treeNo
                "\"NAME\" TEXT," + // 4: name
                "\"LATIN_NAME\" TEXT," + // 5: latinName
                "\"NUM\" INTEGER NOT NULL ," + // 6: num
                "\"AVERAGE_HEIGHT\" REAL NOT NULL ," + // 7: averageHeight
                "\"COVERAGE\" REAL NOT NULL ," + // 8: coverage
                "\"BIOMASS\" REAL NOT NULL ," + // 9: biomass
                "\"REMARK\" TEXT);"); // 10: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRASS_LAYER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrassLayer entity) {
        // Clearing first matters because null fields are skipped, not bound: an unbound index
        // reads as NULL only if no value is left over from the entity bound before. For example,
        // with remark null, index 11 stays unbound and REMARK is written as NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            // A null ID leaves index 1 as NULL, so on insert SQLite assigns the next _id itself.
            stmt.bindLong(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        // quadratNo, num and the three doubles are primitives and are bound every time; a field
        // that was never set is written as 0 or 0.0.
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
        stmt.bindLong(7, entity.getNum());
        stmt.bindDouble(8, entity.getAverageHeight());
        stmt.bindDouble(9, entity.getCoverage());
        stmt.bindDouble(10, entity.getBiomass());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, but for greenDAO's DatabaseStatement wrapper;
     * the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GrassLayer entity) {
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
        stmt.bindLong(7, entity.getNum());
        stmt.bindDouble(8, entity.getAverageHeight());
        stmt.bindDouble(9, entity.getCoverage());
        stmt.bindDouble(10, entity.getBiomass());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    public Long getKey(GrassLayer entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(GrassLayer entity) {
        // Expects a non-null entity; this is true once an insert has filled ID or the caller has
        // set it.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public GrassLayer readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, so the same code can read a GrassLayer
        // whose columns start partway through a wider row. Nullable TEXT columns and the key are
        // checked with isNull, while NOT NULL columns are read directly; with offset 0, quadratNo
        // comes from column 2.
        GrassLayer entity = new GrassLayer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.getInt(offset + 2), // quadratNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // treeNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latinName
            cursor.getInt(offset + 6), // num
            cursor.getDouble(offset + 7), // averageHeight
            cursor.getDouble(offset + 8), // coverage
            cursor.getDouble(offset + 9), // biomass
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrassLayer entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column mapping as
        // the constructor path, so the caller's reference stays valid.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuadratNo(cursor.getInt(offset + 2));
        entity.setTreeNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatinName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNum(cursor.getInt(offset + 6));
        entity.setAverageHeight(cursor.getDouble(offset + 7));
        entity.setCoverage(cursor.getDouble(offset + 8));
        entity.setBiomass(cursor.getDouble(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GrassLayer entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it holds the SQLite rowid. If the highest _id ever
        // used is 7 and ID was null, rowId is 8 and the entity's ID becomes 8.
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
