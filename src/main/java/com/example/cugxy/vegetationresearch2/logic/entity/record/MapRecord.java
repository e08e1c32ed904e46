/*
 * Holds one immutable map-marker record: either constructor sets every field once, and getters
 * only read them back. The review_state value tells callers how to read img_url and review_id.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

/**
 * The record behind one map marker. review_state -1 marks a local record, whose img_url holds its
 * image paths joined by commas; other states are server records fetched by review_id.
 */
public class MapRecord {
    private String img_uuid;
    private String description;
    /**
     * For a local record, split this string on commas to get the paths: "a.jpg,b.jpg" yields two
     * paths, and a single path with no comma yields one.
     */
    private String img_url;
    private double latitude;
    private double longitude;
    private String otherDescription;
    private int review_id;
    /**
     * Only -1 is reserved, for local records; callers decide between local image paths and a
     * server fetch by comparing this value with -1.
     */
    private int review_state;

    public MapRecord(String img_uuid, String description, String img_url, double latitude, double longitude,
                     String otherDescription, int review_id, int review_state) {
        this.img_uuid = img_uuid;
        this.description = description;
        this.img_url = img_url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.otherDescription = otherDescription;
        this.review_id = review_id;
        this.review_state = review_state;
    }

    /**
     * Delegates to the full constructor with a null img_uuid, so getImg_uuid returns null for
     * every record built this way.
     */
    public MapRecord(String description, String img_url, double latitude, double longitude,
                     String otherDescription, int review_id, int review_state) {
        this(null, description, img_url, latitude, longitude, otherDescription, review_id, review_state);
    }

    public String getImg_uuid() {
        return img_uuid;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public int getReview_id() {
        return review_id;
    }

    public int getReview_state() {
        return review_state;
    }
}
