/*
 * Holds one user's account and profile fields and moves them between a JSONObject (fromJSON) and
 * the default MMKV key-value store (save and read); havaAction checks the user's permission list.
 * The public string constants serve as both the JSON keys and the MMKV keys. read can only restore
 * what save wrote earlier, and it returns false when no user id or password is stored. The actions
 * list is filled only by fromJSON and is never written to the store.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import app.base.core.common.util.BitmapUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    /**
     * These keys are used both in fromJSON and as MMKV keys in save and read. DATA_INFO names the
     * nested JSON object that carries DESC and SEX.
     */
    public static final String USER_ID = "user_id";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String SCORES = "scores";
    public static final String AVATAR_UUID = "avatar_uuid";
    public static final String AVATAR_URL = "avatar_url";
    public static final String AVATAR_IMG_DATA = "avatar_img_data";
    public static final String DATA_INFO = "data_info";
    public static final String DESC = "desc";
    public static final String SEX = "sex";
    public static final String ACTION = "actions";

    private String mUserId = "";
    private String mPassword = "";
    private String mUserName = "";
    private int mScores = 0;
    /**
     * Has no default, so it stays null unless fromJSON finds a sex entry; neither save nor read
     * touches it.
     */
    private String mSex;
    private String mAvatarUuid = "";
    private String mAvatarUrl = "";
    private String mDesc = "";
    // Transient, as mmkv below: MainActivity2 logs the user with Gson, which must not walk a Bitmap or the store.
    private transient Bitmap mAvatarImgData;

    /**
     * Filled only by fromJSON and null until then, which havaAction treats as having no
     * permissions.
     */
    private List<Permission> actions;

    public String getMDesc() {
        return mDesc;
    }

    public Bitmap getmAvatarImgData() {
        return mAvatarImgData;
    }

    public String getmAvatarUrl() {
        return mAvatarUrl;
    }

    public String getmAvatarUuid() {
        return mAvatarUuid;
    }

    public String getmPassword() {
        return mPassword;
    }

    public int getmScores() {
        return mScores;
    }

    public String getmSex() {
        return mSex;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmAvatarImgData(Bitmap mAvatarImgData) {
        this.mAvatarImgData = mAvatarImgData;
    }

    public void setmAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    public void setmAvatarUuid(String mAvatarUuid) {
        this.mAvatarUuid = mAvatarUuid;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setmScores(int mScores) {
        this.mScores = mScores;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public User() {
    }

    public User( String mUserId,  String mPassword) {
        this.mUserId = mUserId;
        this.mPassword = mPassword;
    }

    /**
     * Initialised when the object is created, ahead of any constructor body, so MMKV must already
     * be initialised by then.
     */
    private transient MMKV mmkv = MMKV.defaultMMKV();

    // MMKV相关操作
    // 保存用户信息
    public boolean save() {
        try {

            // Keys are written one at a time with no transaction, so a failure after this line
            // leaves the keys already written updated.
            mmkv.encode(USER_ID, mUserId);

            // 只保存密码的SHA-256摘要，读回的是摘要
            String password = null;
            if (null != mPassword) {
                // A SHA-256 digest is 32 bytes, which NO_WRAP Base64 turns into a 44-character
                // string with no line breaks.
                password = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(mPassword
                        .getBytes("utf-8")), Base64.NO_WRAP);
            }
            mmkv.encode(PASSWORD, password);

            mmkv.encode(USERNAME, mUserName);
            mmkv.encode(DESC, mDesc);
            // Scores are stored as text: for example, 120 becomes "120", and read parses it back
            // with Integer.parseInt.
            mmkv.encode(SCORES, String.valueOf(mScores));
            mmkv.encode(AVATAR_UUID, mAvatarUuid);
            mmkv.encode(AVATAR_URL, mAvatarUrl);

            String imgData = BitmapUtil.bitmapToString(mAvatarImgData);
            mmkv.encode(AVATAR_IMG_DATA, imgData);

        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 从MMKV读取用户信息
    public boolean read() {
        try {
        // A "" default makes a never-saved key look like an empty value, which the checks below
        // treat as logged out.
        mUserId = mmkv.decodeString(USER_ID, "");
        if (null == mUserId || 0 == mUserId.length()) {
            // 未登录
            return false;
        }

        String password = mmkv.decodeString(PASSWORD, "");
        if (null == password || 0 == password.length()) {
            return false;
        }

        mPassword = password;

        mUserName = mmkv.decodeString(USERNAME, "");
        mDesc = mmkv.decodeString(DESC, "");

        String scores = mmkv.decodeString(SCORES, "");
        // An empty score leaves mScores unchanged. A non-numeric one throws NumberFormatException,
        // which the catch below handles, so read returns false with the earlier fields already
        // overwritten.
        if (null != scores && 0 != scores.length()) {
            mScores = Integer.parseInt(scores);
        }

        mAvatarUuid = mmkv.decodeString(AVATAR_UUID, "");
        mAvatarUrl = mmkv.decodeString(AVATAR_URL, "");

        String imgData = mmkv.decodeString(AVATAR_IMG_DATA, "");
        if (null != imgData && 0 != imgData.length()) {
            mAvatarImgData = BitmapUtil.stringToBitmap(imgData);
        }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public boolean fromJSON(JSONObject json) throws JSONException {
        // These five keys and AVATAR_IMG_DATA are required. getString or getInt throws
        // JSONException for a missing key, and it propagates to the caller with the fields read so
        // far already set.
        mUserId = json.getString(USER_ID);
        mUserName = json.getString(USERNAME);
        mScores = json.getInt(SCORES);
        mAvatarUuid = json.getString(AVATAR_UUID);
        mAvatarUrl = json.getString(AVATAR_URL);

        // The data_info block is optional. A JSONException inside it is printed and swallowed, so
        // parsing of the remaining keys continues.
        try {
            if (json.has(DATA_INFO)) {
                JSONObject jDataInfo = json.getJSONObject(DATA_INFO);
                if (jDataInfo.has(DESC)) {
                    mDesc = jDataInfo.getString(DESC);
                }
                if (jDataInfo.has(SEX)) {
                    mSex = jDataInfo.getString(SEX);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String imgData = json.getString(AVATAR_IMG_DATA);
        // An empty string means no avatar. Otherwise the text is Base64-decoded and BitmapFactory
        // builds the image, yielding null if the bytes are not a readable image.
        if (imgData.length() > 0) {
            byte[] imgByte = Base64.decode(imgData, Base64.DEFAULT);
            mAvatarImgData = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        }

        if (json.has(ACTION)) {
            Gson gson = new Gson();
            String actionStr = json.getString(ACTION);
            // The anonymous TypeToken subclass keeps the List<Permission> element type that
            // erasure would drop, so Gson builds Permission objects instead of maps.
            Type type = new TypeToken<List<Permission>>(){}.getType();
            actions = gson.fromJson(actionStr, type);
        }
        // Returns true on every path that does not throw.
        return true;
    }

    public boolean havaAction(String actionCode) {
        if (null == actions) {
            return false;
        }

        for (Permission permission : actions) {
            // actionCode must be non-null. The match is an exact, case-sensitive string
            // comparison, and the first hit returns true.
            if (actionCode.equals(permission.getCode())) {
                return true;
            }
        }

        return false;
    }
}
