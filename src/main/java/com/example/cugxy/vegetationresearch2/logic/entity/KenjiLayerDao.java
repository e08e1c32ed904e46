/*
 * Maps KenjiLayer objects to rows of the KENJI_LAYER table and back, with the Properties ordinals,
 * createTable, both bindValues overloads and both readEntity methods sharing one column order. The
 * key is the String treeNo in the fourth column, TREE_NO, and the caller must set it. The ID
 * column is ordinary nullable text and plays no part in lookups. An insert therefore never takes
 * its key from SQLite: updateKeyAfterInsert and readKey both work from treeNo.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.KenjiLayer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class KenjiLayerDao extends AbstractDao<KenjiLayer, String> {

    public static final String TABLENAME = "KENJI_LAYER";

    public static class Properties {
        /**
         * ID is not the key here: its primary-key flag is false and it maps to a plain TEXT column
         * named ID.
         */
        public final static Property ID = new Property(0, String.class, "ID", false, "ID");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        public final static Property QuadratNo = new Property(2, int.class, "quadratNo", false, "QUADRAT_NO");
        /**
         * TreeNo carries the primary-key flag, so KenjiLayer rows are loaded, updated and deleted
         * by this value.
         */
        public final static Property TreeNo = new Property(3, String.class, "treeNo", true, "TREE_NO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property LatinName = new Property(5, String.class, "latinName", false, "LATIN_NAME");
        public final static Property Num = new Property(6, int.class, "num", false, "NUM");
        public final static Property Xiongjing = new Property(7, double.class, "xiongjing", false, "XIONGJING");
        public final static Property Length = new Property(8, double.class, "length", false, "LENGTH");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    }


    public KenjiLayerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public KenjiLayerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TREE_NO is TEXT PRIMARY KEY NOT NULL, so two rows with the same treeNo conflict and a
        // row without one is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"KENJI_LAYER\" (" + //
                "\"ID\" TEXT," + // 0: ID
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"QUADRAT_NO\" INTEGER NOT NULL ," + // 2: quadratNo
                "\"TREE_NO\" TEXT PRIMARY KEY NOT NULL ," + // 3: treeNo
                "\"NAME\" TEXT," + // 4: name
                "\"LATIN_NAME\" TEXT," + // 5: latinName
                "\"NUM\" INTEGER NOT NULL ," + // 6: num
                "\"XIONGJING\" REAL NOT NULL ," + // 7: xiongjing
                "\"LENGTH\" REAL NOT NULL ," + // 8: length
                "\"REMARK\" TEXT);"); // 9: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KENJI_LAYER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KenjiLayer entity) {
        // Clearing first keeps values from the previously bound entity out of any index this
        // entity leaves unbound, so each skipped null field is written as NULL.
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        stmt.bindLong(3, entity.getQuadratNo());
 
        String treeNo = entity.getTreeNo();
        // A null treeNo leaves index 4 unbound, so an insert fails on the NOT NULL key column.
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
        // xiongjing and length are primitive doubles bound at indexes 8 and 9; if they were never
        // set they are stored as 0.0.
        stmt.bindDouble(8, entity.getXiongjing());
        stmt.bindDouble(9, entity.getLength());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's statement wrapper; the two must stay in
     * step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KenjiLayer entity) {
        stmt.clearBindings();
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(1, ID);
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
        stmt.bindDouble(8, entity.getXiongjing());
        stmt.bindDouble(9, entity.getLength());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    public String getKey(KenjiLayer entity) {
        if(entity != null) {
            // Returns treeNo, not ID, because TREE_NO is the key column; a null entity gives null.
            return entity.getTreeNo();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(KenjiLayer entity) {
        // Expects a non-null entity; an entity with only ID set still counts as having no key.
        return entity.getTreeNo() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public KenjiLayer readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus ordinal. Every TEXT column, TREE_NO included, is
        // null-checked, while the NOT NULL numeric columns are read directly; with offset 0,
        // treeNo comes from column 3.
        KenjiLayer entity = new KenjiLayer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.getInt(offset + 2), // quadratNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // treeNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latinName
            cursor.getInt(offset + 6), // num
            cursor.getDouble(offset + 7), // xiongjing
            cursor.getDouble(offset + 8), // length
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KenjiLayer entity, int offset) {
        // Refreshes an existing object in place with the same mapping, including its key field
        // treeNo.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuadratNo(cursor.getInt(offset + 2));
        entity.setTreeNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatinName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNum(cursor.getInt(offset + 6));
        entity.setXiongjing(cursor.getDouble(offset + 7));
        entity.setLength(cursor.getDouble(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(KenjiLayer entity, long rowId) {
        // rowId is ignored because the key is the text treeNo that the caller supplied, and the
        // insert does not change it.
        return entity.getTreeNo();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Uses offset + 3 because the key TREE_NO is the fourth column, so this must change if the
        // columns are reordered.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

}
