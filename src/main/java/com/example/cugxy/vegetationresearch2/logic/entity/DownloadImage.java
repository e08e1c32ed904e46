package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * An image of the image pager: its full and thumbnail URLs, and the local file of the thumbnail
 * once downloaded (null before).
 */
public class DownloadImage {
    public String imageUrl;
    public String thumbUrl;
    public String thumbPath;
}
