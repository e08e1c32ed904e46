package com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat;

import java.util.List;

/**
 * The second table of a template ("info"[1]): the survey sub-tables (for example the tree, shrub
 * and herb layers), each with its fields.
 */
public class QuadratRootBean {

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
