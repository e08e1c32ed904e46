/*
 * Represents one layer row as a serializable bean with the same plot, quadrat and species fields
 * as GrassLayer. It differs in having a String ID and the measurements xiongjing and length in
 * place of averageHeight, coverage and biomass. It is either built empty and filled through
 * setters or built in one call by the ten-argument constructor, and each setter only overwrites
 * its own field.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

public class KenjiLayer implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ID is a String here rather than a Long as in GrassLayer. Both start as null, but only this
     * one can hold a non-numeric key.
     */
    private String ID;
    private String plotNo;
    private int quadratNo;
    private String treeNo;
    private String name;
    private String latinName;
    private int num;
    private double xiongjing;
    private double length;
    private String remark;

    public KenjiLayer() {
    }

    /**
     * xiongjing and length are adjacent doubles, so passing them in swapped order compiles and
     * stores each value in the other's field. num is an int, so a fractional count must be
     * truncated by the caller first: (int) 4.8 gives 4.
     */
    public KenjiLayer(String ID, String plotNo, int quadratNo, String treeNo, String name, String latinName, int num,
                      double xiongjing, double length, String remark) {
        this.ID = ID;
        this.plotNo = plotNo;
        this.quadratNo = quadratNo;
        this.treeNo = treeNo;
        this.name = name;
        this.latinName = latinName;
        this.num = num;
        this.xiongjing = xiongjing;
        this.length = length;
        this.remark = remark;
    }

    public String getID() {
        return ID;
    }

    public String getLatinName() {
        return latinName;
    }

    public double getLength() {
        return length;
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

    public double getXiongjing() {
        return xiongjing;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public void setLength(double length) {
        this.length = length;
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

    public void setXiongjing(double xiongjing) {
        this.xiongjing = xiongjing;
    }
}
