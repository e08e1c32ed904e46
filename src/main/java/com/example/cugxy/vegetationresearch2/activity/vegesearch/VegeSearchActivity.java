/*
 * Runs one vegetation survey quadrat: it shows the parent plot's details and the quadrat's photos,
 * and it opens the quadrat, arbor, bush and grass screens. An int extra picks the mode. Plot mode
 * starts a new quadrat from a group id and a model JSON. Every other mode opens the quadrat passed
 * in the intent, and trace mode also fetches the plot from the server and hides editing. The plot,
 * the quadrat and the group id live in static fields, which are cleared when the user confirms
 * exit or a save succeeds. Saving stores the photo list as JSON on the quadrat, then inserts it in
 * plot mode or updates it in the other modes.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.compose.QuadratComposeActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Info;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.ModelRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.widget.dialog.DialogHelper;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.entity.LocalMedia;

import app.ui.vegetation.SelectImageAdapter;
import app.db.GreenDaoManager;
import app.util.DateUtil;
import app.util.HttpUtil;
import app.research.common.core.util.PictureHelper;
import app.util.ToastUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 植被调查界面
 * 包含获取图片路径 设定编辑的对象
 */
public class VegeSearchActivity extends BaseActivity implements SelectImageAdapter.SelectImageAddListener {


    /**
     * Static, so these outlive the activity; initView does not clear them in plot mode, and it
     * relies on confirmExit or saveQuadrat having set them to null.
     */
    public static Plot currentPlot;  //当前样方所在的样地
    public static Quadrat currentQuadrat; //当前样方
    /**
     * Arbor results use 211, while bush and grass share 212. onActivityResult only handles 210 and
     * the picture request 188.
     */
    public static int quadratRequestCode = 210;
    public static int arborRequestCode = 211;
    public static int plantRequestCode = 212;
    /**
     * Plot mode takes it from the "groupId" extra, the other modes from the opened quadrat, so a
     * group of an earlier survey never reaches another quadrat (PlotInfoActivity reads it too).
     * saveQuadrat writes it onto a new quadrat only, and only when it is not empty.
     */
    public static String currentGroupId = "";

    //标题栏
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.tv_search_plot_no)
    TextView tvSearchPlotNo;
    @BindView(R.id.tv_search_area)
    TextView tvSearchArea;
    @BindView(R.id.tv_search_time)
    TextView tvSearchTime;
    @BindView(R.id.tv_search_researcher)
    TextView tvSearchResearcher;
    @BindView(R.id.rl_search_save)
    RelativeLayout rlSearchSave;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.iv_no_pic)
    ImageView ivNoPic;

    /**
     * Horizontal layout for the photo strip, set up in initView.
     */
    LinearLayoutManager layoutManager;
    /**
     * The whole list is replaced by the picker result or by parsed JSON, so refreshImageList hands
     * the new list to the adapter each time.
     */
    private List<LocalMedia> selectedImages = new ArrayList<>();
    private SelectImageAdapter imageAdapter;
    private final String tag = VegeSearchActivity.class.getSimpleName();
    /**
     * Read from the intent in initView; without the extra it falls back to plot mode.
     */
    private int openMode;

    /**
     * Filled from the quadrat screen's result; createQuadrat uses it only when it builds a new
     * quadrat.
     */
    private String quadratNo;
    /**
     * Parsed from the "model" extra, in plot mode only.
     */
    private JsonObject modelJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vege_search);
        // Binding must come before initView, because initView writes to the bound views straight
        // away.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_back, R.id.rl_research_qunluo, R.id.rl_research_qiaomu, R.id.rl_research_guanmu,
            R.id.rl_research_caomu, R.id.buttonFunction,R.id.btn_search_save})
    public void onViewClicked(View view) {
        Intent intent;
        // The case ids are the same seven ids listed in @OnClick, and the binder forwards each of
        // them here.
        switch (view.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;

            case R.id.rl_research_qunluo:
                //如果当前群落存在则表示编辑群落
                if (currentQuadrat == null) {
                    intent = new Intent(this, QuadratNewActivity.class);
                } else {
                    intent = new Intent(this, QuadratComposeActivity.class);
                }
                intent.putExtra(Constants.vegeSearchTypeKey, openMode);
                startActivityForResult(intent, quadratRequestCode);
                break;

            case R.id.rl_research_qiaomu:
                // The arbor, bush, grass and picture actions all need a quadrat; checkQuadrat
                // shows a warning and the click is dropped.
                if (!checkQuadrat()) return;
                intent = new Intent(this, ArborsListActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, openMode);
                startActivityForResult(intent, arborRequestCode);
                break;

            case R.id.rl_research_guanmu:
                if (!checkQuadrat()) return;
                intent = new Intent(this, BushesListActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, openMode);
                startActivityForResult(intent, plantRequestCode);
                break;

            case R.id.rl_research_caomu:
                if (!checkQuadrat()) return;
                intent = new Intent(this, GrassListActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, openMode);
                startActivityForResult(intent, plantRequestCode);
                break;

            case R.id.buttonFunction:
                if (!checkQuadrat()) return;
                PictureSelectionModel model = PictureHelper.createSelectionModel(this);
                // The current images are preselected, so the picker resumes from the existing
                // selection; its result arrives under request code 188.
                model.selectionMedia(selectedImages);
                model.forResult(188);
                break;
            case R.id.btn_search_save:
                saveQuadrat();
                break;
        }
    }


    @Override
    public void onAddClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The quadrat screen reports success with Constants.requestCodeQuadrat as its result code,
        // not RESULT_OK. A plot extra sets the plot and quadratNo, and a quadrat extra replaces
        // the current quadrat; createQuadrat then builds or updates the quadrat.
        if (requestCode == quadratRequestCode) {
            if (resultCode == Constants.requestCodeQuadrat) {
                if (data.hasExtra(Constants.plotType)) {
                    currentPlot =
                            (Plot) data.getSerializableExtra(Constants.plotType);
                    quadratNo = data.getStringExtra("quadratNo");
                }
                if (data.hasExtra(Constants.quadratType)) {
                    currentQuadrat =
                            (Quadrat) data.getSerializableExtra(Constants.quadratType);
                }
                createQuadrat();
            }
        } else if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                // The picker returns the full selection, so it replaces the old list instead of
                // adding to it.
                selectedImages = PictureSelector.obtainMultipleResult(data);
                Log.d(tag, "onActivityResult: "+new Gson().toJson(selectedImages));
                refreshImageList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void showPlotInfo(Plot plot){
        Log.d(tag, "showPlotInfo: "+new Gson().toJson(plot));
        tvSearchPlotNo.setText(plot.getNumber());
        tvSearchArea.setText(plot.getArea());
        tvSearchTime.setText(DateUtil.formatDateTime(plot.getResearch_time()));
        // When the researcher's name is null, the researcher id is shown instead.
        tvSearchResearcher.setText(plot.getResearcher_name() != null ?
                plot.getResearcher_name() :
                plot.getResearcher_id());
    }

    private void showModelInfo(JsonObject modelJson){

        if (modelJson.has("info")){
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            // The model is parsed with the date format "yyyy-MM-dd HH:mm:ss". Its info list must
            // hold at least two entries, or get(1) throws.
            ModelRootBean bean = builder.create().fromJson(modelJson.toString(),ModelRootBean.class);
            Info basicInfo = bean.getInfo().get(0);
            Info quadratInfo = bean.getInfo().get(1);
            for (Children c:quadratInfo.getChildren()){

            }

        }
    }

    /**
     * imgJson is the same Gson form of List<LocalMedia> that saveQuadrat writes. A null or empty
     * string shows the placeholder, and malformed JSON is only printed, so the list and the views
     * stay as they were.
     */
    private void loadImages(String imgJson){
        Log.d(tag, "getImgs: " + imgJson);
        try {
            if (!TextUtils.isEmpty(imgJson)) {
                selectedImages = new Gson().fromJson(imgJson,
                        new TypeToken<List<LocalMedia>>() {
                        }.getType());
                refreshImageList();
            } else {
                ivNoPic.setVisibility(View.VISIBLE);
                rvImages.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void confirmDeleteImage(final int position) {
        // Trace mode is read-only, so a long press never deletes a photo.
        if (openMode == Constants.requestCodeTrace) {
            return;
        }
        final MyConfirmDialog dialog = new MyConfirmDialog(VegeSearchActivity.this);
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean isChecked) {
                // The listener passes itself to the helper along with the new check state.
                DialogHelper.handleCheckChanged(this,isChecked);
            }

            @Override
            public void onConfirm() {
                try {
                    dialog.dismiss();
                    // position comes from the adapter's long click; a bad index ends up in the
                    // catch below and shows the failure toast.
                    selectedImages.remove(position);
                    refreshImageList();
                    ToastUtils.info(getString(R.string.delete_suc));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.info(getString(R.string.delete_fail));
                }
            }
        });
        dialog.setContentText("确定删除吗?");
        dialog.show();
    }

    private boolean checkQuadrat() {
        if (currentQuadrat == null) {
            ToastUtils.warning("请填写群落样方信息表");
            return false;
        }
        return true;
    }

    private void confirmExit() {
        final MyConfirmDialog dialog = new MyConfirmDialog(VegeSearchActivity.this);
        dialog.setTitleText("确定返回");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean isChecked) {
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Clearing the shared state means the next opening of this screen starts without
                // an old plot or quadrat.
                currentQuadrat = null;
                currentPlot = null;
                finish();
            }
        });
        dialog.setContentText("确定退出吗?");
        dialog.show();
    }

    private void initView() {
        txtTopbar.setText("植被调查");
        buttonFunction.setVisibility(View.VISIBLE);
        buttonFunction.setText("选择图片");
        if (getIntent() != null) {
            openMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if (openMode == Constants.requestCodePlot){
                // getStringExtra returns null when "groupId" is absent; saveQuadrat checks with
                // TextUtils.isEmpty, which accepts null.
                currentGroupId = getIntent().getStringExtra("groupId");
                modelJson = new Gson().fromJson(getIntent().getStringExtra("model"),JsonObject.class);
                showModelInfo(modelJson);
                Log.d(tag, "initView: "+new Gson().toJson(modelJson));
            }else {
                // Every mode except plot mode needs a quadrat extra. A null group id on it becomes
                // "" here.
                currentQuadrat = (Quadrat) getIntent().getSerializableExtra(Constants.quadratType);
                currentGroupId = currentQuadrat.getGroupId() == null ? "" : currentQuadrat.getGroupId();
                Log.d(tag, "initView: "+new Gson().toJson(currentQuadrat));
                getPlotInfo();
                // In trace mode the save row and the picture button are hidden, but they still
                // take up their space in the layout.
                if (openMode == Constants.requestCodeTrace){
                    rlSearchSave.setVisibility(View.INVISIBLE);
                    buttonFunction.setVisibility(View.INVISIBLE);
                }
            }
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rvImages.setLayoutManager(layoutManager);
        // Items are separated by a 20-unit gap drawn in the activity background colour.
        rvImages.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvImages.getContext(),
                DividerItemDecoration.HORIZONTAL,
                20,
                ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvImages.setItemAnimator(new DefaultItemAnimator());
        imageAdapter = new SelectImageAdapter(this, this);
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setData(selectedImages);
        // A tap previews the whole current list, starting at the tapped photo.
        imageAdapter.setOnItemClickListener((position, v) -> PictureSelector
                .create(VegeSearchActivity.this)
                .themeStyle(R.style.XUIPictureStyle)
                .openExternalPreview(position, selectedImages));

        // A long press asks for confirmation before the photo is removed.
        imageAdapter.setOnItemLongClickListener((position, v) -> confirmDeleteImage(position));

        // In plot mode there is normally no quadrat yet, so the placeholder is shown.
        if (currentQuadrat != null) {
            loadImages(currentQuadrat.getImgJson());
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.GONE);
        }
    }

    private void createQuadrat() {
        // Nothing happens until the quadrat screen has returned a plot.
        if (currentPlot == null) return;
        // A new quadrat takes quadratNo as both its number and its name. An existing quadrat keeps
        // its own.
        if (currentQuadrat == null) {
            currentQuadrat = new Quadrat();
            Log.d(tag, "editQuadrat: " + quadratNo);
            currentQuadrat.setQuadratNo(quadratNo);
            currentQuadrat.setName(quadratNo);
        }
        // The plot number is always overwritten from the returned plot, and getPlotInfo then
        // reloads and shows the plot by that number.
        currentQuadrat.setPlotNo(currentPlot.getNumber());
        Log.d(tag, "createQuadrat: " + new Gson().toJson(currentQuadrat));
        getPlotInfo();
    }

    private void getCloudPlotInfo(){
        Log.d(tag, "getCloudPlotInfo: quadrat:"+new Gson().toJson(currentQuadrat));
        Map<String, String> map = new HashMap<>();
        // The server is queried by the quadrat's plot id; a status of 1 means success, and the
        // first plot in data.plots is shown.
        map.put("id", currentQuadrat.getPlotId());
        GetBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(HttpUtil.BASE_URL + "/plot/plot_list");
        requestBuilder.params(map);
        requestBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(tag, "getCloudPlotInfo:onResponse: " + response);
                GsonBuilder builder = new GsonBuilder();
                // Plot dates in this response are parsed with the day-only format "yyyy-MM-dd".
                builder.setDateFormat("yyyy-MM-dd");
                Gson gson = builder.create();
                try {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    int status = jsonObject.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + status);
                    if (status == 1) {
                        List<Plot> result = gson.fromJson(jsonObject.getAsJsonObject("data").getAsJsonArray("plots"),
                                new TypeToken<List<Plot>>() {
                                }.getType());
                        if (result.size() > 0) {
                            currentPlot = result.get(0);
                            showPlotInfo(currentPlot);
                        }
                    } else {
                        // On any other status, the server's msg text is shown as an error.
                        ToastUtils.error(jsonObject.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures only show a toast; the plot fields keep whatever they held
                // before.
                ToastUtils.error(e.toString());
            }
        });
    }
    private void getPlotInfo() {
        Log.d(tag, "getPlotInfo: "+openMode);
        // Trace mode reads the plot from the server. The other modes look in the local Plot table
        // for the quadrat's plot number and take the first match.
        if (openMode == Constants.requestCodeTrace) {
            getCloudPlotInfo();
        }else{
            if (currentQuadrat == null){
                return;
            }
            QueryBuilder<Plot> builder =
                    GreenDaoManager.getInstance().getDaoSession().
                            getPlotDao().queryBuilder();
            builder.where(PlotDao.Properties.Number.eq(
                    currentQuadrat.getPlotNo()));
            builder.orderDesc(PlotDao.Properties.Number);
            List<Plot> result = builder.build().list();
            if (result.size() > 0) {
                currentPlot = result.get(0);
                showPlotInfo(currentPlot);
            }
            else {
                tvSearchPlotNo.setText(currentQuadrat.getPlotNo());
                // When no local plot has this number, the fields come from the quadrat remark
                // instead. The remark is split on commas in the order area, time, researcher; a
                // missing remark or part leaves its field empty.
                String remark = currentQuadrat.getRemark() == null ? "" : currentQuadrat.getRemark();
                // copyOf pads to three entries with nulls, and TextView shows null as empty text.
                // For example, "12,a,b,c" fills "12", "a", "b" and drops "c", while "12,," splits
                // to just ["12"] because split drops trailing empty strings, so time and
                // researcher stay blank.
                String[] s = Arrays.copyOf(remark.split(","), 3);
                tvSearchArea.setText(s[0]);
                tvSearchTime.setText(s[1]);
                tvSearchResearcher.setText(s[2]);
            }

        }
    }

    /**
     * The adapter is given the current list again, since selectedImages may be a new object. The
     * placeholder and the strip then swap depending on whether the list is empty.
     */
    private void refreshImageList() {
        imageAdapter.setData(selectedImages);
        imageAdapter.notifyDataSetChanged();
        if (selectedImages.size() == 0) {
            rvImages.setVisibility(View.GONE);
            ivNoPic.setVisibility(View.VISIBLE);
        } else {
            rvImages.setVisibility(View.VISIBLE);
            ivNoPic.setVisibility(View.GONE);
        }
    }
    private void saveQuadrat(){
        if (!checkQuadrat()) return;
        // The whole image list is stored as JSON on the quadrat; loadImages reads it back when the
        // quadrat is reopened.
        currentQuadrat.setImgJson(new Gson().toJson(selectedImages));
        Log.d(tag, "saveQuadrat: "+(openMode == Constants.requestCodeRecord)+","+new Gson().toJson(currentQuadrat));

        // Only a new quadrat (plot mode) with a non-empty group id is attached to a group; a
        // reopened quadrat keeps its own. The group name is read from mmkv under "groupName".
        if (openMode == Constants.requestCodePlot && !TextUtils.isEmpty(currentGroupId)){
            //保存此群落的id 则添加到该群落下面
            currentQuadrat.setGroupId(currentGroupId);
            currentQuadrat.setGroup_name(mmkv.decodeString("groupName",""));
        }

        try {
            if (openMode == Constants.requestCodePlot) {
                // Only a new quadrat gets a uuid, from DateUtil.nowCompact(); in the other modes
                // the existing row is updated instead.
                currentQuadrat.setUuid(DateUtil.nowCompact());
                GreenDaoManager.getInstance().getDaoSession().insert(currentQuadrat);
            } else {
                GreenDaoManager.getInstance().getDaoSession().update(currentQuadrat);
            }
            // On success the screen returns RESULT_OK and clears the shared plot and quadrat, so
            // they do not leak into the next survey.
            setResult(RESULT_OK);
            ToastUtils.info("保存成功");
            currentPlot = null;
            currentQuadrat = null;
            finish();
        } catch (SQLiteConstraintException e) {
            // A constraint violation, reported to the user as a duplicate quadrat name, leaves the
            // screen open with its state intact so the user can change it and save again.
            ToastUtils.error("保存失败，样方名已存在");
            e.printStackTrace();
        }
    }

}
