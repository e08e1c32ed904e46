package com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat;

import java.io.Serializable;
import java.util.List;

/**
 * A survey sub-table of a template: its name and the fields of one of its rows.
 */
public class Children implements Serializable {

    private String name;

    private List<com.example.cugxy.vegetationresearch2.logic.entity.model2.Children> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<com.example.cugxy.vegetationresearch2.logic.entity.model2.Children> getChildren() {
        return children;
    }

    public void setChildren(List<com.example.cugxy.vegetationresearch2.logic.entity.model2.Children> children) {
        this.children = children;
    }
}
