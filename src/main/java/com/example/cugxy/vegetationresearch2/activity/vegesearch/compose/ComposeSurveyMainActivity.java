/*
 * Drives a vegetation survey screen: a header with plot details, a horizontal photo strip, and a
 * list whose first row opens the quadrat form and whose later rows open layer lists. initView
 * reads a mode from the intent and loads the screen in one of three ways. Plot mode parses a
 * template JSON from the intent. Trace mode reads a quadrat's cloud data and fetches its plot over
 * HTTP. Any other mode restores a local draft. State is shared with other screens through the
 * ResearchSession singleton and the static groupId, and onDestroy clears the session. Saving
 * writes the quadrat, with its images and template as JSON, to the local greenDAO database: it
 * inserts in plot mode and updates otherwise.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.QuadratNewActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ComposeSurveyLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.PlotRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.QuadratRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.example.cugxy.vegetationresearch2.widget.dialog.DialogHelper;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;

import app.ui.vegetation.QuadratInfoAdapter;
import app.ui.vegetation.SelectImageAdapter;
import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.util.DateUtil;
import app.util.HttpUtil;
import app.vege.research.core.util.PictureUtil;
import app.util.ToastUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//综合调查
public class ComposeSurveyMainActivity extends BaseActivity implements SelectImageAdapter.SelectImageAddListener {

    private final String tag = ComposeSurveyMainActivity.class.getSimpleName();

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.iv_no_pic)
    ImageView ivNoPic;
    @BindView(R.id.rv_survey_images)
    RecyclerView rvSurveyImages;
    @BindView(R.id.rv_survey_quadrat)
    RecyclerView rvSurveyQuadrat;
    @BindView(R.id.rl_survey_save)
    RelativeLayout rlSurveySave;
    @BindView(R.id.tv_search_plot_no)
    TextView tvSearchPlotNo;
    @BindView(R.id.tv_search_area)
    TextView tvSearchArea;
    @BindView(R.id.tv_search_time)
    TextView tvSearchTime;
    @BindView(R.id.tv_search_researcher)
    TextView tvSearchResearcher;

    /**
     * Photos attached to the quadrat. Loading and the picker result replace this list object, so
     * the new list reaches the adapter only through refreshImages.
     */
    private List<LocalMedia> imageList = new ArrayList<>();

    /**
     * Read from the Constants.vegeSearchTypeKey extra, defaulting to requestCodePlot. It chooses
     * how data is loaded, whether the screen is view-only (requestCodeTrace), and whether saving
     * inserts or updates.
     */
    private int mode;

    /**
     * Filled from the local database, the server response or the quadrat editor's result;
     * createQuadrat does nothing while this is null.
     */
    private Plot plot;

    /**
     * Null until a quadrat is opened from the intent or built after the editor returns; hasQuadrat
     * gates layer rows, image picking and saving on it.
     */
    private Quadrat quadrat;

    private SelectImageAdapter imageAdapter;

    private QuadratInfoAdapter quadratAdapter;

    /**
     * Rows of the quadrat list. initView appends the fixed editor row before any loader runs, so
     * loaded rows always start at index 1.
     */
    private List<Children> childList = new ArrayList<>();

    /**
     * Set only from the quadrat editor's result; createQuadrat uses it as number and name when it
     * builds a new quadrat.
     */
    private String quadratNo;

    /**
     * onActivityResult tells results from the quadrat editor apart by this code.
     */
    public static int quadratRequestCode = 210;

    LinearLayoutManager quadratLayoutManager, imageLayoutManager;

    private JsonObject customizeInfo;

    /**
     * Static, so the value outlives this activity. Plot mode takes it from the intent, the other
     * modes from the opened quadrat.
     */
    public static String groupId = "";

    /**
     * Cloud layer data in trace mode, keyed by layer name; onQuadratItemClick passes on the entry
     * for the tapped row's name.
     */
    private JsonObject personalizedData;

    //显示样地信息
    private void showPlotInfo(Plot dbPlot) {
        Log.d(tag, "showPlotInfo: " + new Gson().toJson(dbPlot));
        // The plot goes into the session before the header is filled, so screens opened afterwards
        // see the same plot.
        ResearchSession.getInstance().setPlot(dbPlot);
        tvSearchPlotNo.setText(dbPlot.getNumber());
        tvSearchArea.setText(dbPlot.getArea());
        tvSearchTime.setText(DateUtil.formatDateTime(dbPlot.getResearch_time()));

        String recorder = "";
        // A stored researcher name wins; otherwise the id is shown, which may itself be null.
        if (dbPlot.getResearcher_name() != null) {
            recorder = dbPlot.getResearcher_name();
        } else {
            recorder = dbPlot.getResearcher_id();
        }
        tvSearchResearcher.setText(recorder);
    }

    private void initCustomizeView(JsonObject jsonObject) {
        Log.d(tag, "initCustomizeView: " + new Gson().toJson(jsonObject));
        // The template's id becomes the session note. saveQuadrat copies the note into the
        // quadrat's remark, and loadLocalComposeInfo reads it back from there.
        ResearchSession.getInstance().setNote(jsonObject.get("id").getAsString());
        // A template without "info" leaves only the editor row in the list and does not set the
        // session's plot or quadrat roots.
        if (!jsonObject.has("info")) {
            return;
        }

        // "info" must hold at least two objects, the plot template at index 0 and the quadrat
        // template at index 1; a shorter array throws here.
        JsonArray jsonArray = jsonObject.get("info").getAsJsonArray();
        JsonObject plotJson = jsonArray.get(0).getAsJsonObject();
        JsonObject quadratJson = jsonArray.get(1).getAsJsonObject();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The template's date fields are parsed with this pattern. The cloud plot response uses a
        // date-only pattern instead.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonBuilder.create();
        PlotRootBean plotModel = gson.fromJson(plotJson.toString(), PlotRootBean.class);
        QuadratRootBean quadratModel = gson.fromJson(quadratJson.toString(),QuadratRootBean.class);

        ResearchSession.getInstance().setQuadratRoot(quadratModel);
        ResearchSession.getInstance().setPlotRoot(plotModel);

        Log.d(tag, "initCustomizeView1: " + new Gson().toJson(plotModel));
        Log.d(tag, "initCustomizeView2: " + new Gson().toJson(quadratModel));
        // Each child of the quadrat template is appended after the editor row, one list row per
        // child.
        for (Children children : quadratModel.getChildren()) {
            childList.add(children);
        }
        quadratAdapter.notifyDataSetChanged();

    }

    private void loadImages(String imgJson) {
        //解析图片
        Log.d(tag, "getImgs: " + imgJson);

        try {
            if (!TextUtils.isEmpty(imgJson)) {
                // imgJson is the Gson form of a LocalMedia list, in the shape saveQuadrat writes.
                // Malformed JSON is only logged, which leaves the previous list and view
                // visibility in place.
                imageList = new Gson().fromJson(imgJson, new TypeToken<List<LocalMedia>>() {
                }.getType());
                refreshImages();
            } else {
                ivNoPic.setVisibility(View.VISIBLE);
                rvSurveyImages.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void loadLocalComposeInfo(String itemNo) {
        Log.d(tag, "getLocalComposeInfo: " + new Gson().toJson(quadrat));
        // modelStr holds the template JSON that saveQuadrat stored, so its children become the
        // list rows again.
        QuadratRootBean quadratModel = new Gson().fromJson(quadrat.getModelStr(), QuadratRootBean.class);
        // saveQuadrat writes the session's template and note back into the draft, so they are
        // taken from the draft itself (the edit entry of the list sets neither).
        ResearchSession.getInstance().setQuadratRoot(quadratModel);
        // The draft's own template and remark are pushed into the session because saveQuadrat
        // writes them back from there.
        ResearchSession.getInstance().setNote(quadrat.getRemark());
        for (Children children : quadratModel.getChildren()) {
            childList.add(children);
        }
        quadratAdapter.notifyDataSetChanged();
    }

    private void loadUploadComposeInfo(String itemNo) {
        //获取样方数据
        Log.d(tag, "getUploadComposeInfo: " + quadrat.getPersonalized_datas());
        // Gson returns null for a null or empty string, which leaves only the editor row in the
        // list.
        personalizedData = new Gson().fromJson(quadrat.getPersonalized_datas(), JsonObject.class);
        if(personalizedData == null) {
            return;
        }

        // Rows carry only the key as their name; the layer data stays in personalizedData and is
        // looked up by that name when a row is tapped.
        for (String key : personalizedData.keySet()) {
            personalizedData.get(key);
            Children children = new Children();
            children.setName(key);
            childList.add(children);
        }
        quadratAdapter.notifyDataSetChanged();
    }

    //确认删除照片
    private void confirmDeleteImage(final int position) {
        // Trace mode is view-only, so a long press cannot delete there.
        if (mode == Constants.requestCodeTrace) {
            return;
        }
        final MyConfirmDialog dialog = new MyConfirmDialog(this);
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    dialog.dismiss();
                    // Removes by adapter position, then refreshImages rebinds the strip and shows
                    // the placeholder once the last image is gone. Any exception, such as a stale
                    // index, is caught and reported with the delete_fail string.
                    imageList.remove(position);
                    refreshImages();
                    ToastUtils.showSuccess(getString(R.string.delete_suc));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showSuccess(getString(R.string.delete_fail));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean isChecked) {
                DialogHelper.setCheckState(this, isChecked);
            }
        });
        dialog.setContentText("确定删除吗?");
        dialog.show();
    }

    private void onQuadratItemClick(int position) {
        // The first row always opens the quadrat editor, even before a quadrat exists; layer rows
        // need a quadrat first.
        if (position == 0) {
            openQuadratEditor();
            return;
        }
        if (!hasQuadrat()) {
            return;
        }
        //打开ComposeListActivity,同时传递参数
        Intent intent = new Intent(this, ComposeListActivity.class);
        intent.putExtra("info", childList.get(position));
        intent.putExtra(Constants.vegeSearchTypeKey, mode);
        if (mode == Constants.requestCodeTrace) {
            // In trace mode every row past index 0 was built from a personalizedData key, so this
            // lookup finds an entry for it.
            JsonElement itemJson = personalizedData.get(childList.get(position).getName());
            intent.putExtra("personalized_datas", itemJson.toString());
        }

        startActivity(intent);
    }

    private boolean hasQuadrat() {
        if (quadrat == null) {
            ToastUtils.showWarning("请填写群落样方信息表");
            return false;
        }
        return true;
    }

    private void confirmExit() {
        // Leaves at once when no quadrat is in the session or the screen is view-only. Otherwise
        // it asks first, and on confirm removes plot-mode layer records before finishing.
        if (ResearchSession.getInstance().getQuadrat() == null || mode == Constants.requestCodeTrace) {
            finish();
            return;
        }
        //如果填写了群落样方，则退出时清除所有表单
        final MyConfirmDialog dialog = new MyConfirmDialog(this);
        dialog.setTitleText("确定返回");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deleteComposeLayers();
                finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean isChecked) {
            }
        });
        dialog.setContentText("确定退出吗?");
        dialog.show();
    }

    private void initView() {
        Log.d(tag, "initView: model:" + getIntent().getStringExtra("model"));
        txtTopbar.setText("植被调查");
        buttonFunction.setVisibility(View.VISIBLE);
        buttonFunction.setText("选择图片");
        imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSurveyImages.setLayoutManager(imageLayoutManager);
        rvSurveyImages.addItemDecoration(new DividerItemDecoration(rvSurveyImages.getContext(), LinearLayoutManager.HORIZONTAL, 20,
                ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvSurveyImages.setItemAnimator(new DefaultItemAnimator());
        // The activity serves both as the adapter's context and as its add listener.
        rvSurveyImages.setAdapter(imageAdapter = new SelectImageAdapter(this, this));
        imageAdapter.setData(imageList);

        // A tap previews the images full screen, starting at the tapped one.
        imageAdapter.setOnItemClickListener((position, view) -> {
            PictureSelector.create(this)
                    .themeStyle(R.style.XUIPictureStyle)
                    .openExternalPreview(position, imageList);
        });

        imageAdapter.setOnItemLongClickListener((position, view) -> {
            confirmDeleteImage(position);
        });

        quadratLayoutManager = new LinearLayoutManager(this);
        quadratLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSurveyQuadrat.setLayoutManager(quadratLayoutManager);
        rvSurveyQuadrat.addItemDecoration(new DividerItemDecoration(rvSurveyImages.getContext(), LinearLayoutManager.HORIZONTAL, 20,
                ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvSurveyQuadrat.setItemAnimator(new DefaultItemAnimator());
        rvSurveyQuadrat.setAdapter(quadratAdapter = new QuadratInfoAdapter(this, childList));

        // This fixed row is added before any loading; onQuadratItemClick treats index 0 as the
        // editor entry.
        Children children = new Children();
        children.setName("群落样方信息表");
        childList.add(children);

        quadratAdapter.setOnItemClickListener(new QuadratInfoAdapter.QuadratClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onQuadratItemClick(position);
            }
        });

        if (getIntent() != null) {
            mode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if(mode == Constants.requestCodePlot) {
                // May be null when the extra is absent; saveQuadrat's TextUtils.isEmpty check also
                // covers null.
                groupId = getIntent().getStringExtra("groupId");
                ResearchSession.getInstance().setDataKey(groupId);
                customizeInfo = new Gson().fromJson(getIntent().getStringExtra("model"), JsonObject.class);
                initCustomizeView(customizeInfo);
            } else {
                // Non-plot modes need a Quadrat extra, since the lines below read it without a
                // null check.
                quadrat = (Quadrat) getIntent().getSerializableExtra(Constants.quadratType);
                // A null group id is stored as an empty string.
                groupId = quadrat.getGroupId() == null ? "" : quadrat.getGroupId();
                ResearchSession.getInstance().setQuadrat(quadrat);
                Log.d(tag, "initView1111: " + new Gson().toJson(quadrat));
                // Runs before the local loaders; in trace mode it only starts the network request,
                // so the header fills in later.
                getPlotInfo();
                if (mode == Constants.requestCodeTrace) {
                    //云端数据
                    loadUploadComposeInfo(quadrat.getQuadratNo());
                    // Trace mode hides saving and image picking, which makes the screen view-only.
                    rlSurveySave.setVisibility(View.INVISIBLE);
                    buttonFunction.setVisibility(View.INVISIBLE);
                } else {
                    //本地数据
                    loadLocalComposeInfo(quadrat.getQuadratNo());
                }
            }
        }
        // In plot mode no quadrat exists yet at this point, so the placeholder shows until images
        // are picked.
        if (quadrat != null) {
            loadImages(quadrat.getImgJson());
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
            rvSurveyImages.setVisibility(View.GONE);
        }
    }

    //删除综合调查图层信息
    private void deleteComposeLayers() {
        // Only plot mode deletes, and other modes leave layer records untouched. It removes every
        // layer of the current user whose quadrat number matches the session quadrat, in one
        // transaction; confirmExit calls it only when that quadrat is set.
        if (mode == Constants.requestCodePlot) {
            QueryBuilder<ComposeSurveyLayer> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao().queryBuilder();
            queryBuilder.where(ComposeSurveyLayerDao.Properties.UserId.eq(MyApplication.getInstance().getCurrentUser().getmUserId()));
            queryBuilder.where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(ResearchSession.getInstance().getQuadrat().getQuadratNo()));
            queryBuilder.orderAsc(ComposeSurveyLayerDao.Properties.SurveyTime);
            List<ComposeSurveyLayer> layerList = queryBuilder.build().list();
            GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao().deleteInTx(layerList);
        }
    }

    /**
     * Runs after the quadrat editor returns. Without a plot it does nothing. A missing quadrat is
     * built from quadratNo, while an existing one is only linked to the plot's number. Then
     * getPlotInfo refreshes the header.
     */
    private void createQuadrat() {
        if (plot == null) {
            return;
        }
        if (quadrat == null) {
            quadrat = new Quadrat();
            Log.d(tag, "editQuadrat: " + quadratNo);
            quadrat.setQuadratNo(quadratNo);
            quadrat.setName(quadratNo);
        }
        quadrat.setPlotNo(plot.getNumber());
        ResearchSession.getInstance().setQuadrat(quadrat);
        Log.d(tag, "createQuadrat: " + new Gson().toJson(quadrat));
        getPlotInfo();
    }

    private void getCloudPlotInfo() {
        Log.d(tag, "getCloudPlotInfo: quadrat:"+new Gson().toJson(quadrat));

        Map<String, String> params = new HashMap<>();
        // The server is asked by the quadrat's plot id; the request is asynchronous, so plot stays
        // unset until onResponse.
        params.put("id", quadrat.getPlotId());

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/plot/plot_list");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(tag, "getCloudPlotInfo:onResponse: " + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                try {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    int ret = jsonObject.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + ret);
                    // A status of 1 means success, and the first entry of data.plots is used; an
                    // empty array leaves the header unchanged. Any other status shows the server's
                    // msg.
                    if (ret == 1) {
                        List<Plot> plotList = gson.fromJson(jsonObject.getAsJsonObject("data").getAsJsonArray("plots"), new TypeToken<List<Plot>>(){}.getType());
                        if(plotList.size() > 0) {
                            plot = plotList.get(0);
                            ResearchSession.getInstance().setPlot(plot);
                            showPlotInfo(plot);
                        }
                    } else {
                        ToastUtils.showError(jsonObject.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showError(e.toString());
            }
        });
    }

    private void getPlotInfo() {
        Log.d(tag, "getPlotInfo: " + mode);
        // Trace mode always reads the plot from the server, even when the quadrat is null.
        if (mode == Constants.requestCodeTrace) {
            getCloudPlotInfo();
            return;
        }
        if (quadrat == null) {
            return;
        }
        QueryBuilder<Plot> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
        // Matches local plots by the quadrat's plot number; when several match, the first row is
        // shown.
        queryBuilder.where(PlotDao.Properties.Number.eq(quadrat.getPlotNo()));
        queryBuilder.orderDesc(PlotDao.Properties.Number);
        List<Plot> plotList = queryBuilder.build().list();

        if(plotList.size() > 0) {
            plot = plotList.get(0);
            ResearchSession.getInstance().setPlot(plot);
            showPlotInfo(plot);
        } else {
            tvSearchPlotNo.setText(quadrat.getPlotNo());
            // With no local plot row, the remark is read as comma-separated area, time and
            // researcher, in that order; a missing remark or part leaves its field empty.
            String remark = quadrat.getRemark() == null ? "" : quadrat.getRemark();
            // split drops trailing empty parts, and copyOf pads to three with null or cuts off
            // extra parts. For example, "A,B" yields area A and time B, with researcher null so it
            // shows empty, and "A,B,C,D" ignores D.
            String[] desc = Arrays.copyOf(remark.split(","), 3);
            tvSearchArea.setText(desc[0]);
            tvSearchTime.setText(desc[1]);
            tvSearchResearcher.setText(desc[2]);
        }
    }

    private void openQuadratEditor() {
        Intent intent;
        // With no quadrat yet the new-quadrat form opens, otherwise the compose form; both answer
        // through quadratRequestCode.
        if (quadrat == null) {
            intent = new Intent(this, QuadratNewActivity.class);
        } else {
            intent = new Intent(this, QuadratComposeActivity.class);
        }
        intent.putExtra(Constants.vegeSearchTypeKey, mode);
        startActivityForResult(intent, quadratRequestCode);
    }

    private void refreshImages() {
        // The adapter gets the current list object again, because loading and the picker result
        // replace imageList.
        imageAdapter.setData(imageList);
        imageAdapter.notifyDataSetChanged();
        if (imageList.size() == 0) {
            rvSurveyImages.setVisibility(View.GONE);
            ivNoPic.setVisibility(View.VISIBLE);
        } else {
            rvSurveyImages.setVisibility(View.VISIBLE);
            ivNoPic.setVisibility(View.GONE);
        }
    }

    //保存群落样方信息
    private void saveQuadrat() {
        if (!hasQuadrat()) {
            return;
        }
        // Copies session state into the quadrat: the note goes into remark, the session plot's id
        // and name, the images as JSON and the session template as modelStr. A session plot must
        // be set, because its getters are called here without a check.
        quadrat.setRemark(ResearchSession.getInstance().getNote());
        quadrat.setPlotId(ResearchSession.getInstance().getPlot().getId());
        quadrat.setPlotName(ResearchSession.getInstance().getPlot().getName());
        quadrat.setImgJson(new Gson().toJson(imageList));
        quadrat.setModelStr(new Gson().toJson(ResearchSession.getInstance().getQuadratRoot()));
        Log.d(tag, "saveQuadrat: " + (mode == Constants.requestCodeRecord) + "," + new Gson().toJson(quadrat));
        // Group fields are filled only for a new quadrat (plot mode) and only when a group id was
        // given; a reopened quadrat keeps its own. The group name comes from mmkv under "groupName".
        if (mode == Constants.requestCodePlot && !TextUtils.isEmpty(groupId)) {
            quadrat.setGroupId(groupId);
            quadrat.setGroup_name(mmkv.decodeString("groupName", ""));
        }
        try {
            if (mode == Constants.requestCodePlot) {
                // Each insert gets a new uuid derived from the current time.
                quadrat.setUuid(DateUtil.nowCompact());
                GreenDaoManager.getInstance().getDaoSession().insert(quadrat);
            } else {
                GreenDaoManager.getInstance().getDaoSession().update(quadrat);
            }
            this.setResult(RESULT_OK);
            ToastUtils.showSuccess("保存成功");
            finish();
        } catch (SQLiteConstraintException e) {
            ToastUtils.showError("保存失败，样方名已存在");
            e.printStackTrace();
        }
    }

    @Override
    public void onAddClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == quadratRequestCode) {
            // The editor's result counts only when its resultCode is requestCodeQuadrat, not
            // RESULT_OK. Its extras may carry a plot with quadratNo, a quadrat, or both, and
            // createQuadrat then builds or relinks the quadrat.
            if (resultCode == Constants.requestCodeQuadrat) {
                if (data.hasExtra(Constants.plotType)) {
                    plot = (Plot) data.getSerializableExtra(Constants.plotType);
                    ResearchSession.getInstance().setPlot(plot);
                    quadratNo = data.getStringExtra("quadratNo");
                }
                if (data.hasExtra(Constants.quadratType)) {
                    quadrat = (Quadrat) data.getSerializableExtra(Constants.quadratType);
                    ResearchSession.getInstance().setQuadrat(quadrat);
                }
                createQuadrat();
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            imageList = PictureSelector.obtainMultipleResult(data);
            Log.d(tag, "onActivityResult: " + new Gson().toJson(imageList));
            refreshImages();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only through the finish calls in confirmExit,
        // the same path as the back button.
        confirmExit();
    }

    @OnClick({R.id.btn_back, R.id.rl_survey_qunluo, R.id.btn_search_save, R.id.buttonFunction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;
            case R.id.rl_survey_qunluo:
                openQuadratEditor();
                break;
            case R.id.btn_search_save:
                saveQuadrat();
                break;
            case R.id.buttonFunction://打开相册
                // Images need a quadrat first, the same rule as for layer rows and saving.
                if (!hasQuadrat()) {
                    return;
                }
                PictureSelectionModel selectionModel = PictureUtil.openPicker(this);
                // Seeding the picker with the current images keeps them selected in the list it
                // returns.
                selectionModel.selectionMedia(imageList);
                selectionModel.forResult(188);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_compose);
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and must come before initView, which uses them.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the plot, quadrat, note, data key and template from the shared session, so the
        // next survey screen does not inherit this one's state.
        plot = null;
        quadrat = null;
        ResearchSession.getInstance().setPlot(plot);
        ResearchSession.getInstance().setQuadrat(quadrat);
        ResearchSession.getInstance().setNote(null);
        ResearchSession.getInstance().setDataKey(null);
        ResearchSession.getInstance().setQuadratRoot(null);
        super.onDestroy();
    }
}
