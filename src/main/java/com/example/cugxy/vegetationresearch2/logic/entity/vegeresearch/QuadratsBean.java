/*
 * Mutable holder for one quadrat record, with a plain getter and setter for each field and no
 * validation or derived values, so whatever a caller or deserializer sets is returned unchanged.
 * Most values are kept as strings, including the times, area and slope_pt. Altitude, slope and
 * researcher_id are ints and lon/lat are doubles, so unset numeric fields read as 0 rather than
 * null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import com.google.gson.JsonObject;

public class QuadratsBean {

    private String id;
    private String name;
    /**
     * Typed as Object, so it can hold any value; callers must check or cast it before use, because
     * no getter converts it.
     */
    private Object matedata;
    /**
     * A Gson JsonObject of free-form extra data; the bean stores it as given and never reads its
     * contents.
     */
    private JsonObject personalized_datas;
    private String area;
    private String vegetation_type;
    private String topography;
    private String aspect;
    private String slope_pt;
    private String soil_type;
    private String research_time;
    private String create_time;
    private String group_id;
    private String group_name;
    /**
     * Primitive int, so an unset researcher id reads as 0 and cannot be told apart from a real id
     * of 0.
     */
    private int researcher_id;
    private String researcher_name;
    private int altitude;
    private String plot_name;
    private String plot_id;
    /**
     * Unlike matedata, which is an Object, this one is a String.
     */
    private String plot_matedata;
    private String number;
    private String plot_number;
    /**
     * lon and lat default to 0.0, which is itself a valid coordinate, so an unset position looks
     * the same as a point at 0,0.
     */
    private double lon;
    private double lat;
    /**
     * The setter stores the caller's array reference and the getter hands back that same array, so
     * a change made through either one is seen by both.
     */
    private String[] photo_info;
    /**
     * This int slope and the String slope_pt are separate fields; setting one never updates the
     * other.
     */
    private int slope;
    /**
     * The spelling tempate_id matches the field of the same name in ResearchTeam, and the accessor
     * names follow it.
     */
    private String tempate_id;

    public void setTempate_id(String tempate_id) {
        this.tempate_id = tempate_id;
    }

    public String getTempate_id() {
        return tempate_id;
    }

    public void setSlope(int slope) {
        this.slope = slope;
    }

    public int getSlope() {
        return slope;
    }

    /**
     * No copy is made: if the caller later changes the array it passed in, this bean's contents
     * change too.
     */
    public void setPhoto_info(String[] photo_info) {
        this.photo_info = photo_info;
    }

    /**
     * Returns the stored array itself and not a copy.
     */
    public String[] getPhoto_info() {
        return photo_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getMatedata() {
        return matedata;
    }

    public void setMatedata(Object matedata) {
        this.matedata = matedata;
    }

    public JsonObject getPersonalized_datas() {
        return personalized_datas;
    }

    public void setPersonalized_datas(JsonObject personalized_datas) {
        this.personalized_datas = personalized_datas;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVegetation_type() {
        return vegetation_type;
    }

    public void setVegetation_type(String vegetation_type) {
        this.vegetation_type = vegetation_type;
    }

    public String getTopography() {
        return topography;
    }

    public void setTopography(String topography) {
        this.topography = topography;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getSlope_pt() {
        return slope_pt;
    }

    public void setSlope_pt(String slope_pt) {
        this.slope_pt = slope_pt;
    }

    public String getSoil_type() {
        return soil_type;
    }

    public void setSoil_type(String soil_type) {
        this.soil_type = soil_type;
    }

    public String getResearch_time() {
        return research_time;
    }

    public void setResearch_time(String research_time) {
        this.research_time = research_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getResearcher_id() {
        return researcher_id;
    }

    public void setResearcher_id(int researcher_id) {
        this.researcher_id = researcher_id;
    }

    public String getResearcher_name() {
        return researcher_name;
    }

    public void setResearcher_name(String researcher_name) {
        this.researcher_name = researcher_name;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public String getPlot_name() {
        return plot_name;
    }

    public void setPlot_name(String plot_name) {
        this.plot_name = plot_name;
    }

    public String getPlot_id() {
        return plot_id;
    }

    public void setPlot_id(String plot_id) {
        this.plot_id = plot_id;
    }

    public String getPlot_matedata() {
        return plot_matedata;
    }

    public void setPlot_matedata(String plot_matedata) {
        this.plot_matedata = plot_matedata;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPlot_number() {
        return plot_number;
    }

    public void setPlot_number(String plot_number) {
        this.plot_number = plot_number;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
