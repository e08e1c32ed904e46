/*
 * Describes one collected record with its image uuid, user id, description, vegetation and review
 * types, image time, GPS position and text, extra text, four image path strings, and the checked
 * and isPoint flags. The shorter constructor fills the core fields and leaves the paths null,
 * while the longer one fills every field. getMStrImgTime is the only getter with logic. The class
 * is Serializable, so a record can be written out whole.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.record;

import app.util.DateUtil;

import java.io.Serializable;

public class LocalRecord implements Serializable{
    private static final long serialVersionUID = 1L;//序列化版本号

    private String mImgUuid;//图片数据UUID
    private String mUserId;//用户id
    private String mDesc;//描述
    private int mVegeType;//植被类型
    private int mReviewState;//审查结果类型
    private String mStrImgTime;//图片时间
    private double mgpsLat;//图片纬度
    private double mgpsLng;//图片经度
    private String mGpsInfo;//GPS信息
    /**
     * Free-form extra text; the shorter constructor takes it as the fourth argument, right after
     * the description.
     */
    private String mOther;

    /**
     * Only the longer constructor or the setters fill these path fields; the shorter constructor
     * leaves all four null.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    private String imagePathMore;

    /**
     * Both flags start false through these initializers, which run before any constructor body. A
     * record from the shorter constructor, which never touches them, therefore has both flags
     * false.
     */
    private boolean checked= false;
    private boolean isPoint = false;

    /**
     * 空白构造方法
     */
    public LocalRecord() {
    }

    /**
     * 构造
     */
    public LocalRecord(String mImgUuid, String mUserId, String mDesc, String mOther, int mVegeType, int mReviewResultType, double mImgLatitude, double mImgLongitude, String mStrImgTime, String mGpsInfo) {
        // Parameter names differ from the fields: mReviewResultType goes into mReviewState, and
        // mImgLatitude and mImgLongitude go into mgpsLat and mgpsLng. The argument order also
        // differs from the longer constructor, where mOther comes after mGpsInfo.
        this.mImgUuid = mImgUuid;
        this.mUserId = mUserId;
        this.mDesc = mDesc;
        this.mOther = mOther;
        this.mVegeType = mVegeType;
        this.mReviewState = mReviewResultType;
        this.mgpsLat = mImgLatitude;
        this.mgpsLng =mImgLongitude;
        this.mStrImgTime = mStrImgTime;
        this.mGpsInfo = mGpsInfo;
    }

    /**
     * Sets every field, including checked, isPoint and the four image paths. The arguments follow
     * field order, unlike the shorter constructor, which places mOther fourth.
     */
    public LocalRecord(String mImgUuid, String mUserId, String mDesc, int mVegeType,
                       int mReviewState, double mgpsLat, double mgpsLng,
                       String mStrImgTime, String mGpsInfo, String mOther, boolean checked,
                       String imagePath1, String imagePath2, String imagePath3, String imagePathMore,
                       boolean isPoint) {
        this.mImgUuid = mImgUuid;
        this.mUserId = mUserId;
        this.mDesc = mDesc;
        this.mVegeType = mVegeType;
        this.mReviewState = mReviewState;
        this.mgpsLat = mgpsLat;
        this.mgpsLng = mgpsLng;
        this.mStrImgTime = mStrImgTime;
        this.mGpsInfo = mGpsInfo;
        this.mOther = mOther;
        this.checked = checked;
        this.imagePath1 = imagePath1;
        this.imagePath2 = imagePath2;
        this.imagePath3 = imagePath3;
        this.imagePathMore = imagePathMore;
        this.isPoint = isPoint;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getImagePath1() {
        return imagePath1;
    }

    public String getImagePath2() {
        return imagePath2;
    }

    public String getImagePath3() {
        return imagePath3;
    }

    public String getImagePathMore() {
        return imagePathMore;
    }

    public boolean getIsPoint(){return isPoint;}

    public String getMDesc() {
        return mDesc;
    }

    public String getMGpsInfo() {
        return mGpsInfo;
    }

    public String getMImgUuid() {
        return mImgUuid;
    }

    public String getMOther() {
        return mOther;
    }

    public int getMReviewState() {
        return mReviewState;
    }

    public String getMStrImgTime() {
        // A null or empty stored time is not returned as is; the getter answers with
        // DateUtil.nowDateTime() instead and never writes that value back. The field stays empty,
        // so each such read calls DateUtil again.
        if (mStrImgTime==null||mStrImgTime.length()==0){
            return DateUtil.nowDateTime();
        }
        return mStrImgTime;
    }

    public String getMUserId() {
        return mUserId;
    }

    public int getMVegeType() {
        return mVegeType;
    }

    public double getMgpsLat() {
        return mgpsLat;
    }

    public double getMgpsLng() {
        return mgpsLng;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImagePath1(String imagePath1) {
        this.imagePath1 = imagePath1;
    }

    public void setImagePath2(String imagePath2) {
        this.imagePath2 = imagePath2;
    }

    public void setImagePath3(String imagePath3) {
        this.imagePath3 = imagePath3;
    }

    public void setImagePathMore(String imagePathMore) {
        this.imagePathMore = imagePathMore;
    }

    public void setIsPoint(boolean point) { isPoint = point; }

    public void setMDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setMGpsInfo(String mGpsInfo) {
        this.mGpsInfo = mGpsInfo;
    }

    public void setMImgUuid(String mImgUuid) {
        this.mImgUuid = mImgUuid;
    }

    public void setMOther(String mOther) {
        this.mOther = mOther;
    }

    public void setMReviewState(int mReviewState) {
        this.mReviewState = mReviewState;
    }

    public void setMStrImgTime(String mStrImgTime) {
        this.mStrImgTime = mStrImgTime;
    }

    public void setMUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setMVegeType(int mVegeType) {
        this.mVegeType = mVegeType;
    }

    public void setMgpsLat(double mgpsLat) {
        this.mgpsLat = mgpsLat;
    }

    public void setMgpsLng(double mgpsLng) {
        this.mgpsLng = mgpsLng;
    }


}
