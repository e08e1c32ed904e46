/*
 * Maps TreeLayer objects to rows of the TREE_LAYER SQLite table for greenDAO's AbstractDao, keyed
 * by a Long row id. The static createTable and dropTable create or remove the table. The base
 * class then calls bindValues to fill insert and update statements, readEntity and readKey to turn
 * cursor rows back into objects, and updateKeyAfterInsert to copy the new row id into the entity.
 * Property ordinals, SQL column order, bind positions (ordinal plus one) and cursor offsets all
 * follow the same nine-column order, so adding or moving a column means changing all of them
 * together.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TREE_LAYER".
*/
public class TreeLayerDao extends AbstractDao<TreeLayer, Long> {

    public static final String TABLENAME = "TREE_LAYER";

    /**
     * Properties of entity TreeLayer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in createTable and its cursor offset. The
         * true flag marks ID as the primary key, which is stored in the "_id" column.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property PlotNo = new Property(1, String.class, "plotNo", false, "PLOT_NO");
        /**
         * The int and double properties match the NOT NULL columns; the String and Long ones may
         * hold null.
         */
        public final static Property QuadratNo = new Property(2, int.class, "quadratNo", false, "QUADRAT_NO");
        public final static Property TreeNo = new Property(3, String.class, "treeNo", false, "TREE_NO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property LatinName = new Property(5, String.class, "latinName", false, "LATIN_NAME");
        public final static Property Xiongjing = new Property(6, double.class, "xiongjing", false, "XIONGJING");
        public final static Property TreeHeight = new Property(7, double.class, "treeHeight", false, "TREE_HEIGHT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }


    public TreeLayerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the other constructor takes only the config.
     */
    public TreeLayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TREE_LAYER" (...),
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TREE_LAYER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"PLOT_NO\" TEXT," + // 1: plotNo
                "\"QUADRAT_NO\" INTEGER NOT NULL ," + // 2: quadratNo
                "\"TREE_NO\" TEXT," + // 3: treeNo
                "\"NAME\" TEXT," + // 4: name
                "\"LATIN_NAME\" TEXT," + // 5: latinName
                "\"XIONGJING\" REAL NOT NULL ," + // 6: xiongjing
                "\"TREE_HEIGHT\" REAL NOT NULL ," + // 7: treeHeight
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "TREE_LAYER", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TREE_LAYER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TreeLayer entity) {
        // Clearing first matters because the statement is reused. A null field is simply not
        // bound, and only after clearBindings does its slot become SQL NULL rather than keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // Bind positions are one-based, so each is the ordinal plus one. A null ID leaves position
        // 1 NULL, and SQLite's AUTOINCREMENT then chooses the key on insert.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String plotNo = entity.getPlotNo();
        if (plotNo != null) {
            stmt.bindString(2, plotNo);
        }
        // quadratNo, xiongjing and treeHeight are primitives, so they are always bound, matching
        // their NOT NULL columns.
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
        stmt.bindDouble(7, entity.getXiongjing());
        stmt.bindDouble(8, entity.getTreeHeight());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TreeLayer entity) {
        // Makes the same bindings as the SQLiteStatement overload, but for greenDAO's Database
        // wrapper; the two must be changed together.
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
        stmt.bindDouble(7, entity.getXiongjing());
        stmt.bindDouble(8, entity.getTreeHeight());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query, and the
        // key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TreeLayer readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that a NULL becomes null rather than a
        // number; the NOT NULL columns are read directly. With offset 9, as when these columns
        // follow nine others, ID comes from column 9 and remark from column 17.
        TreeLayer entity = new TreeLayer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // plotNo
            cursor.getInt(offset + 2), // quadratNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // treeNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latinName
            cursor.getDouble(offset + 6), // xiongjing
            cursor.getDouble(offset + 7), // treeHeight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TreeLayer entity, int offset) {
        // Fills an existing entity in place, using the same column-to-field mapping as the
        // constructor call in the other readEntity.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlotNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuadratNo(cursor.getInt(offset + 2));
        entity.setTreeNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatinName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setXiongjing(cursor.getDouble(offset + 6));
        entity.setTreeHeight(cursor.getDouble(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TreeLayer entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so later updates and
        // deletes through this DAO find the row.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TreeLayer entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TreeLayer entity) {
        // Unlike getKey, this needs a non-null entity. A null ID means no row id has been set.
        return entity.getID() != null;
    }

}
