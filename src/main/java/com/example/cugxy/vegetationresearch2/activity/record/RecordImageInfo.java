package com.example.cugxy.vegetationresearch2.activity.record;

import java.io.Serializable;

/**
 * One entry of a record's image grid: the image path (null for an empty slot), its caption and the
 * slot it fills (1 panorama, 2 dominant species, 3 species details, 4 extra images). An entry may
 * instead be the "add" button, and extra images may be deleted.
 */
public class RecordImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imagePath;
    private String imageDescription;
    private int pathIndex;
    private boolean addButton;
    private boolean couldDelete;

    public RecordImageInfo() {
    }

    public RecordImageInfo(String imagePath, String imageDescription, int pathIndex) {
        this.imagePath = imagePath;
        this.imageDescription = imageDescription;
        this.pathIndex = pathIndex;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public boolean isCouldDelete() {
        return couldDelete;
    }

    public void setCouldDelete(boolean couldDelete) {
        this.couldDelete = couldDelete;
    }
}
