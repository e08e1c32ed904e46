/*
 * Holds one plot's survey record as a serializable bean. It has twenty-two private fields, a
 * no-argument constructor for filling by setters, a full constructor that copies every argument
 * into the field of the same name, and one getter and one setter per field. No method reads a
 * second field or checks a value, so any mix of values, including nulls and zeros, can be stored.
 * Accessors are listed alphabetically, while the fields and constructor parameters follow the
 * declared order, with tempate_id and remark last.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;
import java.util.Date;

public class Plot implements Serializable{
    /**
     * ID：样地ID
     * Number：样地编号或名称
     * Area：样地面积
     * Lon,Lat：样地经纬度
     * Slope：坡度
     * Aspect：坡向
     * Altitude：海拔
     * Topography：地形
     * Soil_Type：土壤类型
     * Research_Time：调查时间
     * Researcher_ID：调查员ID
     * Researcher_Name：调查员姓名
     * Remark：备注
     * Photo_info：照片信息
     * vegetation_type: 植被种类
     * matedata: 元数据
     * slope_pt: 坡度点数据
     * tempate_id: 样地调查模板的ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * altitude and slope are double here while ArborsBean stores altitude as an int. area and
     * aspect are Strings, so no numeric check or conversion is applied to them.
     */
    private double altitude;
    private String area;
    private String aspect;
    private String group_id;
    private String group_name;
    private String  id;
    /**
     * lat is declared before lon, and the constructor takes them in that order, so a caller
     * holding a (longitude, latitude) pair must swap it: a point at longitude 114.4, latitude 30.5
     * is passed as 30.5 and then 114.4.
     */
    private double lat;
    private double lon;
    /**
     * matedata is a plain String in Plot, unlike the Matedata object held by ArborsBean and
     * GrassBean, so no structure is checked when it is set.
     */
    private String  matedata;
    private String name;
    private String number;
    private String photo_info;
    /**
     * The getter returns this same Date object and the setter keeps the caller's object, so
     * changing a Date after passing it in or reading it out also changes this Plot's value.
     */
    private Date research_time;
    private String  researcher_id;
    private String  researcher_name;
    private double slope;
    private String slope_pt;
    private String soil_type;
    private String topography;
    private String vegetation_type;
    private String tempate_id;
    private String remark;

    /**
     * Numbers start at 0.0 and references at null, so a Plot built this way reports altitude, lat
     * and lon as 0.0 until they are set, which cannot be told apart from real zeros.
     */
    public Plot() { }

    /**
     * All 22 arguments are positional, and there are runs of adjacent String parameters, such as
     * matedata through photo_info and slope_pt through remark. An out-of-order call therefore
     * compiles and stores values in the wrong fields. The order is the field order, not the
     * alphabetical order of the accessors.
     */
    public Plot(double altitude, String area, String aspect, String group_id, String group_name, String id, double lat, double lon, String matedata, String name, String number, String photo_info, Date research_time, String researcher_id, String researcher_name, double slope, String slope_pt, String soil_type, String topography, String vegetation_type, String tempate_id, String remark) {
        this.altitude = altitude;
        this.area = area;
        this.aspect = aspect;
        this.group_id = group_id;
        this.group_name = group_name;
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.matedata = matedata;
        this.name = name;
        this.number = number;
        this.photo_info = photo_info;
        this.research_time = research_time;
        this.researcher_id = researcher_id;
        this.researcher_name = researcher_name;
        this.slope = slope;
        this.slope_pt = slope_pt;
        this.soil_type = soil_type;
        this.topography = topography;
        this.vegetation_type = vegetation_type;
        this.tempate_id = tempate_id;
        this.remark = remark;
    }



    public double getAltitude() {
        return altitude;
    }

    public String getArea() {
        return area;
    }

    public String getAspect() {
        return aspect;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getMatedata() {
        return matedata;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoto_info() {
        return photo_info;
    }

    public String getRemark() {
        return remark;
    }

    public Date getResearch_time() {
        return research_time;
    }

    public String getResearcher_id() {
        return researcher_id;
    }

    public String getResearcher_name() {
        return researcher_name;
    }

    public double getSlope() {
        return slope;
    }

    public String getSlope_pt() {
        return slope_pt;
    }

    public String getSoil_type() {
        return soil_type;
    }

    public String getTempate_id() {
        return tempate_id;
    }

    public String getTopography() {
        return topography;
    }

    public String getVegetation_type() {
        return vegetation_type;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMatedata(String matedata) {
        this.matedata = matedata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResearch_time(Date research_time) {
        this.research_time = research_time;
    }

    public void setResearcher_id(String researcher_id) {
        this.researcher_id = researcher_id;
    }

    public void setResearcher_name(String researcher_name) {
        this.researcher_name = researcher_name;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public void setSlope_pt(String slope_pt) {
        this.slope_pt = slope_pt;
    }

    public void setSoil_type(String soil_type) {
        this.soil_type = soil_type;
    }

    /**
     * The value is stored as given; nothing in Plot checks that it is non-null or that it matches
     * any template record.
     */
    public void setTempate_id(String tempate_id) {
        this.tempate_id = tempate_id;
    }

    public void setTopography(String topography) {
        this.topography = topography;
    }

    public void setVegetation_type(String vegetation_type) {
        this.vegetation_type = vegetation_type;
    }
}
