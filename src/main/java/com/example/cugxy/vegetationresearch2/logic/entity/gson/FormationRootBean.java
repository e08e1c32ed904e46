package com.example.cugxy.vegetationresearch2.logic.entity.gson;

import java.util.List;

/**
 * Gson target of the formation list reply {status, msg, data: [name, ...]}.
 */
public class FormationRootBean {
    private int status;
    private String msg;
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
