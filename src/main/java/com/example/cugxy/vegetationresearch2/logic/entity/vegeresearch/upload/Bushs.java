/*
 * Holds one Bushs entry for a quadrat upload with the same six fields as Arbers, exposed through
 * plain getters and setters.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

public class Bushs {
    /**
     * Declared double while Arbers uses int, so copying from here into Arbers needs an explicit
     * cast, but the other direction widens on its own.
     */
    private double altitude;
    private String cn_name;
    private double diam;
    private String en_name;
    /**
     * A String, so a value such as one with leading zeros is kept exactly as given.
     */
    private String number;
    private String remarks;

    public double getAltitude() {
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

    public String getNumber() {
        return number;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAltitude(double altitude) {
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

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
