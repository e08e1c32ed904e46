package com.example.cugxy.vegetationresearch2.logic.entity.model2;

import java.util.List;

/**
 * The first table of a template ("info"[0]): the quadrat information table with its fields.
 */
public class PlotRootBean {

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
