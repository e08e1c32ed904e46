/*
 * Carries one record in the shape used for upload, as plain fields with getters and setters and no
 * logic. Unlike LocalRecord it adds gps_alt and img_count, keeps the image time as a long instead
 * of a string, and pairs an int review_state with a string review_result. Only the default
 * constructor exists, so every number starts at zero and every string at null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

/**
 * @Description 类用来采集记录上传
 */
public class RecordUploadBean {
    private String description;

    /**
     * An altitude that was never set reads as 0.0, the same as a real zero.
     */
    private double gps_alt;

    private String gps_info;

    private double gps_lat;

    private double gps_lng;

    private int img_count;

    /**
     * Held as a long, so a string time such as LocalRecord's must be turned into a number before
     * it is set here; this class does no conversion.
     */
    private long img_time;

    private String review_result;

    private int review_state;

    private String uuid;

    private int vegetation_type;



    public String getDescription() {
        return description;
    }

    public double getGps_alt() {
        return gps_alt;
    }

    public String getGps_info() {
        return gps_info;
    }

    public double getGps_lat() {
        return gps_lat;
    }

    public double getGps_lng() {
        return gps_lng;
    }

    public int getImg_count() {
        return img_count;
    }

    public long getImg_time() {
        return img_time;
    }

    public String getReview_result() {
        return review_result;
    }

    public int getReview_state() {
        return review_state;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVegetation_type() {
        return vegetation_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGps_alt(double gps_alt) {
        this.gps_alt = gps_alt;
    }

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
    }

    public void setGps_lat(double gps_lat) {
        this.gps_lat = gps_lat;
    }

    public void setGps_lng(double gps_lng) {
        this.gps_lng = gps_lng;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public void setImg_time(long img_time) {
        this.img_time = img_time;
    }

    public void setReview_result(String review_result) {
        this.review_result = review_result;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVegetation_type(int vegetation_type) {
        this.vegetation_type = vegetation_type;
    }
}
