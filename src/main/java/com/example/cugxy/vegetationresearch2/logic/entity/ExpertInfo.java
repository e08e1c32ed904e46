/*
 * Holds the fields of an expert application as plain strings, each with a getter and setter, and
 * performs no checks, so any field may be null or empty.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * 专家申请的内容（Gson）：申请时作为 content 发出，申请记录的 remarks 中原样返回
 */
public class ExpertInfo {

    /**
     * Under Gson's default field-name mapping, as the class comment states, these field names are
     * the JSON keys; renaming one changes the key sent and the key read back.
     */
    private String actual_name;
    private String email;
    private String phone;
    private String employer;
    private String province;
    private String fuzeren;

    public String getActual_name() {
        return actual_name;
    }

    public void setActual_name(String actual_name) {
        this.actual_name = actual_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFuzeren() {
        return fuzeren;
    }

    public void setFuzeren(String fuzeren) {
        this.fuzeren = fuzeren;
    }
}
