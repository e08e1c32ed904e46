package com.example.cugxy.vegetationresearch2.logic.entity.preview;

import android.graphics.Rect;

import com.xuexiang.xui.widget.imageview.preview.enitity.IPreviewInfo;

/**
 * One image for the XUI preview: its URL and the screen bounds of the view it is opened from.
 */
public class ImageViewInfo implements IPreviewInfo {

    private final String url;
    private Rect bounds;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
