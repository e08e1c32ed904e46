/*
 * Holds one quadrat for upload: ids, number, remarks, matedata and personalized_datas as Strings,
 * summary figures for the arbor, bush and grass layers, and lists of Arbers, Bushs and Grasses
 * entries. Every member is a plain field with a getter and setter. The summary figures and the
 * lists are therefore set independently, and nothing here keeps them consistent.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

import java.util.List;

public class UploadQuadratsBean {

    /**
     * Nine doubles on one line give the mean diameter, mean altitude and overlap for each of the
     * three layers, stored as given rather than computed from the lists below.
     */
    private double arbor_mean_diam,bush_mean_altitude,bush_overlap,bush_mean_diam,arbor_mean_altitude,grass_mean_altitude,grass_mean_diam,arbor_overlap,grass_overlap;
    /**
     * matedata and personalized_datas are raw Strings here; whatever JSON they carry is neither
     * parsed nor checked by this class.
     */
    private String plot_id,group_id,matedata,personalized_datas,remarks;
    /**
     * The areas are int, and number is an int too, unlike the String number used by each list
     * entry and by UploadComposeQuadratsBean.
     */
    private int arbor_area,grass_area,bush_area,number;

    /**
     * The three lists start null and stay null unless set, so callers iterating them must check
     * first; an empty list and null remain distinct states.
     */
    private List<Bushs> bushs;
    private List<Arbers> arbers;
    private List<Grasses> grasses;

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean;
     * getBushs and getGrasses behave the same way.
     */
    public List<Arbers> getArbers() {
        return arbers;
    }

    public int getArbor_area() {
        return arbor_area;
    }

    public double getArbor_mean_altitude() {
        return arbor_mean_altitude;
    }

    public double getArbor_mean_diam() {
        return arbor_mean_diam;
    }

    public double getArbor_overlap() {
        return arbor_overlap;
    }

    public int getBush_area() {
        return bush_area;
    }

    public double getBush_mean_altitude() {
        return bush_mean_altitude;
    }

    public double getBush_mean_diam() {
        return bush_mean_diam;
    }

    public double getBush_overlap() {
        return bush_overlap;
    }

    public List<Bushs> getBushs() {
        return bushs;
    }

    public int getGrass_area() {
        return grass_area;
    }

    public double getGrass_mean_altitude() {
        return grass_mean_altitude;
    }

    public double getGrass_mean_diam() {
        return grass_mean_diam;
    }

    public double getGrass_overlap() {
        return grass_overlap;
    }

    public List<Grasses> getGrasses() {
        return grasses;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getMatedata() {
        return matedata;
    }

    public int getNumber() {
        return number;
    }

    public String getPersonalized_datas() {
        return personalized_datas;
    }

    public String getPlot_id() {
        return plot_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setArbers(List<Arbers> arbers) {
        this.arbers = arbers;
    }

    public void setArbor_area(int arbor_area) {
        this.arbor_area = arbor_area;
    }

    public void setArbor_mean_altitude(double arbor_mean_altitude) {
        this.arbor_mean_altitude = arbor_mean_altitude;
    }

    public void setArbor_mean_diam(double arbor_mean_diam) {
        this.arbor_mean_diam = arbor_mean_diam;
    }

    public void setArbor_overlap(double arbor_overlap) {
        this.arbor_overlap = arbor_overlap;
    }

    public void setBush_area(int bush_area) {
        this.bush_area = bush_area;
    }

    public void setBush_mean_altitude(double bush_mean_altitude) {
        this.bush_mean_altitude = bush_mean_altitude;
    }

    public void setBush_mean_diam(double bush_mean_diam) {
        this.bush_mean_diam = bush_mean_diam;
    }

    public void setBush_overlap(double bush_overlap) {
        this.bush_overlap = bush_overlap;
    }

    public void setBushs(List<Bushs> bushs) {
        this.bushs = bushs;
    }

    public void setGrass_area(int grass_area) {
        this.grass_area = grass_area;
    }

    public void setGrass_mean_altitude(double grass_mean_altitude) {
        this.grass_mean_altitude = grass_mean_altitude;
    }

    public void setGrass_mean_diam(double grass_mean_diam) {
        this.grass_mean_diam = grass_mean_diam;
    }

    public void setGrass_overlap(double grass_overlap) {
        this.grass_overlap = grass_overlap;
    }

    public void setGrasses(List<Grasses> grasses) {
        this.grasses = grasses;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setMatedata(String matedata) {
        this.matedata = matedata;
    }

    /**
     * Takes an int, so a String number from an Arbers, Bushs or Grasses entry has to be parsed
     * before it can be stored here.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setPersonalized_datas(String personalized_datas) {
        this.personalized_datas = personalized_datas;
    }

    public void setPlot_id(String plot_id) {
        this.plot_id = plot_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
