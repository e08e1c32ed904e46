/*
 * Models one grass-layer row as a serializable bean. It can be built empty and filled by setters,
 * or created in one step by the eleven-argument constructor, which copies each parameter into the
 * field of the same name. No method reads more than one field, so fields can be set in any order.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

public class GrassLayer implements Serializable {
    /**
     * With the version fixed at 1L, streams written before a compatible change, such as an added
     * field, stay readable, and the added field then reads as its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID is a boxed Long, so unlike the primitive fields it starts as null; unboxing getID() into
     * a long before setID has been called throws NullPointerException.
     */
    private Long ID;
    private String plotNo;
    private int quadratNo;
    private String treeNo;
    private String name;
    private String latinName;
    private int num;
    private double averageHeight;
    private double coverage;
    private double biomass;
    private String remark;

    public GrassLayer() {
    }

    /**
     * Arguments are positional, and averageHeight, coverage and biomass are all double, so
     * swapping two of them still compiles and stores wrong values; for example passing 1.2, 0.4,
     * 35.0 in those slots sets averageHeight 1.2, coverage 0.4 and biomass 35.0.
     */
    public GrassLayer(Long ID, String plotNo, int quadratNo, String treeNo, String name, String latinName, int num,
                      double averageHeight, double coverage, double biomass, String remark) {
        this.ID = ID;
        this.plotNo = plotNo;
        this.quadratNo = quadratNo;
        this.treeNo = treeNo;
        this.name = name;
        this.latinName = latinName;
        this.num = num;
        this.averageHeight = averageHeight;
        this.coverage = coverage;
        this.biomass = biomass;
        this.remark = remark;
    }

    public double getAverageHeight() {
        return averageHeight;
    }

    public double getBiomass() {
        return biomass;
    }

    public double getCoverage() {
        return coverage;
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

    public int getNum() {
        return num;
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

    public String getTreeNo() {
        return treeNo;
    }

    public void setAverageHeight(double averageHeight) {
        this.averageHeight = averageHeight;
    }

    public void setBiomass(double biomass) {
        this.biomass = biomass;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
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

    public void setNum(int num) {
        this.num = num;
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

    public void setTreeNo(String treeNo) {
        this.treeNo = treeNo;
    }
}
