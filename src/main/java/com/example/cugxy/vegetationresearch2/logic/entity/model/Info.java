/*
 * Holds one entry as plain fields, set and read through paired getters and setters with no logic
 * between them. Most values, including number, plant_num and ave_altitude, are kept as strings.
 * overlap alone is a double, so an unset overlap reads as 0.0 and cannot be told apart from a real
 * zero. The Matedata value is a nested object held by reference.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.model;

import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Matedata;

public class Info {
    private String ave_altitude;

    private String biomass;

    private String cn_name;

    private String en_name;

    /**
     * The getter returns the same object that was set, so changes made through its result show up
     * in this Info; until set it is null.
     */
    private Matedata matedata;

    private String number;

    private double overlap;

    private String plant_num;

    private String remarks;

    public String getAve_altitude() {
        return ave_altitude;
    }

    public String getBiomass() {
        return biomass;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public Matedata getMatedata() {
        return matedata;
    }

    public String getNumber() {
        return number;
    }

    public double getOverlap() {
        return overlap;
    }

    public String getPlant_num() {
        return plant_num;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAve_altitude(String ave_altitude) {
        this.ave_altitude = ave_altitude;
    }

    public void setBiomass(String biomass) {
        this.biomass = biomass;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setMatedata(Matedata matedata) {
        this.matedata = matedata;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOverlap(double overlap) {
        this.overlap = overlap;
    }

    public void setPlant_num(String plant_num) {
        this.plant_num = plant_num;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
