package com.example.cugxy.vegetationresearch2.base;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import app.util.HttpUtil;

/**
 * @describe 服务器接口：每个接口经 HttpUtil（loopj）以相对路径请求，地址随 HttpUtil.BASE_URL。
 * 回复均为 {status, msg, data}，status 为 1 表示成功。
 */
public class ApiClient {

    /** The server's address, always the same as HttpUtil.BASE_URL; setBaseUrl sets both. */
    public static String BASE_URL = HttpUtil.BASE_URL;

    public static void setBaseUrl(String baseUrl) {
        HttpUtil.BASE_URL = baseUrl;
        BASE_URL = baseUrl;
    }

    // ---------------- 账号 ----------------

    /** Signs in; data is the user JSON that User.fromJSON reads, and the session comes back as a cookie. */
    public static void login(Context context, String username, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        HttpUtil.post(context, "/user/login", params, handler);
    }

    public static void logout(Context context, AsyncHttpResponseHandler handler) {
        HttpUtil.post(context, "/user/logout", new RequestParams(), handler);
    }

    /** The user of the current session (data: user JSON). */
    public static void getUserInfo(Context context, AsyncHttpResponseHandler handler) {
        HttpUtil.getWithParams(context, "/user/info", new RequestParams(), handler);
    }

    /** Confirms, for the signed-in user, the login of a scanned code. */
    public static void confirmScanLogin(Context context, String uuid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        HttpUtil.post(context, "/user/scan_login_confirm", params, handler);
    }

    // ---------------- 通知、版本 ----------------

    /** data.url: the notice page, empty when there is none. */
    public static void getInform(Context context, AsyncHttpResponseHandler handler) {
        HttpUtil.getWithParams(context, "/app/inform", new RequestParams(), handler);
    }

    /** data.version: the server's app version. */
    public static void checkAppUpdate(Context context, AsyncHttpResponseHandler handler) {
        HttpUtil.getWithParams(context, "/app/version", new RequestParams(), handler);
    }

    public static void checkVersion(Context context, AsyncHttpResponseHandler handler) {
        checkAppUpdate(context, handler);
    }

    /** data: the formation names. */
    public static void getClassifyData(Context context, AsyncHttpResponseHandler handler) {
        HttpUtil.getWithParams(context, "/record/formations", new RequestParams(), handler);
    }

    // ---------------- 记录 ----------------

    /** data.records: the uploaded records inside the viewport (corners in GCJ-02), one per cell of cols x rows. */
    public static void getMapImages(Context context, String userId,
                                    double nearLeftLng, double nearLeftLat,
                                    double nearRightLng, double nearRightLat,
                                    double farRightLng, double farRightLat,
                                    double farLeftLng, double farLeftLat,
                                    int cols, int rows, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("near_left_lng", String.valueOf(nearLeftLng));
        params.put("near_left_lat", String.valueOf(nearLeftLat));
        params.put("near_right_lng", String.valueOf(nearRightLng));
        params.put("near_right_lat", String.valueOf(nearRightLat));
        params.put("far_right_lng", String.valueOf(farRightLng));
        params.put("far_right_lat", String.valueOf(farRightLat));
        params.put("far_left_lng", String.valueOf(farLeftLng));
        params.put("far_left_lat", String.valueOf(farLeftLat));
        params.put("cols", String.valueOf(cols));
        params.put("rows", String.valueOf(rows));
        HttpUtil.getWithParams(context, "/record/map_images", params, handler);
    }

    /** data.review: one uploaded record. */
    public static void getReviewDetail(Context context, String reviewId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("review_id", reviewId);
        HttpUtil.getWithParams(context, "/record/review_detail", params, handler);
    }

    /** data.img_uuid, data.img_data: the record's images as base64, no larger than size. */
    public static void getRecordImage(Context context, String imgUuid, String userId, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("img_uuid", imgUuid);
        params.put("user_id", userId);
        params.put("size", String.valueOf(size));
        HttpUtil.getWithParams(context, "/record/record_image", params, handler);
    }

    /** data.records (page of 10, newest first), data.total. */
    public static void getCommitRecords(Context context, int page, String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("user_id", userId);
        HttpUtil.getWithParams(context, "/record/commit_records", params, handler);
    }

    /** An empty id list deletes all of the user's records; data.delete_ids lists what was deleted. */
    public static void deleteCommitRecords(Context context, List<String> recordIds, String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("record_ids", TextUtils.join(",", recordIds));
        params.put("user_id", userId);
        HttpUtil.post(context, "/record/delete_records", params, handler);
    }

    /** data: the formation names of the user's uploaded records. */
    public static void getCustomGroups(Context context, String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        HttpUtil.getWithParams(context, "/record/custom_groups", params, handler);
    }

    public static void updateRecord(Context context, String recordId, String userId, String description,
                                    double latitude, double longitude, double altitude, String reviewResult,
                                    AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("record_id", recordId);
        params.put("user_id", userId);
        params.put("description", description);
        params.put("gps_lat", String.valueOf(latitude));
        params.put("gps_lng", String.valueOf(longitude));
        params.put("gps_alt", String.valueOf(altitude));
        params.put("review_result", reviewResult);
        HttpUtil.post(context, "/record/update_record", params, handler);
    }

    /** Upload step 1, for the session's user: data.img_uuid (the record's id for steps 2 and 3), data.score. */
    public static void commitRecordInfo(Context context, String uuid, String reviewResult, String description,
                                        int vegetationType, int reviewState,
                                        double latitude, double longitude, double altitude,
                                        long imgTime, String gpsInfo, int imgCount,
                                        AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("review_result", reviewResult);
        params.put("description", description);
        params.put("vegetation_type", String.valueOf(vegetationType));
        params.put("review_state", String.valueOf(reviewState));
        params.put("gps_lat", String.valueOf(latitude));
        params.put("gps_lng", String.valueOf(longitude));
        params.put("gps_alt", String.valueOf(altitude));
        params.put("img_time", String.valueOf(imgTime));
        params.put("gps_info", gpsInfo);
        params.put("img_count", String.valueOf(imgCount));
        HttpUtil.post(context, "/record/commit_info", params, handler);
    }

    /** Upload step 2: one image file (multipart), with progress. A missing file is reported as a failure. */
    public static void uploadRecordImage(Context context, String imgUuid, String path, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("img_uuid", imgUuid);
        try {
            params.put("file", new File(path));
        } catch (FileNotFoundException e) {
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        HttpUtil.post(context, "/record/upload_image", params, handler);
    }

    /** Upload step 3: the record is complete and listed. */
    public static void commitRecordFinish(Context context, String imgUuid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("img_uuid", imgUuid);
        HttpUtil.post(context, "/record/commit_finish", params, handler);
    }

    /** data.payload.is_plant and data.payload.list[].name, or an error field. */
    public static void recognizePlant(Context context, String imageBase64, String options, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("image", imageBase64);
        if (options != null) {
            params.put("options", options);
        }
        HttpUtil.post(context, "/record/recognize", params, handler);
    }

    // ---------------- 专家申请 ----------------

    /** content: the ExpertInfo JSON; an empty userId means the session's user. */
    public static void applyExpertAccount(String userId, String content, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("content", content);
        HttpUtil.post(MyApplication.getContext(), "/user/expert_apply", params, handler);
    }

    public static void cancelExpertApply(String userId, String applyId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("apply_id", applyId);
        HttpUtil.post(MyApplication.getContext(), "/user/expert_cancel", params, handler);
    }

    /** data.applies: the user's expert applications (ExpertApplyInfo), newest first. */
    public static void getExpertApplies(Context context, String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        HttpUtil.getWithParams(context, "/user/expert_applies", params, handler);
    }

    // ---------------- 分享 ----------------

    /** Stores shareInfo as the share's content; data.share_id. */
    public static void addShare(Context context, JSONObject shareInfo, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("share_info", shareInfo.toString());
        HttpUtil.post(context, "/share/add_share", params, handler);
    }

    /** data.share_info: the content stored by addShare. */
    public static void getShareContent(Context context, String shareId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("share_id", shareId);
        HttpUtil.getWithParams(context, "/share/share_content", params, handler);
    }
}
