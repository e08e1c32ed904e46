/*
 * Carries the identifiers, number and remarks of one compose quadrat together with two Gson
 * JsonObject trees; UploadComposeQuadratsListBean groups these beans into a list.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload;

import com.google.gson.JsonObject;

/**
 * One compose quadrat for upload. matedata and personalized_datas are held as JsonObjects here,
 * while UploadQuadratsBean keeps them as Strings, so the two beans are not interchangeable.
 */
public class UploadComposeQuadratsBean {
    private String plot_id;
    private String group_id;
    /**
     * number is a String here but an int in UploadQuadratsBean, so values move between the two
     * beans only through parsing or formatting.
     */
    private String  number;
    private String remarks;
    private JsonObject matedata;
    private JsonObject personalized_datas;

    public String getGroup_id() {
        return group_id;
    }

    /**
     * Returns the stored JsonObject itself, so changes a caller makes to it also change this bean;
     * getPersonalized_datas behaves the same way.
     */
    public JsonObject getMatedata() {
        return matedata;
    }

    public String getNumber() {
        return number;
    }

    public JsonObject getPersonalized_datas() {
        return personalized_datas;
    }

    public String getPlot_id() {
        return plot_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setMatedata(JsonObject matedata) {
        this.matedata = matedata;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPersonalized_datas(JsonObject personalized_datas) {
        this.personalized_datas = personalized_datas;
    }

    public void setPlot_id(String plot_id) {
        this.plot_id = plot_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
