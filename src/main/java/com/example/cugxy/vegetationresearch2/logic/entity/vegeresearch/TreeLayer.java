/*
 * Serializable record of one tree measured in a quadrat. It matches ShrubLayer field for field,
 * except that it stores xiongjing in place of jijing.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

public class TreeLayer implements Serializable {

    /**
     * A fixed serialVersionUID of 2L; changing it breaks deserialization of data written earlier.
     */
    private static final long serialVersionUID = 2L;

    /**
     * A boxed Long that is null after the no-arg constructor, while quadratNo, xiongjing and
     * treeHeight start at 0.
     */
    private Long ID;//数据id
    private String plotNo;//区域编号
    private int quadratNo;//样方号
    private String treeNo;//树木编号
    private String name;//植物名称
    private String latinName;//拉丁名
    private double xiongjing;//胸径
    private double treeHeight;//树高
    private String remark;//备注

    /**
     * Leaves every field at its default; it is filled in through the setters.
     */
    public TreeLayer() {
    }

    /**
     * xiongjing is the seventh argument and treeHeight the eighth; since both are doubles, the
     * compiler cannot catch a swap.
     */
    public TreeLayer(Long id, String plotNo, int quadratNo, String treeNo,
                     String name, String latinName, double xiongjing, double treeHeight,String remark) {
        this.ID = id;
        this.plotNo = plotNo;
        this.quadratNo = quadratNo;
        this.treeNo = treeNo;
        this.name = name;
        this.latinName = latinName;
        this.xiongjing =xiongjing;
        this.treeHeight = treeHeight;
        this.remark = remark;
    }


    public Long getID() {
        return ID;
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

    /**
     * Returns exactly what was set; no unit conversion or range check is applied.
     */
    public double getXiongjing() {
        return xiongjing;
    }

    public void setID(Long ID) {
        this.ID = ID;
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

    /**
     * Accepts any double, including zero or negative values.
     */
    public void setXiongjing(double xiongjing) {
        this.xiongjing = xiongjing;
    }
}
