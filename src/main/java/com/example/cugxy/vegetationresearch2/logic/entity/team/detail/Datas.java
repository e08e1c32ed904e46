/*
 * Holds one data id and data type pair, both strings. It is Serializable, like the TeamDetailBean
 * that lists these in datas.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.team.detail;

import java.io.Serializable;

/**
 * @Description 这个类是服务器里小组上传数据的表
 */
public class Datas implements Serializable {
    private String data_id;
    private String data_type;

    public String getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
}
