/*
 * Holds one quadrat's summary as a serializable bean and also supplies a greenDAO property
 * converter between Gson JsonObject values and JSON text. The bean keeps plot and group keys and,
 * for each of arbors, bushes and grass, an area, an average height and an average coverage. It
 * also stores imgJson, matedata, personalized_datas and modelStr as Strings without parsing them.
 * The converter needs no Quadrat instance and holds no state. It maps null to null in both
 * directions and otherwise hands the value to a new Gson for writing or reading.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;

public class Quadrat implements Serializable {
    /**
     * With the version fixed at 1L, streams written before compatible field additions stay
     * readable. The nested converter is a static class and forms no part of a Quadrat's serialized
     * state.
     */
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String plotNo;
    private String plotId;
    private String plotName;
    private String groupId;
    private String name;
    private String group_name;
    /**
     * quadratNo is a String here while GrassLayer and KenjiLayer store theirs as int, so copying
     * between them needs a parse one way and a toString the other way. Integer.parseInt("3") gives
     * 3, but a value such as "Q3" throws NumberFormatException.
     */
    private String quadratNo;
    /**
     * The three area fields are int while every average is double, so an area that starts as a
     * decimal must be rounded or truncated before it is set; (int) 25.9 stores 25.
     */
    private int arborsArea;
    private double arborsAvgHeight;
    private double arborsAvgDbh;
    private double arborsAvgCoverage;
    private int bushesArea;
    private double bushesAvgHeight;
    private double bushesAvgBaseDiameter;
    private double bushesAvgCoverage;
    private int grassArea;
    private double grassAvgHeight;
    private double grassAvgCoverage;
    private String remark;
    /**
     * imgJson and the three String fields below are held as raw text. The bean neither parses nor
     * checks their contents, so malformed JSON is only detected by whatever code reads it later.
     */
    private String imgJson;

    private String matedata;
    private String personalized_datas;
    private String modelStr;

    public Quadrat() {

    }

    /**
     * The 24 arguments follow the field order exactly. The arbors, bushes and grass groups each
     * take an int area followed by doubles, so swapping two doubles within a group, such as height
     * and coverage, compiles and stores wrong values.
     */
    public Quadrat(String uuid, String plotNo, String plotId, String plotName, String groupId, String name,
                   String group_name, String quadratNo, int arborsArea, double arborsAvgHeight, double arborsAvgDbh,
                   double arborsAvgCoverage, int bushesArea, double bushesAvgHeight,
                   double bushesAvgBaseDiameter, double bushesAvgCoverage, int grassArea,
                   double grassAvgHeight, double grassAvgCoverage, String remark, String imgJson, String matedata,
                   String personalized_datas, String modelStr) {
        this.uuid = uuid;
        this.plotNo = plotNo;
        this.plotId = plotId;
        this.plotName = plotName;
        this.groupId = groupId;
        this.name = name;

        this.group_name = group_name;

        this.quadratNo = quadratNo;
        this.arborsArea = arborsArea;
        this.arborsAvgHeight = arborsAvgHeight;
        this.arborsAvgDbh = arborsAvgDbh;
        this.arborsAvgCoverage = arborsAvgCoverage;
        this.bushesArea = bushesArea;
        this.bushesAvgHeight = bushesAvgHeight;
        this.bushesAvgBaseDiameter = bushesAvgBaseDiameter;
        this.bushesAvgCoverage = bushesAvgCoverage;
        this.grassArea = grassArea;
        this.grassAvgHeight = grassAvgHeight;
        this.grassAvgCoverage = grassAvgCoverage;
        this.remark = remark;
        this.imgJson = imgJson;
        this.matedata = matedata;
        this.personalized_datas = personalized_datas;
        this.modelStr = modelStr;
    }

    public int getArborsArea() {
        return arborsArea;
    }

    public double getArborsAvgCoverage() {
        return arborsAvgCoverage;
    }

    public double getArborsAvgDbh() {
        return arborsAvgDbh;
    }

    public double getArborsAvgHeight() {
        return arborsAvgHeight;
    }

    public int getBushesArea() {
        return bushesArea;
    }

    public double getBushesAvgBaseDiameter() {
        return bushesAvgBaseDiameter;
    }

    public double getBushesAvgCoverage() {
        return bushesAvgCoverage;
    }

    public double getBushesAvgHeight() {
        return bushesAvgHeight;
    }

    public int getGrassArea() {
        return grassArea;
    }

    public double getGrassAvgCoverage() {
        return grassAvgCoverage;
    }

    public double getGrassAvgHeight() {
        return grassAvgHeight;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getImgJson() {
        return imgJson;
    }

    public String getMatedata() {
        return matedata;
    }

    public String getModelStr() {
        return modelStr;
    }

    public String getName() {
        return name;
    }

    public String getPersonalized_datas() {
        return personalized_datas;
    }

    public String getPlotId() {
        return plotId;
    }

    public String getPlotName() {
        return plotName;
    }

    public String getPlotNo() {
        return plotNo;
    }

    public String getQuadratNo() {
        return quadratNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArborsArea(int arborsArea) {
        this.arborsArea = arborsArea;
    }

    public void setArborsAvgCoverage(double arborsAvgCoverage) {
        this.arborsAvgCoverage = arborsAvgCoverage;
    }

    public void setArborsAvgDbh(double arborsAvgDbh) {
        this.arborsAvgDbh = arborsAvgDbh;
    }

    public void setArborsAvgHeight(double arborsAvgHeight) {
        this.arborsAvgHeight = arborsAvgHeight;
    }

    public void setBushesArea(int bushesArea) {
        this.bushesArea = bushesArea;
    }

    public void setBushesAvgBaseDiameter(double bushesAvgBaseDiameter) {
        this.bushesAvgBaseDiameter = bushesAvgBaseDiameter;
    }

    public void setBushesAvgCoverage(double bushesAvgCoverage) {
        this.bushesAvgCoverage = bushesAvgCoverage;
    }

    public void setBushesAvgHeight(double bushesAvgHeight) {
        this.bushesAvgHeight = bushesAvgHeight;
    }

    public void setGrassArea(int grassArea) {
        this.grassArea = grassArea;
    }

    public void setGrassAvgCoverage(double grassAvgCoverage) {
        this.grassAvgCoverage = grassAvgCoverage;
    }

    public void setGrassAvgHeight(double grassAvgHeight) {
        this.grassAvgHeight = grassAvgHeight;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setImgJson(String imgJson) {
        this.imgJson = imgJson;
    }

    public void setMatedata(String matedata) {
        this.matedata = matedata;
    }

    public void setModelStr(String modelStr) {
        this.modelStr = modelStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalized_datas(String personalized_datas) {
        this.personalized_datas = personalized_datas;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    public void setQuadratNo(String quadratNo) {
        this.quadratNo = quadratNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * uuid is stored as given; no uniqueness or format check happens here, so two Quadrats can
     * carry the same uuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 转换器类：JSON对象与数据库字符串互转
     */
    public static class PersonalizedDataConverter implements PropertyConverter<JsonObject, String> {


        /**
         * Maps a JsonObject to compact JSON text, so an object whose only member is count 3
         * becomes {"count":3}. The null check matters because Gson would otherwise turn null into
         * the four-character text null, whereas this method returns a real null and leaves the
         * stored value empty.
         */
        @Override
        public String convertToDatabaseValue(JsonObject personalizedData) {
            if (personalizedData == null) {
                return null;
            }
            // A new Gson is built on each call, so the converter shares nothing between calls and
            // needs no setup before first use.
            Gson gson = new Gson();
            return gson.toJson(personalizedData);

        }


        /**
         * Parses stored JSON text back into a JsonObject. Reading {"count":3} here and writing the
         * result through convertToDatabaseValue gives the same text again. A null value returns
         * null without calling Gson.
         */
        @Override
        public JsonObject convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            Gson gson = new Gson();
            // Text that is not valid JSON makes Gson throw JsonSyntaxException. Nothing here
            // catches it, so the exception reaches whatever code asked for the property.
            return gson.fromJson(databaseValue, JsonObject.class);
        }
    }
}
