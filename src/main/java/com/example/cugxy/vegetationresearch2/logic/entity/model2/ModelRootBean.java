/*
 * Groups a named list of Info entries with an id, a user id, a creation Date and an int dirty
 * value, as plain fields with getters and setters. getInfo returns the stored list itself, so
 * adding to or removing from it changes this object, and it returns null until setInfo is called.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.model2;

import java.util.Date;
import java.util.List;

public class ModelRootBean {

    private Date create_time;

    private int dirty;

    private String id;

    private List<Info> info;

    private String name;

    private String user_id;

    public Date getCreate_time() {
        return create_time;
    }

    public int getDirty() {
        return dirty;
    }

    public String getId() {
        return id;
    }

    public List<Info> getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
