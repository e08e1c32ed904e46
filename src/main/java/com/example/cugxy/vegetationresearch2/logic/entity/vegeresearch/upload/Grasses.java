/*
 * Holds one Grasses entry for a quadrat upload: names, a String number, remarks, and figures for
 * mean altitude, overlap, plant count and biomass. All of them are set and read without
 * validation.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

public class Grasses {
    /**
     * Unlike Arbers and Bushs there is no diam field, and height is carried as ave_altitude
     * instead of altitude.
     */
    private double ave_altitude;
    /**
     * biomass and plant_num are int, so a cast from double before setting cuts off any fraction,
     * for example 12.7 becomes 12; overlap stays double.
     */
    private int biomass;
    private String cn_name;
    private String en_name;
    private String number;
    private double overlap;
    private int plant_num;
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

    public String getNumber() {
        return number;
    }

    public double getOverlap() {
        return overlap;
    }

    public int getPlant_num() {
        return plant_num;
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

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOverlap(double overlap) {
        this.overlap = overlap;
    }

    public void setPlant_num(int plant_num) {
        this.plant_num = plant_num;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
