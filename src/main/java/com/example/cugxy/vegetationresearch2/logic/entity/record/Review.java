/*
 * Holds the detail of one record as mutable fields, filled either by Gson from the server reply or
 * through the setters when a local record is built. Both lists start empty rather than null.
 * Several fields have no setter, so locally built reviews keep their defaults for them.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a record: the server's data.review (read by Gson, field names as the server sends
 * them) or a local record built by MainActivity2 (review_state -1, img_urls holding file paths).
 * commit_time is in seconds.
 */
public class Review {
    private String review_result;
    private String final_review_result;
    private String desc;
    private String username;
    private double gps_lng;
    private double gps_lat;
    /**
     * Stored as text, unlike the double coordinates, so it must be parsed before any arithmetic.
     */
    private String altitude;
    /**
     * In seconds, so multiply by 1000 before building a millisecond time: 90 becomes 90000 ms.
     * With no setter, a locally built Review keeps 0.
     */
    private long commit_time;
    private int review_state;
    /**
     * Because the class has a no-argument constructor, Gson runs these initialisers, so a reply
     * that omits either list still returns an empty list, not null.
     */
    private List<String> img_urls = new ArrayList<>();
    private List<String> thumbnail_urls_600 = new ArrayList<>();

    public String getReview_result() {
        return review_result;
    }

    public void setReview_result(String review_result) {
        this.review_result = review_result;
    }

    public String getFinal_review_result() {
        return final_review_result;
    }

    public void setFinal_review_result(String final_review_result) {
        this.final_review_result = final_review_result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Has no setter, so it stays null for a locally built Review.
     */
    public String getUsername() {
        return username;
    }

    public double getGps_lng() {
        return gps_lng;
    }

    public void setGps_lng(double gps_lng) {
        this.gps_lng = gps_lng;
    }

    public double getGps_lat() {
        return gps_lat;
    }

    public void setGps_lat(double gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getAltitude() {
        return altitude;
    }

    public long getCommit_time() {
        return commit_time;
    }

    public int getReview_state() {
        return review_state;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }

    public List<String> getImg_urls() {
        return img_urls;
    }

    /**
     * Stores the given list itself; for local records it holds file paths, not URLs.
     */
    public void setImg_urls(List<String> img_urls) {
        this.img_urls = img_urls;
    }

    /**
     * Has no setter, so a locally built Review keeps the empty list here.
     */
    public List<String> getThumbnail_urls_600() {
        return thumbnail_urls_600;
    }
}
