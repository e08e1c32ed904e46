/*
 * Holds one Arbers entry for a quadrat upload: two names, an int altitude, a double diameter, a
 * String number and remarks, each read and written through plain accessors with no checks.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

public class Arbers {
    /**
     * Stored as int, unlike the double altitude in Bushs, so a fractional value must be rounded or
     * cast before it is set.
     */
    private int altitude;
    private String cn_name;
    private double diam;
    private String en_name;
    private String number;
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

    public String getNumber() {
        return number;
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

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
