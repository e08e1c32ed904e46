/*
 * Carries one grass record as a mutable bean with one getter and one setter per field. Each setter
 * stores its argument as given with no validation, so any value, including a negative biomass or
 * plant_num, is kept. The plot and quadrat keys, names, remarks and matedata use the same names
 * and types as ArborsBean, with ave_altitude, biomass, overlap and plant_num in place of altitude
 * and diam.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized version is computed from the fields, and
 * changing them makes streams written before the change unreadable.
 */
public class GrassBean implements Serializable {

    /**
     * ave_altitude is a double here while ArborsBean keeps altitude as an int, so code handling
     * both beans cannot read altitude through one accessor type.
     */
    private double ave_altitude;
    /**
     * biomass and plant_num are int, so a caller holding a measured decimal must round or truncate
     * it before calling the setter; for example (int) 12.7 stores 12.
     */
    private int biomass;
    private String cn_name;
    private String en_name;
    private String id;
    private Matedata matedata;
    private String number;
    private double overlap;
    private int plant_num;
    private String plot_id;
    private String plot_number;
    private String quadrat_id;
    private int quadrat_number;
    private String remarks;

    public double getAve_altitude() {
        return ave_altitude;
    }

    public int getBiomass() {
        return biomass;
    }

    public String getCn_name() {
        return cn_name;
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

    public double getOverlap() {
        return overlap;
    }

    public int getPlant_num() {
        return plant_num;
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

    public void setAve_altitude(double ave_altitude) {
        this.ave_altitude = ave_altitude;
    }

    public void setBiomass(int biomass) {
        this.biomass = biomass;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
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

    public void setOverlap(double overlap) {
        this.overlap = overlap;
    }

    public void setPlant_num(int plant_num) {
        this.plant_num = plant_num;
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
