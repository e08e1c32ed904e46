package com.example.cugxy.vegetationresearch2.logic.entity;

import java.util.Date;

/**
 * A saved track of one user, kept in the local store (AppInitializer). geomJson is a GeoJSON
 * LineString whose coordinates are [lng, lat] pairs in GCJ-02, as the map's location gives them.
 * loadMap 1 draws the track on the map, 0 hides it.
 */
public class TrajectoryRecord {
    private String uuid;
    private String userId;
    private String name;
    private String description;
    private Date createTime;
    private String dataInfo;
    private String geomJson;
    private int loadMap;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGeomJson() {
        return geomJson;
    }

    public void setGeomJson(String geomJson) {
        this.geomJson = geomJson;
    }

    public int getLoadMap() {
        return loadMap;
    }

    public void setLoadMap(int loadMap) {
        this.loadMap = loadMap;
    }
}
