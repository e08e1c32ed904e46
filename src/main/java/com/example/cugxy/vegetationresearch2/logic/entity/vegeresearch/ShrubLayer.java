/*
 * Serializable record of one shrub measured in a quadrat: its plot and quadrat numbers, plant
 * number and names, basal diameter, height and a remark. It has no validation.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

public class ShrubLayer implements Serializable {

    /**
     * A fixed serialVersionUID; changing it makes previously serialized ShrubLayer data fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it can be null, which it is after the no-arg constructor, while quadratNo
     * defaults to 0.
     */
    private Long ID;//数据id
    private String plotNo;//区域编号
    private int quadratNo;//样方号
    private String treeNo;//树木编号
    private String name;//植物名称
    private String latinName;//拉丁名
    private double jijing;//基径
    private double treeHeight;//树高
    private String remark;//备注

    /**
     * Leaves every reference field null and every number 0; setters must fill it in.
     */
    public ShrubLayer() {
    }

    /**
     * jijing comes before treeHeight and both are doubles, so swapping the two compiles silently
     * and stores diameter as height. The same risk applies to the treeNo, name and latinName
     * Strings.
     */
    public ShrubLayer(Long id, String plotNo, int quadratNo, String treeNo,
                      String name, String latinName, double jijing, double treeHeight,String remark) {
        this.ID = id;
        this.plotNo = plotNo;
        this.quadratNo = quadratNo;
        this.treeNo = treeNo;
        this.name = name;
        this.latinName = latinName;
        this.jijing =jijing;
        this.treeHeight = treeHeight;
        this.remark = remark;
    }

    public Long getID() {
        return ID;
    }

    public double getJijing() {
        return jijing;
    }

    public String getLatinName() {
        return latinName;
    }

    public String getName() {
        return name;
    }

    public String getPlotNo() {
        return plotNo;
    }

    public int getQuadratNo() {
        return quadratNo;
    }

    public String getRemark() {
        return remark;
    }

    public double getTreeHeight() {
        return treeHeight;
    }

    public String getTreeNo() {
        return treeNo;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    /**
     * The value is stored as given; nothing stops a zero or negative diameter.
     */
    public void setJijing(double jijing) {
        this.jijing = jijing;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlotNo(String plotNo) {
        this.plotNo = plotNo;
    }

    public void setQuadratNo(int quadratNo) {
        this.quadratNo = quadratNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTreeHeight(double treeHeight) {
        this.treeHeight = treeHeight;
    }

    public void setTreeNo(String treeNo) {
        this.treeNo = treeNo;
    }
}
