/*
 * Backs the form for one vegetation record: a formation name, a free-text description, a position
 * typed as decimal degrees or as degrees/minutes/seconds, three fixed photo slots and up to nine
 * extra photos. initData takes either a server record (extra "tag" equal to
 * "CommitRecordActivity2") or a bundle from another screen, then initView and setupDescInputs wire
 * the inputs. The latitude and longitude fields are shared state, written by the text watchers,
 * the map picker result, a local record and photo EXIF, and read by save and commit. Edits of
 * server records go out through updateRecord. Other records are sent in three chained requests:
 * record info, then each image one at a time, then a finishing call. When those requests fail, the
 * record can be saved locally through GreenDao instead.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.SimpleTextWatcher;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.EditSpinner;
import com.example.cugxy.vegetationresearch2.widget.MyEditSpinner;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.bottomsheet.BottomSheetMenu;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

import cz.msebera.android.httpclient.Header;

import app.db.GreenDaoManager;
import app.util.DateUtil;
import app.util.FormationMatcher;
import app.util.ImageUtil;
import app.util.LocationUtil;
import app.util.MatchResult;
import app.util.MathUtil;
import app.util.NetworkUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.widget.sheet.OnSheetItemClickListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录描述页面：填写群系名称、其他描述和经纬度，管理记录图片，
 * 可将记录保存到本地或提交到服务器。
 */
public class RecordDescActivity extends BaseActivity implements RecordImageAdapter.OnDeleteListener{

    public RelativeLayout rootView;
    private GridView imageGrid;
    /**
     * Built in initData over the same list object as imageInfos, so the list has to be cleared and
     * refilled in place, never reassigned, before notifyDataSetChanged is called.
     */
    private RecordImageAdapter imageAdapter;
    /**
     * Set only when the record comes from CommitRecordActivity2 and null otherwise; updateRecord
     * reads the record id and user id from it.
     */
    private CommitRecord2 commitRecord;

    @BindView(R.id.btn_toolbar_commit)
    public Button mBtnToolBarCommit;
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnToolBarBack;
    /**
     * Formation name. For point records, validateDescription and checkAndCommit accept only a
     * value that groupNameChecker contains.
     */
    @BindView(R.id.edit_desc)
    EditSpinner editDesc;
    /**
     * Free-text description. Its text goes into the input history when it loses focus, and a plant
     * recognition result is written into it.
     */
    @BindView(R.id.other_desc)
    MyEditSpinner editOtherDesc;
    @BindView(R.id.tv_altitude)
    TextView tvAltitude;
    @BindView(R.id.checkBox_dms)
    public CheckBox mCheckBoxDMS;

    @BindView(R.id.button_map_gps)
    public ImageButton mButtonMapGps;
    @BindView(R.id.btn_save)
    public Button mBtnSave;
    /**
     * Decimal inputs. latWatcher and lngWatcher write every change straight into latitude and
     * longitude.
     */
    @BindView(R.id.edit_lat)
    public EditText mTxtLat;
    @BindView(R.id.edit_lng)
    public EditText mTxtLng;

    @BindView(R.id.lat_split_1)
    public TextView mLatSplit1;
    @BindView(R.id.lng_split_1)
    public TextView mLngSplit1;

    @BindView(R.id.lat_split_2)
    public TextView mLatSplit2;
    @BindView(R.id.lng_split_2)
    public TextView mLngSplit2;

    @BindView(R.id.lat_split_3)
    public TextView mLatSplit3;
    @BindView(R.id.lng_split_3)
    public TextView mLngSplit3;

    /**
     * Degree, minute and second inputs. Each of the three per axis feeds the same DMS watcher,
     * which rebuilds the whole coordinate from all three.
     */
    @BindView(R.id.edit_lat_d)
    public EditText mTxtLatD;
    @BindView(R.id.edit_lat_m)
    public EditText mTxtLatM;
    @BindView(R.id.edit_lat_s)
    public EditText mTxtLatS;
    @BindView(R.id.edit_lng_d)
    public EditText mTxtLngD;
    @BindView(R.id.edit_lng_m)
    public EditText mTxtLngM;
    @BindView(R.id.edit_lng_s)
    public EditText mTxtLngS;
    /**
     * Hidden for point records and for server records being edited, so no photo can be picked in
     * those cases.
     */
    @BindView(R.id.record_desc_image_container)
    public RelativeLayout imageContainer;
    /**
     * Shown when the checkbox is off, the decimal mode, even though its id says dms_container1;
     * toggleDmsMode switches it and dmsContainer so that one of them is visible at a time.
     */
    @BindView(R.id.dms_container1)
    public LinearLayout decimalContainer;
    @BindView(R.id.dms_container2)
    public LinearLayout dmsContainer;
    @BindView(R.id.button_hbl)
    ImageButton buttonHbl;
    /**
     * Made visible when a recognition request is sent and hidden again by a failure callback or by
     * the finally block of handleRecognizeResult.
     */
    @BindView(R.id.lv_recognize)
    MiniLoadingView lvRecognize;
    private final String logTag = RecordDescActivity.class.getSimpleName();

    //群组名称检测
    private List<String> groupNames = new ArrayList<>(); //服务器返回的群系列表
    /**
     * Base64 form of speciesDetailsPath, built by ImageUtil.encodeImage just before the
     * recognition request.
     */
    private String hblImageBase64;

    //其他描述的输入历史
    private String historyText = "";
    /**
     * Entries from the last non-empty history read, split on the separator; showOtherDescHistory
     * builds its popup from this array.
     */
    private String[] historyItems = null;
    /**
     * Inputs containing this character are never stored, because reading the history back would
     * split them into several entries.
     */
    private String historySeparator = "#";
    /**
     * The history keeps at most this many entries; older ones are cut off the end in
     * saveOtherDescHistory.
     */
    private int maxHistoryCount = 5;

    //页面数据
    private int successCount = 0;
    /**
     * Count of failed image uploads in the current commit. Together with successCount it is reset
     * in commitRecordInfo, and their sum plus one is the N in the "(N/M)" progress title.
     */
    private int failureCount = 0;

    /**
     * Sent with each commit and save. vegetationTypeListener maps spinner positions 2 to 6 onto 1
     * to 5 and every other position onto 0, and initData overwrites it from the bundle.
     */
    private int vegetationType = -1; //植被类型
    /**
     * Taken from the first-step response and added to the cached user's score.
     */
    private int imageScore;          //提交记录所获得的积分
    /**
     * A value of 1 skips the network-type question in checkAndCommit and makes resolveCaptureTime
     * use the current time.
     */
    private int reviewState = 0;     //审核状态
    /**
     * The strict range tests used elsewhere treat these values as "no position yet", so nothing is
     * written into the inputs, and checkGpsRange rejects a commit or save until a real position
     * arrives.
     */
    private double latitude = 128;    //经纬度，初始值在有效范围之外
    private double longitude = 256;
    /**
     * Sent with commits and updates; only commitRecord and altitudeHandler assign it.
     */
    private double altitude = 0; //海拔
    /**
     * While true, typing in editOtherDesc shows no suggestions; the flag is cleared once that
     * field becomes empty.
     */
    private boolean isPlantIdentified; //名称是否已由识别结果填入
    /**
     * Shared by both suggestion inputs. Picking a suggestion sets it, and the runnable posted for
     * the text change that follows consumes it, so the popup does not open again over the chosen
     * text.
     */
    private boolean suppressAutoComplete = false;

    /**
     * Grid model: entries 0 to 2 are the fixed slots (pathIndex 1 to 3, path may be null), then
     * one deletable entry per extra path (pathIndex 4), then an add button while there are fewer
     * than nine extras.
     */
    private List<RecordImageInfo> imageInfos = new ArrayList<>();
    /**
     * Extra photo paths, read from the bundle value "photos" split on ';' or ',' and saved joined
     * by ';'.
     */
    private List<String> extraImagePaths = new ArrayList<>();
    /**
     * The three fixed slots; for a server record they are the first three entries of img_urls, in
     * order.
     */
    private String panoramaPath = null;
    private String speciesPath = null;
    private String speciesDetailsPath = null;
    /**
     * Key of the local copy. Saving reuses it so the same row is replaced, and a finished upload
     * deletes the row with this key.
     */
    private String imageUuid = null;
    /**
     * Server id from the first-step response; every image upload and the finishing call send it.
     */
    private String uploadImgUuid;
    /**
     * Name of the screen that opened this one; onExitRequested and finishOrConfirmExit choose
     * their prompt and exit behavior from it.
     */
    private String activityFrom = "";

    private MyApplication app;
    private FormationMatcher groupNameChecker = FormationMatcher.getInstance(MyApplication.getContext());

    /**
     * Created lazily on the first commit and reused for later attempts in the same activity.
     */
    private UploadRecordProgressDialog uploadDialog = null;
    private boolean isPointRecord = false; //是否为无图片的打点记录
    /**
     * Target file of the pending camera capture, set by the URI helpers and read back in
     * onActivityResult; only one capture can be pending at a time.
     */
    private String currentImagePath = null;
    /**
     * Set by cancelUpload and cleared at the start of commitRecordInfo. The image callbacks and
     * commitNextImage return early while it is set, which ends the upload chain.
     */
    private boolean commitCancelled = false;

    /**
     * 植物识别请求的回调
     */
    private JsonHttpResponseHandler recognizeHandler = new JsonHttpResponseHandler() {
        // Plant recognition callbacks. Both failure variants hide the spinner and show a message.
        // Success passes the response to handleRecognizeResult, whose finally block hides the
        // spinner.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            lvRecognize.setVisibility(View.INVISIBLE);
            Log.d(logTag, "onFailure: "+statusCode);
            ToastUtil.showShort(MyApplication.getContext(), "请求超时");
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            lvRecognize.setVisibility(View.INVISIBLE);
            Log.d(logTag, "onFailure: "+statusCode);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
        }
        @Override
        public void onStart() {
            super.onStart();
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.i(logTag, "hbl onSuccess: "+response.toString());
            try {
                handleRecognizeResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //修改已提交的记录
    private JsonHttpResponseHandler commitHandler = new JsonHttpResponseHandler() {
        // Callbacks for editing a server record. A failure shows a network error and restores the
        // commit button so the edit can be sent again.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
        }

        @Override
        public void onStart() {
            super.onStart();
            mBtnToolBarCommit.setText(getString(R.string.committing_short));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.i(logTag, "onSuccess: " + response.toString());
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // Status 1 returns result code 5 to the caller with the trimmed formation under
                // "description" and closes the screen. -1 and 0 re-enable the button. Any other
                // status changes nothing here.
                switch (status) {
                    //将服务器返回的状态显示给用户
                    case -1:
                    case 0://修改失败
                        ToastUtil.showShort(MyApplication.getContext(), "该数据不能修改");
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                        break;
                    case 1://修改成功
                        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.modify_suc));
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("description", editDesc.getText().toString().trim());
                        intent.putExtras(bundle);
                        setResult(5, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the user's custom group names into groupNames, which the formation suggestions list
     * first. The "data" array is read before the status switch, so a response without it goes to
     * the catch block and shows no message even for status 0.
     */
    private JsonHttpResponseHandler groupInfoHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(logTag, "mGetGroupInfoHandler onFailure : " + commitCancelled);
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.d(logTag, "mGetGroupInfoHandler onStart ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(logTag, "mGetGroupInfoHandler onSuccess: " + response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                JSONArray jsonArray = response.getJSONArray("data");

                Log.d(logTag, "mGetGroupInfoHandler onSuccess status : " + status);
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShort(RecordDescActivity.this, msg);
                        break;
                    case 1:
                        // Each call appends to groupNames without clearing it; loadCustomGroups
                        // runs once per onCreate.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            groupNames.add(jsonArray.getString(i));
                        }
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Step one of the three-step commit. Each failure closes the progress dialog through
     * dismissHandler, restores the button and then offers a local save through showSaveDialog.
     */
    private JsonHttpResponseHandler firstUploadHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d(logTag, "mHttpFirstHandler onFailure：" + statusCode + "：" + responseString);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            dismissHandler.sendEmptyMessage(0);
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
            showSaveDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            dismissHandler.sendEmptyMessage(0);
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
            showSaveDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.d(logTag, "mHttpFirstHandler onStart");
            mBtnToolBarCommit.setText(getString(R.string.committing_short));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(logTag, "mHttpFirstHandler onSuccess");
            Logger.t(logTag).d("mHttpFirstHandler onSuccess" + response.toString());

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                Log.d(logTag, "mHttpFirstHandler onSuccess status : " + status);
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShort(MyApplication.getContext(), msg);
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                        break;
                    case 1:
                        //解析响应报文
                        JSONObject data = response.getJSONObject("data");
                        // Read before the image uploads start: the score is credited to the cached
                        // user, and the uuid is needed by every later request.
                        imageScore = data.getInt("score");
                        uploadImgUuid = data.getString("img_uuid");
                        Log.d(logTag, "mHttpFirstHandler imgUuid : " + uploadImgUuid);

                        //更新缓存中的用户数据
                        User user = app.getCurrentUser();
                        // No cached user means nobody is logged in here, so there is no score to
                        // update.
                        if (user != null) {
                            user.setmScores(user.getmScores() + imageScore);
                        }

                        //判断是否上传了图片
                        if (null == imageInfos || 0 == imageInfos.size()) {
                            // imageInfos always holds the three fixed slots, so this usually goes
                            // to commitNextImage, which itself skips slots without a path and
                            // moves to step three when none is left.
                            commitThirdRecord();
                        } else {
                            commitNextImage();
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);
                e.printStackTrace();
            }
        }
    };

    /**
     * Step two, called once per image. Success, server rejection and network failure each add to a
     * counter, advance imageIndex and call commitNextImage, so a failed image does not stop the
     * remaining ones.
     */
    private JsonHttpResponseHandler secondImageHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(logTag, "mPostSecondImageHandler onFailure cancelCommit : " + commitCancelled);
            // A cancelled commit ignores late responses, so no further upload is started.
            if (commitCancelled) return;

            failureCount++;
            imageIndex++;
            commitNextImage();
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            if (uploadDialog != null) {
                // Percentage of the current file. The product is taken in long before the int
                // cast, so large files do not overflow; for example 512000 of 2048000 bytes gives
                // 25.
                uploadDialog.setProgress((int) ((100 * bytesWritten) / totalSize));
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            Log.d(logTag, "mPostSecondImageHandler onStart ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(logTag, "mPostSecondImageHandler onSuccess cancelCommit : " + commitCancelled);
            Logger.t(logTag).d("mPostSecondImageHandler onSuccess:" + response.toString());
            if (commitCancelled) return;

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                Log.d(logTag, "mPostSecondImageHandler onSuccess status : " + status);
                switch (status) {
                    case -1:
                    case 0:
                        failureCount++;
                        break;
                    case 1:
                        successCount++;
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                failureCount++;
                e.printStackTrace();
            }
            imageIndex++;
            commitNextImage();
        }
    };

    /**
     * Step three, the finishing call. Any failure, network or server, offers to keep the record
     * locally through showSaveDialog.
     */
    private JsonHttpResponseHandler thirdRecordHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
            showSaveDialog();

        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(logTag, "mCommitThirdRecordHandler onSuccess ");
            Logger.t(logTag).d("mCommitThirdRecordHandler onSuccess:" + response.toString());

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                Log.d(logTag, "mCommitThirdRecordHandler onSuccess : " + response.toString());
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShort(MyApplication.getContext(), msg);
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                        showSaveDialog();
                        break;
                    case 1:
                        // After a successful upload, the local copy stored under the same uuid (if
                        // any) is deleted, so the record does not stay in the local list.
                        LocalRecord localRecord = GreenDaoManager.getInstance().getDaoSession().load(LocalRecord.class, imageUuid);
                        if (localRecord != null) {
                            GreenDaoManager.getInstance().getDaoSession().delete(localRecord);
                        }

                        dismissHandler.sendEmptyMessage(0);
                        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.upload_success));
                        // Closes the screen for LocalRecordActivity and MainActivity2, and asks
                        // about another record for RecordActivity.
                        finishOrConfirmExit();
                        break;
                }
            } catch (JSONException e) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_err));
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);
                e.printStackTrace();
                Log.d(logTag, "mCommitThirdRecordHandler onSuccess : " + e.getMessage());
                showSaveDialog();
            }
        }
    };

    /**
     * Altitude lookup callbacks. "-" is shown while a request runs and after a failure; status 1
     * stores the value in altitude and shows it rounded by MathUtil.round with one place and an
     * "m" suffix.
     */
    private JsonHttpResponseHandler altitudeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(logTag, "mGetAltHandler onFailure : " + commitCancelled);
            tvAltitude.setText("-");
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.d(logTag, "mGetAltHandler onStart ");
            tvAltitude.setText("-");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(logTag, "mGetAltHandler onSuccess  : " + response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                double alt = response.getDouble("data");

                Log.d(logTag, "mGetAltHandler onSuccess status : " + status);
                switch (status) {
                    case -1:
                    case 0:
                        ToastUtil.showShort(RecordDescActivity.this, "msg");
                        break;
                    case 1:
                        altitude = alt;
                        tvAltitude.setText(Double.toString(MathUtil.round(altitude, 1)) + "m");
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //功能函数
    private void showUploadDialog() {
        // The dialog is not cancelable, and the back key is consumed below, so it stays open until
        // dismissHandler or cancelUpload dismisses it.
        if (uploadDialog == null) {
            uploadDialog = new UploadRecordProgressDialog(this, this);
            uploadDialog.setTitleText(getResources().getString(R.string.commit));
            uploadDialog.setMessageText(getResources().getString(R.string.committing));
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true; //拦截返回键
                        default:
                            return false;
                    }
                }
            });
            uploadDialog.setMax(100);
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        uploadDialog.show();
        // Progress restarts at 0 on each show, because the dialog is reused between attempts.
        uploadDialog.setProgress(0);
    }

    /**
     * Shown after an upload failure. Confirming saves locally, cancelling discards; both return
     * RESULT_OK and close the screen, whatever saveLocalRecord returned.
     */
    private void showSaveDialog() {
        Log.d(logTag, "showSaveDialog ");
        ConfirmDialog cd = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                saveLocalRecord();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void cancel() {
                setResult(RESULT_OK);
                finish();
            }
        });
        cd.setTitleText(getString(R.string.dialog_hint));
        cd.setMessageText(getString(R.string.upload_fail_save_local));
        cd.show();
    }

    /**
     * Requests custom groups only when a user is cached and the stored flag "custom_groups" equals
     * "1"; otherwise groupNames stays empty.
     */
    private void loadCustomGroups() {
        if (null == app.getCurrentUser()) return;

        boolean isCustomGroup = mmkv.getString("custom_groups", "").equals("1");
        if (isCustomGroup) ApiClient.getCustomGroups(MyApplication.getContext(), app.getCurrentUser().getmUserId(), groupInfoHandler);
    }

    /**
     * Updates a record that is already on the server. The formation is wrapped as {"formation":
     * ...}, the same shape initData reads from review_result; the other description is sent
     * untrimmed.
     */
    private void updateRecord() {
        String formation = editDesc.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            params.put("formation", formation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(logTag, "updateRecord: " + params.toString());
        ApiClient.updateRecord(MyApplication.getContext(),
                Integer.toString(commitRecord.getRecord_id()),
                commitRecord.getUser_id(),
                editOtherDesc.getText().toString(),
                latitude,
                longitude,
                altitude,
                params.toString(),
                commitHandler);
    }

    /**
     * Keeps the history as one string of entries, newest first, each followed by the separator,
     * for example "a#b#c#". It reads the stored history first, and stores at most
     * maxHistoryCount entries.
     */
    private void saveOtherDescHistory() {
        // historyText is reloaded from storage first, so another screen's writes are not lost.
        try {
            historyText = mmkv.getString("other_desc_history", "");
            String inputText = editOtherDesc.getText().toString().trim();
            if (inputText.contains(historySeparator)) return;

            if (!TextUtils.isEmpty(inputText)) {
                String thisTextWithSeparator = inputText + historySeparator;
                // If the text is already the newest entry, nothing is written. Otherwise its
                // earlier "text#" entry (whole entries only) is removed, so the entry moves to
                // the front instead of appearing twice.
                if ((historySeparator + historyText).contains(historySeparator + thisTextWithSeparator)) {
                    if (historyText.startsWith(thisTextWithSeparator)) {
                        return;
                    } else {
                        // Example: stored "b#a#c#" and input "a": "#b#a#c#" becomes "#b#c#",
                        // substring(1) gives "b#c#", and the next line makes it "a#b#c#".
                        historyText = (historySeparator + historyText).replace(historySeparator + thisTextWithSeparator, historySeparator).substring(1);
                    }
                }

                historyText = thisTextWithSeparator + historyText;
                // Example with six entries "f#a#b#c#d#e#": the inner lastIndexOf finds the final
                // '#', the outer one finds the '#' after d, and the cut keeps "f#a#b#c#d#".
                if (countOccurrences(historyText, historySeparator) > maxHistoryCount) {
                    historyText = historyText.substring(
                            0,
                            historyText.lastIndexOf(historySeparator, historyText.lastIndexOf(historySeparator) - 1) + 1);
                }
                Log.i(logTag, "writeHistory: " + historyText);
                mmkv.putString("other_desc_history", historyText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts removed characters, which equals the number of occurrences only for a one-character
     * separator; "ab#cd#" gives 6 - 4 = 2.
     */
    private int countOccurrences(String source, String s) {
        return source.length() - source.replace(s, "").length();
    }

    //对图片的处理
    private String getPathFromIntent(Intent data) {
        // Looks up the file path of a picked image through the MediaStore DATA column. Any
        // exception (no data, no cursor, no such column) is printed and null is returned; the
        // cursor is closed either way.
        String pathResult = null;
        Cursor cursor = null;
        try {
            Uri selectImageUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA}; //选择媒体提供的数据的一列
            cursor = getContentResolver().query(selectImageUri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            pathResult = cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return pathResult;
    }

    /**
     * From API 24 on, a FileProvider content URI is used, because plain file URIs cannot be passed
     * to the camera app there. Both helpers also set currentImagePath as a side effect.
     */
    private void selectFromCamera(RecordImageInfo imageInfo) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imgUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            imgUri = createImageUri24();
            Log.d(logTag, "selectFromCamera: " + imgUri);
        }else {
            imgUri = createImageFileUri();
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);

        int requestCode = -1;
        Log.d(logTag, "btn_camera recordImageInfo.getPathIndex() : " + imageInfo.getPathIndex());
        // Request code is 130 plus the slot's pathIndex (131 to 134). Any other index leaves -1,
        // and Android returns no result for a negative request code.
        switch (imageInfo.getPathIndex()) {
            case 1:
                requestCode = 131;
                break;
            case 2:
                requestCode = 132;
                break;
            case 3:
                requestCode = 133;
                break;
            case 4:
                requestCode = 134;
                break;
            default:
                break;
        }
        startActivityForResult(imageCaptureIntent, requestCode);
    }

    /**
     * 切换坐标模式（角度<->度分秒）
     * 
     * @param showDms true: 显示度分秒
     *          false: 显示角度
     */
    private void toggleDmsMode(Boolean showDms){
        // Whole degrees and minutes are shown with the seconds' fraction, so the value the DMS
        // watchers recompute from the fields (each setText fires them) is the same position.
        if (showDms){
            // Showing the DMS inputs rewrites them from the current coordinates, which the decimal
            // watchers kept up to date, so an edit in one mode carries over to the other.
            decimalContainer.setVisibility(View.INVISIBLE);
            dmsContainer.setVisibility(View.VISIBLE);
            //获取坐标，设置文本框的值
            if (latitude < 90.0 && latitude > -90.0 && longitude < 180.0 && longitude > -180.0) {
                DecimalFormat fmt = new DecimalFormat("##0.0000");
                ArrayList<Double> latDms = LocationUtil.toDms(latitude);
                ArrayList<Double> lngDms = LocationUtil.toDms(longitude);
                mTxtLngD.setText(String.valueOf(lngDms.get(0).intValue()));
                mTxtLngM.setText(String.valueOf(lngDms.get(1).intValue()));
                mTxtLngS.setText(String.valueOf(lngDms.get(2)));
                mTxtLatD.setText(String.valueOf(latDms.get(0).intValue()));
                mTxtLatM.setText(String.valueOf(latDms.get(1).intValue()));
                mTxtLatS.setText(String.valueOf(latDms.get(2)));
            }
        } else {
            decimalContainer.setVisibility(View.VISIBLE);
            dmsContainer.setVisibility(View.INVISIBLE);
            // Coordinates outside the strict range are not written back, so the fields keep their
            // previous text.
            if (latitude < 90.0 && latitude > -90.0 && longitude < 180.0 && longitude > -180.0) {
                mTxtLat.setText(String.valueOf(latitude));
                mTxtLng.setText(String.valueOf(longitude));
            }
        }
    }

    // 图片处理
    /**
     * 图片旋转。Bitmap.compress 写出的 JPEG 不带 exif，所以先读出经纬度和拍摄时间，重新编码后再写回。
     */
    private void rotateImage(String localPath, int rotateDegree) {

        // Null paths and zero rotations return before any decoding, so photos that need no turn
        // are never re-encoded.
        if (localPath == null)
            return;

        if (rotateDegree == 0)
            return;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        int width = 0;
        int height = 0;

        // Decodes the full-size image; a file that cannot be decoded leaves the photo unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null)
            return;

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // With a 90 or 270 degree matrix the result has width and height swapped; the true flag
        // filters the pixels while rotating.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        
        if (rotated == null)
            return;

        File f = new File(localPath);
        FileOutputStream out = null;
        // Read before the file is opened for writing, because the stream truncates it and the
        // re-encoded JPEG from compress has no EXIF of its own.
        Map<String, String> kept = ImageUtil.readGpsAndTimeTags(localPath);
        try {
            out = new FileOutputStream(f);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Written after the stream is closed, so the tags are added to the finished JPEG.
        ImageUtil.writeExifTags(localPath, kept);
    }
    
    /**
     * 将经纬度信息写入图片的exif中
     */
    private void writeGpsExif(String localPath, Location location) {

        // Does nothing without a path or a location, for example when no last location is known
        // yet.
        if (localPath == null || localPath.length() == 0)
            return;

        if (location == null)
            return;

        // Only strictly positive values count as north or east, so exactly 0 is written as "S" or
        // "W".
        String latRef = location.getLatitude() > 0 ? "N" : "S";
        String lngRef = location.getLongitude() > 0 ? "E" : "W";
        String lat = LocationUtil.toExifLatitude(location.getLatitude()); // 适用于ExifInterface的纬度字符串
        String lng = LocationUtil.toExifLongitude(location.getLongitude()); // 适用于ExifInterface的经度字符串

        try {
            ExifInterface exifInterface = new ExifInterface(localPath);

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lng);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lngRef);

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latRef);

            // saveAttributes rewrites the file with the new GPS tags.
            exifInterface.saveAttributes();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 读取exif中的旋转信息，得到旋转角度
     */
    private int readExifRotation(String localPath) {

        // Orientation values other than the three rotations, including undefined and mirrored
        // ones, give 0, so rotateImage leaves the file untouched.
        if (localPath == null || localPath.length() == 0)
            return 0;

        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(localPath);
            
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return degree;
    }
    
    /**
     * 处理拍摄图片
     */
    private void processCapturedImage(String localPath) {

        // 1. 将经纬度信息写入图片的 exif 信息中
        writeGpsExif(localPath, LocationUtil.getInstance(MyApplication.getContext(), null).getLastLocation());

        // 2. 读取 exif 信息，如果图片被旋转，将图片转回来
        int degree = readExifRotation(localPath);
        // The GPS tags written in step 1 are read back and restored by rotateImage, so they
        // survive the re-encode.
        rotateImage(localPath, degree);

        // 3. 刷新图库
        scanMediaFile(localPath);
    }

    /**
     * Fills the page state from the intent. ButterKnife must already have bound the views, because
     * the values are written straight into them.
     */
    private void initData(){
        app = (MyApplication)getApplication();
        Intent intent = getIntent();
        if (null != intent) {
            // Editing an uploaded record: the save button, photo area and recognition button are
            // hidden, and every value comes from the serialized CommitRecord2.
            if(intent.hasExtra("tag") && intent.getStringExtra("tag").equals("CommitRecordActivity2")){
                commitRecord = (CommitRecord2) intent.getSerializableExtra("CommitRecord");
                Log.i(logTag, "initData: "+new Gson().toJson(commitRecord));
                mBtnSave.setVisibility(View.INVISIBLE);
                imageContainer.setVisibility(View.INVISIBLE);
                buttonHbl.setVisibility(View.INVISIBLE);

                //formation字段接入时为json格式，需要解析将其中的格式化植被类型提取出来
                try {
                    // review_result is a JSON string holding the formation; if it is missing or
                    // not JSON, the error is logged and the name field stays as it was.
                    JSONObject jsonObject = new JSONObject(commitRecord.getReview_result());
                    editDesc.setText(jsonObject.getString("formation"));
                }catch (Exception e){
                    Log.e(logTag, "initData: "+e.toString() );
                    e.printStackTrace();
                }

                editOtherDesc.setText(commitRecord.getDescription());
                latitude = commitRecord.getLatitude();
                longitude = commitRecord.getLongitude();
                altitude = commitRecord.getAltitude();
                reviewState = commitRecord.getReview_state();
                activityFrom = "CommitRecordActivity2";
                // has_img 0 marks a point record, which changes validation, photo visibility and
                // GPS handling later on.
                if (commitRecord.getHas_img() == 0) isPointRecord = true;
                if (commitRecord.getImg_urls().size() >= 1){
                    panoramaPath = commitRecord.getImg_urls().get(0);
                }
                if (commitRecord.getImg_urls().size() >= 2){
                    speciesPath = commitRecord.getImg_urls().get(1);
                }
                if (commitRecord.getImg_urls().size() >= 3){
                    speciesDetailsPath = commitRecord.getImg_urls().get(2);
                }
                imageUuid = commitRecord.getImg_uuid();
            }else {
                // Record from another screen. If the extras or a key are missing, the exception is
                // logged; values read before the failing line are kept, and later ones keep their
                // defaults.
                Bundle bd = intent.getExtras();
                try {
                    editDesc.setText(bd.getString("description"));
                    editOtherDesc.setText(bd.getString("otherdesc"));
                    latitude = bd.getDouble("latitude");
                    longitude = bd.getDouble("longitude");
                    vegetationType = bd.getInt("vegetation_type");
                    reviewState = bd.getInt("review_state");
                    activityFrom = bd.getString("activity_from");
                    Log.d(logTag, "initData: bd.getString(CommonConstant.IMG_PATH_1)"+bd.getString("full"));
                    panoramaPath = bd.getString("full");
                    speciesPath = bd.getString("single");
                    speciesDetailsPath = bd.getString("max_ratio");
                    imageUuid = bd.getString("img_uuid");
                    isPointRecord = bd.getBoolean("ispoint");
                    Log.d(logTag, "initData: img_uuid:" + imageUuid);

                    String extraPaths = bd.getString("photos");
                    if (!TextUtils.isEmpty(extraPaths)) {
                        // Regular expression for ';' or ','; for example "a.jpg;b.jpg,c.jpg" gives
                        // three paths.
                        String separators = ";|,";
                        String[] imagePaths = extraPaths.split(separators);
                        for (String path : imagePaths) {
                            extraImagePaths.add(path);
                        }
                    }

                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            }
            Log.d(logTag, "onCreate: " + latitude);
            Log.d(logTag, "onCreate: " + longitude);
            // The list is filled before the adapter is created, and the adapter is handed this
            // same list instance.
            rebuildImageList();
            imageAdapter = new RecordImageAdapter(getLayoutInflater(), imageInfos, this, this);
            imageGrid = findViewById(R.id.gv_list);
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setOnItemClickListener(itemClickListener);
            imageGrid.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    /**
     * Order matters: the DMS listener and decimal mode are set, coordinates may be filled from a
     * local record or from photos, the fields get their values, and only then are the coordinate
     * watchers attached, so the initial setText calls do not run them.
     */
    private void initView(){
        setupDescInputs();
        mCheckBoxDMS.setOnCheckedChangeListener(dmsCheckListener);
        //先将格式转为“角度”
        toggleDmsMode(false);
        // Runs after initData, which decides isPointRecord, the photo paths and any coordinates
        // already known.
        fillGpsFromImages();
        if (latitude < 90.0 && latitude > -90.0 && longitude < 180.0 && longitude > -180.0) {
            mTxtLat.setText(String.valueOf(latitude));
            mTxtLng.setText(String.valueOf(longitude));
        }

        mTxtLat.addTextChangedListener(latWatcher);
        mTxtLng.addTextChangedListener(lngWatcher);
        mTxtLatD.addTextChangedListener(latDmsWatcher);
        mTxtLatM.addTextChangedListener(latDmsWatcher);
        mTxtLatS.addTextChangedListener(latDmsWatcher);
        mTxtLngD.addTextChangedListener(lngDmsWatcher);
        mTxtLngM.addTextChangedListener(lngDmsWatcher);
        mTxtLngS.addTextChangedListener(lngDmsWatcher);
        //本地记录提交按钮隐藏
        if (getIntent().hasExtra("local_recoder")) {
            // The login check below runs after this one, so its result decides the final
            // visibility of the commit button.
            mBtnToolBarCommit.setVisibility(View.INVISIBLE);
        } else {
            mBtnToolBarCommit.setVisibility(View.VISIBLE);
        }
        //未登陆不能提交
        if (mmkv.getString("LOGIN_TYPE","").equals(LoginType.LT_NoLogin.toString())){
            mBtnToolBarCommit.setVisibility(View.INVISIBLE);
        }else {
            mBtnToolBarCommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a commit after asking about the network. Network type 0 offers only a local save.
     * Review state 1 or network type 1 commits at once. Any other type asks whether to continue or
     * save locally.
     */
    private void checkAndCommit(){
        String desc = editDesc.getText().toString().trim();
        if (isPointRecord && !groupNameChecker.contains(desc)) {
            ToastUtil.showShort(getBaseContext(), "请选择正确的群系名称！不要手动输入!");

            return;
        }

        int netType = NetworkUtil.getNetworkType(MyApplication.getContext());
        if (0 == netType) {
            ConfirmDialog cd = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    saveLocalRecord();
                    finishOrConfirmExit();
                }

                @Override
                public void cancel() {

                }
            });
            cd.setTitleText(getString(R.string.dialog_hint));
            cd.setMessageText("当前无网络，是否保存本地？");
            cd.setConfirmText(getString(R.string.save_local));
            cd.show();
        } else {
            Log.d(logTag, "checkCommitInternet mReviewState : " + reviewState);
            if (1 == reviewState) {
                commitRecordInfo();
            } else {
                if (1 == NetworkUtil.getNetworkType(MyApplication.getContext())) {
                    commitRecordInfo();
                } else {
                    ConfirmDialog cd = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            commitRecordInfo();// 继续提交
                        }

                        @Override
                        public void cancel() {
                            if (saveLocalRecord()) // 改为保存在本地
                                finishOrConfirmExit();
                        }
                    });
                    cd.setTitleText(getString(R.string.dialog_hint));
                    cd.setMessageText(getString(R.string.check_netwrok));
                    cd.setCancelText(getString(R.string.save_local));
                    cd.show();
                }
            }
        }
    }

    /**
     * 判断Gps坐标是否在有效范围内
     *
     * @return true 有效范围内，false 无效
     */
    private boolean checkGpsRange() {

        // Bounds here are inclusive (±90 and ±180), unlike the strict tests elsewhere. The start
        // values 128 and 256 fail, and a toast explains why.
        try {
            if (latitude > 90 || latitude < -90 || longitude > 180 || longitude < -180) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.map_lat_err));
                Log.d(logTag, "checkGPS false ");

                return false;
            }

            Log.d(logTag, "checkGPS true");
            return true;
        } catch (Exception e) {
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.map_lat_err));
        }

        return false;
    }

    /**
     * Uploads the next grid entry from imageIndex on that has a path (empty slots and the add entry
     * are skipped), then waits for secondImageHandler to advance. Once no entry is left, the final
     * step is sent.
     */
    private void commitNextImage() {
        // Called after step one and after each step-two response; each call starts at most one
        // upload.
        Log.d(logTag, "commitImageSecond cancelCommit : " + commitCancelled);
        if (commitCancelled) return;

        // Recomputed on each call for the progress title: with three photos, after one success the
        // title reads "正在上传(2/3)".
        int count = countSelectedImages();
        Log.d(logTag, "commitImageSecond count : " + count);
        while (imageIndex < imageInfos.size() && null == imageInfos.get(imageIndex).getImagePath()) imageIndex++;
        // When the index has run past the end, there is nothing left to upload and step three
        // follows.
        if (imageIndex < imageInfos.size()) {
            String path = imageInfos.get(imageIndex).getImagePath();
            ApiClient.uploadRecordImage(MyApplication.getContext(), uploadImgUuid, path, secondImageHandler);
            uploadDialog.setTitleText("正在上传(" + (successCount + failureCount + 1) + "/" + count + ")"); // (N/M)
        } else {
            commitThirdRecord();
        }
    }

    private void commitRecordInfo(){
        /*
         * 上传记录分三步：
         * 第一步，上传记录基本信息
         * 第二步，逐张上传图片文件
         * 第三步，确认提交记录
         */
        Log.d(logTag, "commitInfoFirst");
        // Clears the cancel flag, the image cursor and the counters from any earlier attempt
        // before a new chain starts.
        commitCancelled = false;
        imageIndex = 0;
        successCount = 0;
        failureCount = 0;
        setCommitEnabled(false);
        // Checked before the dialog appears, so a bad position never opens the upload dialog.
        if (!checkGpsRange()) {
            setCommitEnabled(true);

            return;
        }

        showUploadDialog();
        //获取描述字段数据
        String formation = editDesc.getText().toString().trim();
        String otherDesc = editOtherDesc.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            params.put("formation", formation);
        }catch (JSONException e){
            e.printStackTrace();
        }
        //设置记录时间
        String dateTime = resolveCaptureTime();
        // Capture time as whole seconds since the epoch, parsed in the device's default time zone;
        // it stays 0 when no time is found or parsing fails.
        long timeStamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (dateTime != null) {
            try {
                timeStamp = sdf.parse(dateTime).getTime() / 1000L;
            } catch (ParseException e){
                e.printStackTrace();
            }
        }
        //记录图片的数量
        int count = countSelectedImages();
        //设备id
        String deviceId = LocationUtil.getInstance(MyApplication.getContext(), null).getDeviceId();
        // The record goes out with the number of photos that have a path; the image files follow
        // in step two through firstUploadHandler.
        Logger.t(logTag).d(latitude + "---经纬度---" + longitude);
        ApiClient.commitRecordInfo(MyApplication.getContext(), "", params.toString(), otherDesc, vegetationType, reviewState,
                latitude, longitude, altitude, timeStamp , deviceId, count, firstUploadHandler);
    }

    //请求上传第三步
    private void commitThirdRecord() {
        // Step three. thirdRecordHandler deletes the local copy on success or offers a local save
        // on failure.
        Log.d(logTag, "commitRecordThird");
        ApiClient.commitRecordFinish(MyApplication.getContext(), uploadImgUuid, thirdRecordHandler);
    }

    /**
     * Back button and back key both come here. An activityFrom outside the four known names
     * returns without a dialog, so the screen stays open.
     */
    private void onExitRequested() {
        String msg = null;
        if ("LocalRecordActivity".equals(activityFrom))
            msg = "放弃本次修改?";
        else if ("MainActivity2".equals(activityFrom))
            msg = "放弃本次打点记录?";
        else if ("RecordActivity".equals(activityFrom))
            msg = "放弃本次拍照记录?";
        else if ("CommitRecordActivity2".equals(activityFrom))
            msg = "确定退出吗?";
        else
            return;

        MyConfirmDialog.showConfirm(this, msg);
    }

    /**
     * 获取已经选择了的图片数量
     */
    private int countSelectedImages() {
        // Counts grid entries with a non-null path, fixed slots and extras alike; this is the M in
        // the upload title and the count sent in step one.
        int count = 0;
        if (null != imageInfos) {
            for (RecordImageInfo imageInfo : imageInfos) {
                if (null != imageInfo.getImagePath())
                    count++;
            }
        }
        return count;
    }

    /**
     * Position in imageInfos during step two. commitRecordInfo resets it, and secondImageHandler
     * and the skip loop in commitNextImage advance it.
     */
    private int imageIndex; //图片上传的计数

    /**
     * 决定记录的拍照时间
     *
     * @return 拍照时间，格式：yyyy-MM-dd HH:mm:ss
     */
    private String resolveCaptureTime() {
        // State 1 uses the current time. Otherwise the first time found in the fixed slots, then
        // in the grid entries, wins. Any exception falls back to the current time, and no time in
        // any photo gives null.
        String dateTime = null;
        try {
            if(reviewState == 1){
                SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());

                return sdfNow.format(date);

            }

            List<String> paths = new ArrayList<>();
            if (null != panoramaPath)
                paths.add(panoramaPath);
            if (null != speciesPath)
                paths.add(speciesPath);
            if (null != speciesDetailsPath)
                paths.add(speciesDetailsPath);

            if (null != imageInfos) {
                for (RecordImageInfo imageInfo : imageInfos) {
                    if (null != imageInfo.getImagePath()){
                        paths.add(imageInfo.getImagePath());
                    }
                }
            }

            for (String path : paths) {
                if (null != dateTime) break;
                dateTime = ImageUtil.getDateTime(path);
            }
        } catch (Exception e) {
            dateTime = DateUtil.nowDateTime();
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Used below API 24. It falls back to the app's own pictures folder when the shared VEGE
     * folder cannot be created, and returns null if neither exists. The file itself is written by
     * the camera app; names go down to the second, so two captures in the same second share one
     * name.
     */
    private Uri createImageFileUri(){
        File vfolder = null;
        String currImagePath;

        Log.d(logTag, "getMediaFileUri");
        vfolder= new File(Environment.getExternalStorageDirectory(),"VEGE/");
        if (!vfolder.exists()) {
            if (!vfolder.mkdirs()) {
                vfolder = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!vfolder.exists()) {
                    if (!vfolder.mkdirs()) {
                        return null;
                    }
                }
            }
        }

        currImagePath = vfolder.getPath()+ "/IMG_"+ new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date())+ "_more.jpg";
        File file = new File(currImagePath);
        currentImagePath = file.getPath();
        Uri data = Uri.fromFile(file);
        Log.d(logTag, "getMediaFileUri currImagePath : " + currentImagePath);

        return data;
    }

    /**
     * 验证：打点记录需要填写正确的群系名称
     */
    private boolean validateDescription(){
        // Only point records are checked: they need a non-empty name that groupNameChecker
        // contains. Photo records accept any text, including none.
        Log.i(logTag, "haveDes: ");
        String desc = editDesc.getText().toString().trim();
        if (desc.isEmpty() && isPointRecord) {
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_recoder_des));
            Log.d(logTag, "haveDes false");
            return false;
        }

        if(isPointRecord && !groupNameChecker.contains(desc)) {
            ToastUtil.showShort(getBaseContext(), "请选择正确的群系名称！不要手动输入!");
            return false;
        }
        return true;
    }

    /**
     * Point records need a known formation name and have no photos, so the photo area and the
     * recognition button are hidden for them.
     */
    private void setupDescInputs() {
        if (isPointRecord) {
            editDesc.setHint(getString(R.string.desc_hint));
            imageContainer.setVisibility(View.INVISIBLE);
            buttonHbl.setVisibility(View.INVISIBLE);
        } else {
            editDesc.setHint(getString(R.string.desc_hint_no_need));

            // 首次使用时引导用户点击识别按钮
            if (!mmkv.contains("isUsedHbl")) {
                // The guide is shown once: the "isUsedHbl" flag is stored right after showing it,
                // and later visits skip this block.
                GuideCaseView.Builder guid = new GuideCaseView.Builder(this);
                guid.focusOn(buttonHbl);
                guid.focusCircleRadiusFactor(1.5);
                guid.title(getString(R.string.click_to_get_recognition));
                guid.focusBorderColor(Color.GREEN);
                guid.titleStyle(0, Gravity.CENTER);
                guid.titleSize(64, TypedValue.COMPLEX_UNIT_PX);
                guid.build().show();

                mmkv.putString("isUsedHbl", "1");
            }
        }
        // Text from a local record replaces whatever initData put into both description fields.
        if(getIntent().hasExtra("local_recoder")){
            editDesc.setText(((LocalRecord) getIntent().getSerializableExtra("local_recoder")).getMDesc());
            editOtherDesc.setText(((LocalRecord) getIntent().getSerializableExtra("local_recoder")).getMOther());
        }
        editDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                final String input = editDesc.getText().toString();
                // Posted to the main handler, so the popup is rebuilt after the current edit has
                // finished. Custom group names come first, then matches scoring at least 50 out of
                // the 100 requested.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (suppressAutoComplete) {
                                suppressAutoComplete = false;
                                return;
                            }
                            List<MatchResult> matches = groupNameChecker.match(input, 100);
                            List<String> keyWords = new ArrayList<>();

                            for (int i = 0; i < groupNames.size(); i++) keyWords.add(groupNames.get(i));
                            for (MatchResult keyword : matches) {
                                if (keyword.score >= 50) keyWords.add(keyword.text);
                            }
                            editDesc.setAdapter(new ArrayAdapter<String>(RecordDescActivity.this, android.R.layout.simple_dropdown_item_1line,
                                    keyWords));
                            editDesc.showPopup();
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    }
                });
            }
        });
        editDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion changes the text again; the flag makes the posted runnable
                // for that change skip the popup.
                suppressAutoComplete = true;
                editDesc.hidePopup();
            }
        });
        editOtherDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String text = editOtherDesc.getText().toString();

                // Clearing the field re-enables suggestions after a recognition result. While a
                // recognized name is shown, no suggestions are offered.
                if(text.equals("")){
                    isPlantIdentified=false;
                }else if(isPlantIdentified){
                    return;
                }
                // Only the part after the last '+' is matched, so in "oak+pi" suggestions are
                // looked up for "pi".
                if(text.length() > 0 && text.contains("+")){
                    text = text.substring(text.lastIndexOf("+")+1);
                }
                Log.d(logTag, "afterTextChanged: 匹配：" + text);
                final String input = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (suppressAutoComplete) {
                                suppressAutoComplete = false;

                                return;
                            }

                            List<MatchResult> matches = groupNameChecker.match(input, 100);
                            List<String> keyWords = new ArrayList<>();
                            for (MatchResult keyword : matches) {
                                if (keyword.score >= 50) keyWords.add(keyword.text);
                            }

                            editOtherDesc.setAdapter(new ArrayAdapter<String>(RecordDescActivity.this, android.R.layout.simple_dropdown_item_1line,
                                    keyWords));
                            editOtherDesc.showPopup();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        editOtherDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                suppressAutoComplete = true;
                editOtherDesc.hidePopup();
            }
        });
        editOtherDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus on an empty field shows the history. Losing focus stores the
                // current text in it.
                if(hasFocus){
                    Log.i(logTag, "onFocusChange: getFocus");
                    if(TextUtils.isEmpty(editOtherDesc.getText())){
                        showOtherDescHistory();
                    }
                } else {
                    Log.i(logTag, "onFocusChange: loseFocus");
                    saveOtherDescHistory();
                }
            }
        });
        // Clicks also show the history, for the case where the field already had focus and no
        // focus change happens.
        editOtherDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(logTag, "onClick: ");
                if(TextUtils.isEmpty(editOtherDesc.getText())){
                    showOtherDescHistory();
                }
            }
        });
    }


    /**
     * Fills coordinates when none are known. Point records keep theirs; a local record's stored
     * values are taken without a range check; otherwise each photo's EXIF is tried in slot order
     * and the first valid pair wins.
     */
    private void fillGpsFromImages() {
        if(activityFrom.equals("CommitRecordActivity2")){
            Log.i(logTag, "initGPS: "+ new Gson().toJson(commitRecord));
        }
        if (isPointRecord) return;

        if(getIntent().hasExtra("local_recoder")){
            LocalRecord localRecord = (LocalRecord) getIntent().getSerializableExtra("local_recoder");
            latitude = localRecord.getMgpsLat();
            longitude = localRecord.getMgpsLng();

            return;
        }
        if (latitude < 90.0 && latitude > -90.0 && longitude < 180.0 && longitude > -180.0) return;
        if (!(TextUtils.isEmpty(panoramaPath))) {
            latitude = ImageUtil.getLatitude(panoramaPath);
            longitude = ImageUtil.getLongitude(panoramaPath);
            if ((latitude < 90.0 && latitude > -90.0) && (longitude < 180.0 && longitude > -180.0)) return;
        }
        if (!(TextUtils.isEmpty(speciesPath))) {
            latitude = ImageUtil.getLatitude(speciesPath);
            longitude = ImageUtil.getLongitude(speciesPath);
            if ((latitude < 90.0 && latitude > -90.0) && (longitude < 180.0 && longitude > -180.0)) return;
        }
        if (!(TextUtils.isEmpty(speciesDetailsPath))) {
            latitude = ImageUtil.getLatitude(speciesDetailsPath);
            longitude = ImageUtil.getLongitude(speciesDetailsPath);
            if ((latitude < 90.0 && latitude > -90.0) && (longitude < 180.0 && longitude > -180.0)) return;
        }
        if (null != imageInfos) {
            for (int i = 0; i < imageInfos.size(); i++) {
                String path = imageInfos.get(i).getImagePath();
                if (null != path) {
                    latitude = ImageUtil.getLatitude(path);
                    longitude = ImageUtil.getLongitude(path);
                    if ((latitude < 90.0 && latitude > -90.0) && (longitude < 180.0 && longitude > -180.0)) return;
                }
            }
        }
        // No photo gave a valid pair. latitude and longitude keep the last values read, and
        // checkGpsRange will reject them if they are out of range.
        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_without_lat));
    }

    private void rebuildImageList(){
        imageInfos.clear(); //防止重复添加影像
        RecordImageInfo recordImageInfo1 = new RecordImageInfo(panoramaPath, getString(R.string.community_panorama), 1);
        RecordImageInfo recordImageInfo2 = new RecordImageInfo(speciesPath, getString(R.string.dominant_species), 2);
        RecordImageInfo recordImageInfo3 = new RecordImageInfo(speciesDetailsPath, getString(R.string.dominant_species_details), 3);
        imageInfos.add(recordImageInfo1);
        imageInfos.add(recordImageInfo2);
        imageInfos.add(recordImageInfo3);
        Log.d(logTag,"initRecordImageInfoList: " + new Gson().toJson(imageInfos));
        for(String extraPath : this.extraImagePaths){
            RecordImageInfo extraImage = new RecordImageInfo(extraPath, "其他优势种", 4);
            extraImage.setCouldDelete(true);
            imageInfos.add(extraImage);
        }

        // Example: two extras give 3 + 2 + 1 = 6 entries; nine extras give 12 entries and no add
        // button, so at most nine extras can be added through the grid.
        if(extraImagePaths.size() < 9){
            RecordImageInfo addBtn = new RecordImageInfo();
            addBtn.setAddButton(true);

            addBtn.setPathIndex(4);
            imageInfos.add(addBtn);
        }
    }

    /**
     * Joins extras with ';', the separator initData also splits on: ["a", "b"] gives "a;b", and an
     * empty list gives "".
     */
    private String joinExtraPaths() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < this.extraImagePaths.size(); i++) {
            result.append(this.extraImagePaths.get(i));
            if (i != this.extraImagePaths.size() - 1) result.append(";");
        }

        return result.toString();
    }

    /**
     * Returns true only when a logged-in user exists and insertOrReplace succeeds. The commit
     * button is disabled during the save and re-enabled on every exit path.
     */
    private boolean saveLocalRecord(){
        setCommitEnabled(false);
        try {
            //判断gps是否在有效范围内
            if (!checkGpsRange()) {
                setCommitEnabled(true);

                return false;
            }

            //生成本地记录对象
            String recordImageUuid = imageUuid;
            // Reusing imageUuid makes insertOrReplace overwrite the earlier row for the same
            // record; a fresh random UUID makes a new row.
            if (!StringUtil.isNotEmpty(recordImageUuid)) {
                recordImageUuid = UUID.randomUUID().toString();
            }

            // The same capture time that commit would send, stored as text; it can be null when no
            // photo carries a time.
            String createTime = resolveCaptureTime();
            User user = app.getCurrentUser(); //下面需要userID，因此首先获取用户信息
            if (user != null) {
                String userId = user.getmUserId();
                String desc = editDesc.getText().toString().trim();
                String otherDesc = editOtherDesc.getText().toString().trim();
                String deviceId = LocationUtil.getInstance(MyApplication.getContext(), null).getDeviceId();
                Log.d(logTag, "save: " + recordImageUuid);
                LocalRecord record = new LocalRecord(recordImageUuid, userId, desc, otherDesc, vegetationType, reviewState, latitude, longitude, createTime, deviceId);
                record.setImagePath1(this.panoramaPath);
                record.setImagePath2(this.speciesPath);
                record.setImagePath3(this.speciesDetailsPath);
                record.setImagePathMore(joinExtraPaths());
                record.setIsPoint(isPointRecord);
                GreenDaoManager.getInstance().getDaoSession().insertOrReplace(record);
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_save_suc));
                setCommitEnabled(true);

                return true;
            } else {
                Log.e(logTag, "has not user!");
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_save_fail));
                setCommitEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, e.toString());
            setCommitEnabled(true);
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_save_fail));
        }

        return false;
    }

    /**
     * Builds a popup from the stored history. String.split drops the trailing empty piece, so
     * "a#b#" gives two items, and each item's id is its index.
     */
    private void showOtherDescHistory() {
        historyText = mmkv.getString("other_desc_history", "");
        if (!historyText.equals("")) {
            Log.i(logTag, "showHistory: " + historyText);
            historyItems = historyText.split(historySeparator);
        }
        final PopupMenu popupMenu = new PopupMenu(this, editOtherDesc);
        // Empty storage leaves historyItems as it was, so the array from an earlier non-empty read
        // can still be shown.
        if ((historyItems == null) || (historyItems.length == 0)) return;

        for (int i = 0; i < historyItems.length; i++) {
            Log.i(logTag, "showHistory2: " + historyItems[i]);
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, historyItems[i]);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.i(logTag, "onMenuItemClick: " + item.getItemId());
                // Puts the chosen entry into the field and moves the cursor to its end.
                editOtherDesc.setText(item.getTitle());
                editOtherDesc.setSelection(editOtherDesc.getText().toString().length());

                return false;
            }
        });
    }

    /**
     * After a successful save or upload: local list and point-record screens close at once. A
     * photo record asks whether another record follows, returning result 1 for yes and RESULT_OK
     * for no. Other sources leave the screen open.
     */
    private void finishOrConfirmExit() {
        Log.d(logTag, "showNormalDialog activity_from : " + activityFrom);
        if ("LocalRecordActivity".equals(activityFrom) || "MainActivity2".equals(activityFrom)) {
            finish();
        } else if ("RecordActivity".equals(activityFrom)) {
            ConfirmDialog cd = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    setResult(1);
                    finish();
                }

                @Override
                public void cancel() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            cd.setTitleText(getString(R.string.dialog_hint));
            cd.setMessageText(getString(R.string.any_other_vegetation));
            cd.show();
        }
    }

    @Override
    public boolean onDelete(int position, RecordImageInfo info) {
        // Always reports the delete as handled.
        removeImageAt(position, info);

        return true;
    }

    /**
     * Removes by path, not by position; List.remove(Object) drops only the first equal path, so if
     * the same path was added twice one copy stays.
     */
    public void removeImageAt(int position, RecordImageInfo recordImageInfo){

        removeExtraImage(recordImageInfo.getImagePath());
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Requests already sent are not stopped here; their callbacks see commitCancelled and return,
     * and commitNextImage starts nothing new.
     */
    public void cancelUpload(){
        commitCancelled = true;
        uploadDialog.dismiss();
        ToastUtil.showShort(MyApplication.getContext(), getString(R.string.canceled));
        mBtnToolBarCommit.setText(getString(R.string.commit));
        setCommitEnabled(true);
    }

    public Uri createImageUri24() {
        File vfolder = null;
        String currImagePath;
        String folderPath="";
        Log.d(logTag, "get24MediaFileUri");
        vfolder = new File(Environment.getExternalStorageDirectory(), "VEGE/");
        if (!vfolder.exists()) {
            if (!vfolder.mkdirs()) {
                vfolder = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!vfolder.exists()) {
                    if (!vfolder.mkdirs()) {
                        return null;
                    }
                }
            }
        }
        folderPath=vfolder.getPath();
        currImagePath=folderPath + "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_more.jpg";
        File image = new File(currImagePath);
        currentImagePath = image.getPath();
        Log.d(logTag, "get24MediaFileUri currImagePath : " + currentImagePath);
        Log.d(logTag, "get24MediaFileUri: getPackageName():"+getPackageName());
        // The authority, package name plus ".fileprovider", must match a FileProvider declared for
        // the app, otherwise getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName()+".fileprovider", image);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(logTag, "onActivityResult requestCode : " + requestCode);
        // Result of the map picker: the chosen position replaces both coordinates and is shown in
        // whichever mode is currently visible.
        if (101 == requestCode && RESULT_OK == resultCode) {
            Bundle bd = intent.getExtras();
            latitude = bd.getDouble("latitude");
            longitude = bd.getDouble("longitude");
            toggleDmsMode(mCheckBoxDMS.isChecked());
        }
        if (121 == requestCode) {
            if (RESULT_OK != resultCode) return;
            // Album picks for the fixed slots, using request code 120 plus pathIndex; a failed
            // lookup gives null, which leaves that slot empty.
            panoramaPath = getPathFromIntent(intent);
            rebuildImageList();
        } else if (122 == requestCode) {
            if (RESULT_OK != resultCode) return;
            speciesPath = getPathFromIntent(intent);
            rebuildImageList();
        } else if (123 == requestCode) {
            if (RESULT_OK != resultCode) return;
            speciesDetailsPath = getPathFromIntent(intent);
            rebuildImageList();
        } else if (124 == requestCode) {
            if (RESULT_OK != resultCode) return;
            String newPath = getPathFromIntent(intent);
            // Replacing a filled extra entry: its old path is removed and the new one is appended
            // at the end of the extras.
            if (selectedImageInfo != null && !TextUtils.isEmpty(this.selectedImageInfo.getImagePath())) {
                extraImagePaths.remove(this.selectedImageInfo.getImagePath());
            }

            this.addExtraImage(newPath);
        } else if (131 == requestCode) {
            if (RESULT_OK != resultCode) return;
            // Camera results use the file prepared before the capture; if it was not written,
            // nothing changes.
            if (TextUtils.isEmpty(currentImagePath) || !(new File(currentImagePath).exists())) return;
            // Tags, rotation and media scan happen before the path goes into the grid.
            processCapturedImage(currentImagePath);
            this.panoramaPath = currentImagePath;
            rebuildImageList();
        } else if (132 == requestCode) {
            if (RESULT_OK != resultCode) return;
            if (TextUtils.isEmpty(currentImagePath) || !(new File(currentImagePath).exists())) return;
            processCapturedImage(currentImagePath);
            this.speciesPath = currentImagePath;
            rebuildImageList();
        } else if (133 == requestCode) {
            if (RESULT_OK != resultCode) return;
            if (TextUtils.isEmpty(currentImagePath) || !(new File(currentImagePath).exists())) return;
            processCapturedImage(currentImagePath);
            this.speciesDetailsPath = currentImagePath;
            rebuildImageList();
        } else if (134 == requestCode) {
            if (RESULT_OK != resultCode) return;
            if (TextUtils.isEmpty(currentImagePath) || !(new File(currentImagePath).exists())) return;
            processCapturedImage(currentImagePath);
            if (this.selectedImageInfo != null && !TextUtils.isEmpty(this.selectedImageInfo.getImagePath())) {
                extraImagePaths.remove(this.selectedImageInfo.getImagePath());
            }
            this.addExtraImage(currentImagePath);
        } else return;
        // Reached only for handled request codes; the list was rebuilt in place, so the adapter
        // just needs refreshing.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        this.onExitRequested();
    }

    @OnClick({R.id.btn_toolbar_commit, R.id.btn_save, R.id.btn_toolbar_back,
            R.id.button_hbl,
            R.id.button_map_gps,
    })
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.btn_save: //保存本地
                // Saving stops on the first failure: an invalid name prevents the save, and a
                // failed save keeps the screen open.
                if (validateDescription() && saveLocalRecord())
                    finishOrConfirmExit();
                break;
            case R.id.btn_toolbar_back: //返回按钮
                Log.d(logTag, "btn_toolbar_back activity_from : " + activityFrom);
                // The history is stored first, because the field may still have focus and would
                // not save on its own.
                saveOtherDescHistory();
                this.onExitRequested();
                break;
            case R.id.btn_toolbar_commit:
                saveOtherDescHistory();
                // Logged-out users get a login prompt instead of any request.
                if(mmkv.getString("LOGIN_TYPE","").equals(LoginType.LT_NoLogin.toString())){
                    loginTips();

                    return;
                }

                if(validateDescription()){
                    // Uploaded records are only updated; every other record goes through
                    // checkAndCommit and the three-step upload.
                    if(activityFrom.equals("CommitRecordActivity2")){
                        updateRecord();
                    } else {
                        checkAndCommit();
                    }
                }
                break;
            case R.id.button_hbl:
                // Recognition always sends the third fixed slot, the species details photo.
                String imagePath = this.speciesDetailsPath;
                lvRecognize.setVisibility(View.VISIBLE);
                Logger.t(logTag).d("路径：" + imagePath);
                hblImageBase64 = ImageUtil.encodeImage(imagePath);
                ApiClient.recognizePlant(MyApplication.getContext(), hblImageBase64,
                        null, recognizeHandler);
                break;
            case R.id.button_map_gps:
                Intent intent = new Intent(RecordDescActivity.this, MapGPSActivity.class);
                Bundle bd = new Bundle();
                bd.putDouble("latitude", latitude);
                bd.putDouble("longitude", longitude);
                // Coordinates are passed as they are, including the start values when no position
                // is known yet; the result comes back under request code 101.
                bd.putBoolean("isLocalRecord", true);

                intent.putExtras(bd);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_record_desc);
        rootView = findViewById(R.id.rootview);
        // Views are bound before initData and initView write to them; loadCustomGroups runs last
        // because it needs the app reference set in initData.
        ButterKnife.bind(this);
        initData();
        initView();

        loadCustomGroups();
        long endTime = System.currentTimeMillis();
        long dur = endTime - startTime;

        Log.d(logTag, "onCreate interval : " + dur);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter exists only if initData found an intent.
        if (null != imageAdapter)
            imageAdapter.clearCache();
    }

    /**
     * Reparses the decimal latitude on each keystroke. Text that does not parse, including an
     * empty field, shows a toast and leaves latitude unchanged; an out-of-range value is still
     * stored, and checkGpsRange rejects it later.
     */
    private TextWatcher latWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                latitude = Double.valueOf(s.toString());
                if (latitude > 90.00 || latitude < -90) {
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
            }
        }
    };

    /**
     * Same as latWatcher for longitude, with limits of ±180 and the same message resource.
     */
    private TextWatcher lngWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                longitude = Double.valueOf(s.toString());
                if (longitude > 180.00 || longitude < -180) {
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
            }
        }
    };

    /**
     * Attached to all three latitude fields and rebuilds the value from all of them. An empty
     * field counts as 0, so "30" with blank minutes and seconds is passed as [30, 0, 0].
     */
    private TextWatcher latDmsWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                Double d = ((mTxtLatD.getText().toString() == null) || (mTxtLatD.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLatD.getText().toString());
                Double m = ((mTxtLatM.getText().toString() == null) || (mTxtLatM.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLatM.getText().toString());
                Double s1 = ((mTxtLatS.getText().toString() == null) || (mTxtLatS.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLatS.getText().toString());
                ArrayList<Double> list = new ArrayList<>();
                list.add(d);
                list.add(m);
                list.add(s1);
                latitude = LocationUtil.fromDms(list);

                if (latitude > 90.00 || latitude < -90) {
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
            }
        }
    };

    /**
     * Same rebuild for the three longitude fields, with a range check of ±180.
     */
    private TextWatcher lngDmsWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                Double d = ((mTxtLngD.getText().toString() == null) || (mTxtLngD.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLngD.getText().toString());
                Double m = ((mTxtLngM.getText().toString() == null) || (mTxtLngM.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLngM.getText().toString());
                Double s1 = ((mTxtLngS.getText().toString() == null) || (mTxtLngS.getText().toString().isEmpty()))? 0.0 : Double.valueOf(mTxtLngS.getText().toString());
                ArrayList<Double> list = new ArrayList<>();
                list.add(d);
                list.add(m);
                list.add(s1);
                longitude = LocationUtil.fromDms(list);

                if (longitude > 180.00 || longitude < -180) {
                    ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.local_input_right_lat));
            }
        }
    };

    /**
     * 转换经纬度输入框(角度<->度分秒)
     */
    private CompoundButton.OnCheckedChangeListener dmsCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            toggleDmsMode(isChecked);
        }
    };

    /**
     * Example: position 4 sets type 3; positions 0, 1 and any above 6 set 0.
     */
    private AdapterView.OnItemSelectedListener vegetationTypeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 2:
                    vegetationType = 1;
                    break;
                case 3:
                    vegetationType = 2;
                    break;
                case 4:
                    vegetationType = 3;
                    break;
                case 5:
                    vegetationType = 4;
                    break;
                case 6:
                    vegetationType = 5;
                    break;
                default:
                    vegetationType = 0;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Created on the main thread while the activity is built, so messages from the HTTP callbacks
     * close the dialog and restore the button on the UI thread.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            uploadDialog.dismiss();
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
        }
    };

    /**
     * Bound to the main looper explicitly; the suggestion watchers post their popup updates here.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The entry whose action sheet was opened last. Request codes 124 and 134 read it to know
     * which extra path to replace; it is not cleared afterwards.
     */
    private RecordImageInfo selectedImageInfo = null;
    /**
     * A tap on an entry with a path opens the viewer over the whole list at that index. A tap on
     * an empty slot or the add button opens the camera/album choice instead.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(logTag,"onItemClick: "+
                    imageInfos.get(position).getImagePath());
            if(imageInfos.get(position).getImagePath()!= null) {
                Intent intent = new Intent(RecordDescActivity.this, ImageViewerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("index", position);
                bundle.putSerializable("imgInfos", (Serializable) imageInfos);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_zoom_open, 0);
            }else {
                selectedImageInfo = imageInfos.get(position);
                Log.d("onItemLongClick", new Gson().toJson(imageInfos.get(position)));
                showImageActions(selectedImageInfo);
            }
        }
    };

    /**
     * Item 0 opens the camera and item 1 the album, both for the given slot; item 2 only closes
     * the sheet.
     */
    private void showImageActions(RecordImageInfo imageInfo) {
        BottomSheetMenu bottomSheet = new BottomSheetMenu(this);
        bottomSheet.setMode(2);
        bottomSheet.addItem(0, "拍照", null);
        bottomSheet.addDivider();
        bottomSheet.addItem(1, "从相册选择", null);
        bottomSheet.addDivider();
        bottomSheet.addItem(2, "取消", null);
        bottomSheet.setExpandOnStart(false);
        bottomSheet.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                Log.d("Item click", item.getTitle() + "" + item.getItemId());
                if (item.getItemId() == 0) {
                    selectFromCamera(imageInfo);
                } else if (item.getItemId() == 1) {
                    selectFromAlbum(imageInfo);
                }
            }
        });
        bottomSheet.createDialog().show();
    }

    /**
     * Request code is 120 plus the slot's pathIndex; other indexes give -1, which Android answers
     * with no result.
     */
    private void selectFromAlbum(RecordImageInfo imageInfo) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        int requestCode = -1;
        Log.d(logTag,"btn_photo recordImageInfo.getPathIndex() : " + imageInfo.getPathIndex());
        switch (imageInfo.getPathIndex()) {
            case 1:
                requestCode = 121;
                break;
            case 2:
                requestCode = 122;
                break;
            case 3:
                requestCode = 123;
                break;
            case 4:
                requestCode = 124;
                break;
            default:
                break;
        }
        startActivityForResult(pickIntent, requestCode);
    }

    /**
     * Tells the media scanner about the new file so galleries list it; missing files are skipped.
     */
    private void scanMediaFile(String localPath) {

        if (localPath == null || localPath.length() == 0)
            return;

        File file = new File(localPath);

        if (!file.exists()) return;

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileUri = Uri.fromFile(file);
        scanIntent.setData(fileUri);
        this.sendBroadcast(scanIntent);
    }

    /**
     * Long-press always opens the action sheet, so a filled slot can be replaced; returning true
     * keeps the tap listener from firing as well.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedImageInfo = imageInfos.get(position);
            Log.d("onItemLongClick", new Gson().toJson(imageInfos.get(position)));
            showImageActions(selectedImageInfo);
            return true;
        }
    };

    /**
     * Rebuilds the grid in the same layout as rebuildImageList. No limit is checked here, but the
     * grid stops offering the add button once nine extras exist.
     */
    private void addExtraImage(String newPath) {
        this.extraImagePaths.add(newPath);
        this.imageInfos.clear();
        RecordImageInfo firstImage = new RecordImageInfo(panoramaPath,
                getString(R.string.community_panorama), 1);
        RecordImageInfo secondImage = new RecordImageInfo(speciesPath,
                getString(R.string.dominant_species), 2);
        RecordImageInfo thirdImage = new RecordImageInfo(speciesDetailsPath,
                getString(R.string.dominant_species_details), 3);
        imageInfos.add(firstImage);
        imageInfos.add(secondImage);
        imageInfos.add(thirdImage);

        for (String path : this.extraImagePaths) {
            RecordImageInfo fourthImage = new RecordImageInfo(path,"其他优势种", 4);
            fourthImage.setCouldDelete(true);
            imageInfos.add(fourthImage);
        }

        if (this.extraImagePaths.size() < 9) {
            RecordImageInfo addBtn = new RecordImageInfo();
            addBtn.setAddButton(true);
            addBtn.setPathIndex(4);
            this.imageInfos.add(addBtn);
        }
    }

    /**
     * Rebuilds the grid without the removed path, and the add button comes back once fewer than
     * nine extras remain.
     */
    private void removeExtraImage(String path) {
        this.extraImagePaths.remove(path);

        this.imageInfos.clear();
        RecordImageInfo firstImage = new RecordImageInfo(panoramaPath,
                getString(R.string.community_panorama), 1);
        RecordImageInfo secondImage = new RecordImageInfo(speciesPath,
                getString(R.string.dominant_species), 2);
        RecordImageInfo thirdImage = new RecordImageInfo(speciesDetailsPath,
                getString(R.string.dominant_species_details), 3);
        imageInfos.add(firstImage);
        imageInfos.add(secondImage);
        imageInfos.add(thirdImage);

        for (String fourthPath : this.extraImagePaths) {
            RecordImageInfo fourthImage = new RecordImageInfo(fourthPath,"其他优势种", 4);
            fourthImage.setCouldDelete(true);
            imageInfos.add(fourthImage);
        }

        if (this.extraImagePaths.size() < 9) {
            RecordImageInfo addBtn = new RecordImageInfo();
            addBtn.setAddButton(true);
            addBtn.setPathIndex(4);
            this.imageInfos.add(addBtn);
        }
    }

    /**
     * Expects data.payload with is_plant and a list whose first entry has a name. A top-level
     * "error" is shown as-is; an empty list or a missing key ends in a toast from the catch
     * blocks.
     */
    private void handleRecognizeResult(JSONObject response){
        try {
            if (!response.has("error")) {
                JSONObject payload = response.getJSONObject("data").
                        getJSONObject("payload");
                double isPlant = payload.getDouble("is_plant");
                JSONArray list = payload.getJSONArray("list");
                JSONObject jsonObject = (JSONObject) list.get(0);
                Logger.t(logTag).d(new Gson().toJson(jsonObject));
                if(isPlant <= 0){
                    ToastUtil.showShort(RecordDescActivity.this, getString(R.string.may_not_be_plant));
                    return;
                }
                // Set before setText, so the text watcher sees a recognized name and skips the
                // suggestion popup.
                isPlantIdentified=true;
                editOtherDesc.setText(jsonObject.getString("name"));
                editOtherDesc.setSelection(editOtherDesc.getText().toString().length());
                ToastUtil.showShort(RecordDescActivity.this, getString(R.string.identify_success));
            }else {
                ToastUtil.showShort(RecordDescActivity.this, response.getString("error"));
            }
        }catch (JSONException e){
            ToastUtil.showShort(RecordDescActivity.this, "error:"+e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtil.showShort(RecordDescActivity.this, "error:"+e.toString());
            e.printStackTrace();
        }finally {
            lvRecognize.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The commit button is disabled while a request or save is running and re-enabled on each path
     * that ends it.
     */
    private void setCommitEnabled(boolean isEnabled) {
        mBtnToolBarCommit.setEnabled(isEnabled);
    }
}
