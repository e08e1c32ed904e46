/*
 * Maps Plot objects to and from the PLOT table through greenDAO's AbstractDao, keyed by the NUMBER
 * text column. Properties gives each of the 22 fields an ordinal that equals its column position
 * in createTable. bindValues writes field ordinal i to statement parameter i + 1, and both
 * readEntity methods read it back from cursor column offset + i. createTable and dropTable are
 * static and work on a Database directly, so the table must exist before any instance reads or
 * writes. A new field needs the same position in Properties, the CREATE statement, both bindValues
 * methods and both readEntity methods, or values land in the wrong columns.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The second type argument is the key type: a Plot is identified by its String number, not by a
 * numeric row id.
 */
public class PlotDao extends AbstractDao<Plot, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLOT";

    /**
     * Each Property is built from an ordinal, a Java type, a property name, a primary-key flag and
     * a column name; the ordinal is the index used by the cursor reads and, plus one, by the
     * statement binds.
     */
    public static class Properties {
        /**
         * Primitive double properties map to REAL NOT NULL columns, so they are bound and read
         * without null checks.
         */
        public final static Property Altitude = new Property(0, double.class, "altitude", false, "ALTITUDE");
        public final static Property Area = new Property(1, String.class, "area", false, "AREA");
        public final static Property Aspect = new Property(2, String.class, "aspect", false, "ASPECT");
        public final static Property Group_id = new Property(3, String.class, "group_id", false, "GROUP_ID");
        public final static Property Group_name = new Property(4, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Id = new Property(5, String.class, "id", false, "ID");
        public final static Property Lat = new Property(6, double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(7, double.class, "lon", false, "LON");
        public final static Property Matedata = new Property(8, String.class, "matedata", false, "MATEDATA");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        /**
         * Number is the only property with the primary-key flag set, and getKey, hasKey,
         * updateKeyAfterInsert and readKey all use it (ordinal 10).
         */
        public final static Property Number = new Property(10, String.class, "number", true, "NUMBER");
        public final static Property Photo_info = new Property(11, String.class, "photo_info", false, "PHOTO_INFO");
        /**
         * Stored as an INTEGER column holding the millisecond value from Date.getTime.
         */
        public final static Property Research_time = new Property(12, Date.class, "research_time", false, "RESEARCH_TIME");
        public final static Property Researcher_id = new Property(13, String.class, "researcher_id", false, "RESEARCHER_ID");
        public final static Property Researcher_name = new Property(14, String.class, "researcher_name", false, "RESEARCHER_NAME");
        public final static Property Slope = new Property(15, double.class, "slope", false, "SLOPE");
        public final static Property Slope_pt = new Property(16, String.class, "slope_pt", false, "SLOPE_PT");
        public final static Property Soil_type = new Property(17, String.class, "soil_type", false, "SOIL_TYPE");
        public final static Property Topography = new Property(18, String.class, "topography", false, "TOPOGRAPHY");
        public final static Property Vegetation_type = new Property(19, String.class, "vegetation_type", false, "VEGETATION_TYPE");
        public final static Property Tempate_id = new Property(20, String.class, "tempate_id", false, "TEMPATE_ID");
        public final static Property Remark = new Property(21, String.class, "remark", false, "REMARK");
    }


    /**
     * Builds the DAO from greenDAO's table configuration without a session.
     */
    public PlotDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form but also attaches the DaoSession that owns this DAO.
     */
    public PlotDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "PLOT" (", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used everywhere else. NAME is UNIQUE, so
        // inserting a second plot with the same non-null name fails with a constraint error, and
        // NUMBER is the NOT NULL primary key, so a plot without a number cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLOT\" (" + //
                "\"ALTITUDE\" REAL NOT NULL ," + // 0: altitude
                "\"AREA\" TEXT," + // 1: area
                "\"ASPECT\" TEXT," + // 2: aspect
                "\"GROUP_ID\" TEXT," + // 3: group_id
                "\"GROUP_NAME\" TEXT," + // 4: group_name
                "\"ID\" TEXT," + // 5: id
                "\"LAT\" REAL NOT NULL ," + // 6: lat
                "\"LON\" REAL NOT NULL ," + // 7: lon
                "\"MATEDATA\" TEXT," + // 8: matedata
                "\"NAME\" TEXT UNIQUE ," + // 9: name
                "\"NUMBER\" TEXT PRIMARY KEY NOT NULL ," + // 10: number
                "\"PHOTO_INFO\" TEXT," + // 11: photo_info
                "\"RESEARCH_TIME\" INTEGER," + // 12: research_time
                "\"RESEARCHER_ID\" TEXT," + // 13: researcher_id
                "\"RESEARCHER_NAME\" TEXT," + // 14: researcher_name
                "\"SLOPE\" REAL NOT NULL ," + // 15: slope
                "\"SLOPE_PT\" TEXT," + // 16: slope_pt
                "\"SOIL_TYPE\" TEXT," + // 17: soil_type
                "\"TOPOGRAPHY\" TEXT," + // 18: topography
                "\"VEGETATION_TYPE\" TEXT," + // 19: vegetation_type
                "\"TEMPATE_ID\" TEXT," + // 20: tempate_id
                "\"REMARK\" TEXT);"); // 21: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PLOT"; with false, dropping a
        // missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLOT\"";
        db.execSQL(sql);
    }

    /**
     * Returns the value of the primary key, if any.
     * Can return null, if the entity does not have a key yet.
     */
    @Override
    protected final String updateKeyAfterInsert(Plot entity, long rowId) {
        // The key is the text number already set on the entity, so the SQLite rowId passed in is
        // ignored and the entity is not changed by the insert.
        return entity.getNumber();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Plot entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getNumber();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Plot entity) {
        // Whether a plot counts as having a key depends only on its number being non-null.
        return entity.getNumber() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for existing rows, matched by the
        // NUMBER key.
        return true;
    }
    
    /**
     * Binds one Plot to an Android SQLiteStatement for insert or update; the DatabaseStatement
     * version below does the same and the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plot entity) {
        // The statement is reused between entities, so clearing first makes every parameter
        // skipped below for a null field bind as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Parameters are 1-based, so each ordinal is shifted by one: altitude, ordinal 0, goes to
        // parameter 1.
        stmt.bindDouble(1, entity.getAltitude());
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(2, area);
        }
 
        String aspect = entity.getAspect();
        if (aspect != null) {
            stmt.bindString(3, aspect);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(4, group_id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(5, group_name);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
        // lat and lon are primitive doubles, so they are always bound; an unset value is stored as
        // 0.0.
        stmt.bindDouble(7, entity.getLat());
        stmt.bindDouble(8, entity.getLon());
 
        String matedata = entity.getMatedata();
        if (matedata != null) {
            stmt.bindString(9, matedata);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            // number has ordinal 10, so it binds to parameter 11; if it is null the parameter
            // stays NULL and the NOT NULL primary key rejects the row.
            stmt.bindString(11, number);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(12, photo_info);
        }
 
        Date research_time = entity.getResearch_time();
        if (research_time != null) {
            // The Date is stored as milliseconds since the epoch; readEntity turns the long back
            // into a Date.
            stmt.bindLong(13, research_time.getTime());
        }
 
        String researcher_id = entity.getResearcher_id();
        if (researcher_id != null) {
            stmt.bindString(14, researcher_id);
        }
 
        String researcher_name = entity.getResearcher_name();
        if (researcher_name != null) {
            stmt.bindString(15, researcher_name);
        }
        // slope, ordinal 15, goes to parameter 16 and, like the other doubles, is never null.
        stmt.bindDouble(16, entity.getSlope());
 
        String slope_pt = entity.getSlope_pt();
        if (slope_pt != null) {
            stmt.bindString(17, slope_pt);
        }
 
        String soil_type = entity.getSoil_type();
        if (soil_type != null) {
            stmt.bindString(18, soil_type);
        }
 
        String topography = entity.getTopography();
        if (topography != null) {
            stmt.bindString(19, topography);
        }
 
        String vegetation_type = entity.getVegetation_type();
        if (vegetation_type != null) {
            stmt.bindString(20, vegetation_type);
        }
 
        String tempate_id = entity.getTempate_id();
        if (tempate_id != null) {
            stmt.bindString(21, tempate_id);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            // remark is the last column, ordinal 21, so 22 is the highest parameter index.
            stmt.bindString(22, remark);
        }
    }

    /**
     * Same binding as the SQLiteStatement version, but through greenDAO's DatabaseStatement
     * abstraction, which greenDAO uses when the database is accessed through its own wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Plot entity) {
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getAltitude());
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(2, area);
        }
 
        String aspect = entity.getAspect();
        if (aspect != null) {
            stmt.bindString(3, aspect);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(4, group_id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(5, group_name);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
        stmt.bindDouble(7, entity.getLat());
        stmt.bindDouble(8, entity.getLon());
 
        String matedata = entity.getMatedata();
        if (matedata != null) {
            stmt.bindString(9, matedata);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(11, number);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(12, photo_info);
        }
 
        Date research_time = entity.getResearch_time();
        if (research_time != null) {
            stmt.bindLong(13, research_time.getTime());
        }
 
        String researcher_id = entity.getResearcher_id();
        if (researcher_id != null) {
            stmt.bindString(14, researcher_id);
        }
 
        String researcher_name = entity.getResearcher_name();
        if (researcher_name != null) {
            stmt.bindString(15, researcher_name);
        }
        stmt.bindDouble(16, entity.getSlope());
 
        String slope_pt = entity.getSlope_pt();
        if (slope_pt != null) {
            stmt.bindString(17, slope_pt);
        }
 
        String soil_type = entity.getSoil_type();
        if (soil_type != null) {
            stmt.bindString(18, soil_type);
        }
 
        String topography = entity.getTopography();
        if (topography != null) {
            stmt.bindString(19, topography);
        }
 
        String vegetation_type = entity.getVegetation_type();
        if (vegetation_type != null) {
            stmt.bindString(20, vegetation_type);
        }
 
        String tempate_id = entity.getTempate_id();
        if (tempate_id != null) {
            stmt.bindString(21, tempate_id);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
    }

    /**
     * Builds a new Plot from a cursor row whose Plot columns begin at offset, which is non-zero
     * when the row also holds columns of other tables. Column offset + i holds ordinal i; for
     * example with offset 0 the number is read from column 10. Text and date columns are checked
     * with isNull so SQL NULL becomes a Java null, while the REAL NOT NULL columns are read
     * directly with getDouble.
     */
    @Override
    public Plot readEntity(Cursor cursor, int offset) {
        Plot entity = new Plot( //
            cursor.getDouble(offset + 0), // altitude
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // area
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aspect
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
            cursor.getDouble(offset + 6), // lat
            cursor.getDouble(offset + 7), // lon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // matedata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photo_info
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // research_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // researcher_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // researcher_name
            cursor.getDouble(offset + 15), // slope
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // slope_pt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // soil_type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // topography
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vegetation_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tempate_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // remark
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Plot from the row instead of creating a new object,
     * using the same offset + ordinal mapping as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Plot entity, int offset) {
        entity.setAltitude(cursor.getDouble(offset + 0));
        entity.setArea(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAspect(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroup_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLat(cursor.getDouble(offset + 6));
        entity.setLon(cursor.getDouble(offset + 7));
        entity.setMatedata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // This also replaces the entity's key with the number stored in the row.
        entity.setNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoto_info(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A null column stays null; otherwise the stored millisecond value is wrapped in a new
        // Date.
        entity.setResearch_time(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setResearcher_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResearcher_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSlope(cursor.getDouble(offset + 15));
        entity.setSlope_pt(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSoil_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTopography(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVegetation_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTempate_id(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column: with offset 3 the number comes from column 13; a NULL value
        // gives a null key.
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }    
}
