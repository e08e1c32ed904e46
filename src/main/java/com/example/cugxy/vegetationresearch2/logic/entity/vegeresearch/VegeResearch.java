/*
 * Holds one research entry as four strings and an int status, all set by the single constructor
 * and changeable through setters. There is no no-arg constructor, so any code that creates an
 * instance must supply all five values.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

public class VegeResearch {
    private String quadrat;
    private String location;
    private String createTime;
    /**
     * Kept as a raw String; the class never parses or checks it.
     */
    private String imgJson;
    /**
     * A plain int whose values are given no meaning in this class.
     */
    private int updateStatus;

    /**
     * The order is quadrat, location, createTime, imgJson, then updateStatus. The first four are
     * all Strings, so misordered arguments compile without error.
     */
    public VegeResearch(String quadrat, String location, String createTime, String imgJson, int updateStatus) {
        this.quadrat = quadrat;
        this.location = location;
        this.createTime = createTime;
        this.imgJson = imgJson;
        this.updateStatus = updateStatus;
    }
    public String getCreateTime() {
        return createTime;
    }

    public String getImgJson() {
        return imgJson;
    }

    public String getLocation() {
        return location;
    }

    public String getQuadrat() {
        return quadrat;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImgJson(String imgJson) {
        this.imgJson = imgJson;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setQuadrat(String quadrat) {
        this.quadrat = quadrat;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
