package com.example.cugxy.vegetationresearch2.logic.entity.record;

/**
 * An uploaded record as MainActivity2 shows it on the map: who sent it, its descriptions, its
 * image uuid, score and review state (0 unreviewed, 1 first review, 2 final review).
 */
public class Record {
    private String userName;
    private String description;
    private String otherDescription;
    private String imgUuid;
    private int score;
    private int reviewState;
    private boolean hasImg;

    public Record(String userName, String description, String otherDescription, String imgUuid,
                  int score, int reviewState, boolean hasImg) {
        this.userName = userName;
        this.description = description;
        this.otherDescription = otherDescription;
        this.imgUuid = imgUuid;
        this.score = score;
        this.reviewState = reviewState;
        this.hasImg = hasImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public String getImgUuid() {
        return imgUuid;
    }

    public int getScore() {
        return score;
    }

    public int getReviewState() {
        return reviewState;
    }

    public boolean isHasImg() {
        return hasImg;
    }
}
