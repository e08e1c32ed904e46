/*
 * Holds one user's point of interest as plain fields with a getter and setter for each. The nested
 * PoiType enum turns a stored number into a kind with a one-character label and back. Nothing here
 * checks values, and every field starts at the Java default until a setter runs.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import java.util.Date;
import java.util.Map;

/**
 * A point of interest of one user, kept in the local store (AppInitializer). mLat and mLng are
 * WGS-84; MapBaseView.showPOI shifts them to GCJ-02 on the AMap base.
 */
public class POI {

    /**
     * The kind of point, as the share's "pointtype" number gives it.
     */
    public enum PoiType {
        /**
         * Each constant pairs a number with a label, and fromValue finds constants by number, so
         * the numbers must stay unique; on a duplicate, the first constant in declaration order
         * would win.
         */
        GENERAL(0, "点"),
        PLANT(1, "植"),
        PLOT(2, "样"),
        CAMP(3, "营"),
        DANGER(4, "险");

        private final int value;
        private final String label;

        PoiType(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        /**
         * An unknown number gives GENERAL.
         */
        public static PoiType fromValue(int value) {
            // values() lists the constants in declaration order and is scanned one by one:
            // fromValue(3) returns CAMP on the fourth check, while fromValue(7) finds no match and
            // falls through.
            for (PoiType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return GENERAL;
        }
    }

    private String mUuid;
    private String mUserId;
    private String mName;
    private String mDesc;
    private double mLat;
    private double mLng;
    private Date mCreateTime;
    /**
     * The setter keeps the map it is given and the getter returns that same map, so a caller that
     * edits the returned map changes this POI.
     */
    private Map<String, String> mDataInfo;
    /**
     * Has no default value, so getType returns null until setType is called; callers that need a
     * kind should handle null.
     */
    private PoiType type;
    // Colour of the icon as "#RRGGBB"; null draws the default red icon.
    private String color;
    /**
     * Starts as false until setmMapLoad(true) is called.
     */
    private boolean mMapLoad;

    public String getmUuid() {
        return mUuid;
    }

    public void setmUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLng() {
        return mLng;
    }

    public void setmLng(double mLng) {
        this.mLng = mLng;
    }

    public Date getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(Date mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public Map<String, String> getmDataInfo() {
        return mDataInfo;
    }

    public void setmDataInfo(Map<String, String> mDataInfo) {
        this.mDataInfo = mDataInfo;
    }

    public PoiType getType() {
        return type;
    }

    public void setType(PoiType type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean getmMapLoad() {
        return mMapLoad;
    }

    public void setmMapLoad(boolean mMapLoad) {
        this.mMapLoad = mMapLoad;
    }
}
