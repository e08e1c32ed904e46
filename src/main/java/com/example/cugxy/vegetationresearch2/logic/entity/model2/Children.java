package com.example.cugxy.vegetationresearch2.logic.entity.model2;

import java.io.Serializable;

/**
 * One field of a survey template: its label (name), id, input type ("int", "time" or text), value,
 * and whether it may be edited and must be filled. Filled forms keep their values here, and the
 * list is stored as JSON (a quadrat's matedata, a layer row's modelJson).
 */
public class Children implements Serializable {

    private boolean canEdit;

    private boolean allowEditValue;

    private boolean required;

    private String id;

    private String name;

    private String type;

    private String value;

    public Children() {
    }

    public Children(boolean canEdit, boolean allowEditValue, boolean required, String id, String name, String type, String value) {
        this.canEdit = canEdit;
        this.allowEditValue = allowEditValue;
        this.required = required;
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean getAllowEditValue() {
        return allowEditValue;
    }

    public void setAllowEditValue(boolean allowEditValue) {
        this.allowEditValue = allowEditValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
