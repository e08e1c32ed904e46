package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * A WMS layer the user added. mUrl is the service address, mName the layer name the server
 * publishes (e.g. "ws:layer"), mMapLoad whether MainActivity2 draws it.
 */
public class WMSLayer {
    private String mUuid;
    private String mName;
    private String mUrl;
    private boolean mMapLoad;

    public WMSLayer() {
    }

    public WMSLayer(String mUuid, String mName, String mUrl, boolean mMapLoad) {
        this.mUuid = mUuid;
        this.mName = mName;
        this.mUrl = mUrl;
        this.mMapLoad = mMapLoad;
    }

    public String getmUuid() {
        return mUuid;
    }

    public void setmUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public boolean getmMapLoad() {
        return mMapLoad;
    }

    public void setmMapLoad(boolean mMapLoad) {
        this.mMapLoad = mMapLoad;
    }
}
