/*
 * Holds one arbor record as a plain mutable bean. Each private field is read through its getter
 * and replaced through a setter that stores the argument unchanged, with no checks, derived values
 * or links between fields. It implements Serializable but declares no serialVersionUID, so Java
 * computes the stream version from the class shape; adding, removing or retyping a field makes
 * copies serialized earlier unreadable.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

public class ArborsBean implements Serializable {
    /**
     * Unset numeric fields read as 0 (0.0 for diam), so a stored zero and a value never set look
     * the same to a caller.
     */
    private int altitude;
    private String cn_name;
    private double diam;

    private String en_name;
    private String id;
    /**
     * Serializing a bean whose matedata is non-null succeeds only if that Matedata object is
     * itself serializable; a null matedata is written without that requirement.
     */
    private Matedata matedata;
    private String number;
    private String plot_id;
    private String plot_number;
    private String quadrat_id;
    private int quadrat_number;
    private String remarks;

    public int getAltitude() {
        return altitude;
    }

    public String getCn_name() {
        return cn_name;
    }


    public double getDiam() {
        return diam;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getId() {
        return id;
    }

    public Matedata getMatedata() {
        return matedata;
    }

    public String getNumber() {
        return number;
    }

    public String getPlot_id() {
        return plot_id;
    }

    public String getPlot_number() {
        return plot_number;
    }

    public String getQuadrat_id() {
        return quadrat_id;
    }

    public int getQuadrat_number() {
        return quadrat_number;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setDiam(double diam) {
        this.diam = diam;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatedata(Matedata matedata) {
        this.matedata = matedata;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlot_id(String plot_id) {
        this.plot_id = plot_id;
    }

    public void setPlot_number(String plot_number) {
        this.plot_number = plot_number;
    }

    public void setQuadrat_id(String quadrat_id) {
        this.quadrat_id = quadrat_id;
    }

    public void setQuadrat_number(int quadrat_number) {
        this.quadrat_number = quadrat_number;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
