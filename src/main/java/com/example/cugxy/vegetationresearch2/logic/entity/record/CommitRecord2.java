/*
 * Holds one uploaded record as the server lists it, with getters only, so all its fields come from
 * deserialization. It also carries a checked flag that the list sets and reads directly.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import java.io.Serializable;
import java.util.List;

/**
 * 已上传的记录（Gson），即 /record/commit_records 返回的 data.records 中的一项。
 * review_result 为 JSON 文本 {"formation": 群系名称}。
 */
public class CommitRecord2 implements Serializable {
    /**
     * A fixed stream id keeps Java-serialized instances readable after the class is recompiled, as
     * long as its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 管理模式下是否选中，仅用于列表显示 */
    public transient boolean checked;

    private int record_id;
    private String user_id;
    private String img_uuid;
    private String description;
    /**
     * Holds raw JSON text, so reading the formation needs a second parse of this string.
     */
    private String review_result;
    private int review_state;
    private int score;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * An int flag rather than a boolean, unlike can_edit.
     */
    private int has_img;
    private boolean can_edit;
    /**
     * Stays null when the reply leaves out the field.
     */
    private List<String> img_urls;
    private List<String> thumbnail_urls_600;

    public int getRecord_id() {
        return record_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImg_uuid() {
        return img_uuid;
    }

    public String getDescription() {
        return description;
    }

    public String getReview_result() {
        return review_result;
    }

    public int getReview_state() {
        return review_state;
    }

    public int getScore() {
        return score;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getHas_img() {
        return has_img;
    }

    public boolean getCan_edit() {
        return can_edit;
    }

    public List<String> getImg_urls() {
        return img_urls;
    }

    public List<String> getThumbnail_urls_600() {
        return thumbnail_urls_600;
    }
}
