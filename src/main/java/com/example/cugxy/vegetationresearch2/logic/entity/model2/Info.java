package com.example.cugxy.vegetationresearch2.logic.entity.model2;

import java.util.List;

/**
 * One entry of a template's "info" array: a table name and its fields.
 */
public class Info {

    private String name;

    private List<Children> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }
}
