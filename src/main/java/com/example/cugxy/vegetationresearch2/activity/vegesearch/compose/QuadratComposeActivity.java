/*
 * Shows one vegetation plot and a form of quadrat fields, lets the user pick a plot, change the
 * quadrat number and fill the form, then hands the plot and quadrat back to the caller. onCreate
 * binds the views and runs initView. initView reads the open mode and plot from the intent, takes
 * plot and quadrat from VegeSearchActivity or ResearchSession when either holds a quadrat, and
 * builds the form through showQuadratInfo. initData then loads the current user's plots for the
 * picker. openMode steers what the form lists, whether a number change is written to the database,
 * and which form data goes back. The back button and system back both go through finishWithResult.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.PlotInfoActivity;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ComposeSurveyLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.GrassLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.QuadratDao;
import com.example.cugxy.vegetationresearch2.logic.entity.ShrubLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.TreeLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.widget.dialog.EditArborsDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import core.vegetation.research.app.logic.view.adapter.ChildrenAdapter;
import app.util.DateUtil;
import app.util.ToastUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class QuadratComposeActivity extends BaseActivity {
    /**
     * Request code that onActivityResult treats as a plot-info result: it reads the returned plot
     * and redisplays it.
     */
    public static int REQUEST_CODE_PLOT_INFO = 201;
    private final String tag = QuadratComposeActivity.class.getSimpleName();

    private com.xuexiang.xui.widget.picker.widget.TimePickerView timePicker;
    /**
     * The field the reused picker writes into: the one tapped last.
     */
    private EditText dateField;

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;

    @BindView(R.id.tv_plot_no)
    TextView tvPlotNo;
    @BindView(R.id.tv_plot_name)
    TextView tvPlotName;
    @BindView(R.id.tv_plot_vege_type)
    TextView tvPlotVegeType;
    @BindView(R.id.tv_plot_area)
    TextView tvPlotArea;

    @BindView(R.id.tv_plot_lng)
    TextView tvPlotLng;
    @BindView(R.id.tv_plot_lat)
    TextView tvPlotLat;
    @BindView(R.id.tv_plot_alt)
    TextView tvPlotAlt;
    @BindView(R.id.tv_plot_topography)
    TextView tvPlotTopography;
    @BindView(R.id.tv_plot_slope)
    TextView tvPlotSlope;
    @BindView(R.id.tv_plot_aspect)
    TextView tvPlotAspect;
    @BindView(R.id.tv_plot_slope_pt)
    TextView tvPlotSlopePt;
    @BindView(R.id.tv_plot_soil_type)
    TextView tvPlotSoilType;
    @BindView(R.id.tv_plot_researcher_id)
    TextView tvPlotResearcherId;
    @BindView(R.id.tv_plot_researcher_time)
    TextView tvPlotResearcherTime;

    @BindView(R.id.et_samples_yangdi)
    EditText etSamplesYangdi;
    @BindView(R.id.iv_samples_list)
    ImageView ivSamplesList;
    @BindView(R.id.iv_samples_add)
    ImageView ivSamplesAdd;
    @BindView(R.id.tv_sample_team_name)
    TextView tvSampleTeamName;
    @BindView(R.id.iv_quadrat_edit_number)
    ImageView ivQuadratEditNumber;

    @BindView(R.id.tv_quadrat_no)
    TextView tvQuadratNo;

    /**
     * Found in initView with findViewById rather than bound by ButterKnife.
     */
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    /**
     * plots and plotNames are filled together in initData from the same query, so index i of one
     * matches index i of the other. The plot picker relies on this when it maps a tapped position
     * back to a plot.
     */
    List<Plot> plots = new ArrayList<>();
    List<String> plotNames = new ArrayList<>();

    /**
     * The plot returned to the caller. When it is null, finishWithResult closes the screen without
     * setting any result.
     */
    private Plot currentPlot;

    private int selectedPlotIndex = 0;

    /**
     * Adapter over childrenList. The list is mutated in place and the adapter is then notified, so
     * the list object itself is never replaced.
     */
    private ChildrenAdapter childrenAdapter;
    private List<Children> childrenList = new ArrayList<>();

    private int openMode; //通过不同的入口访问本Activity

    /**
     * The quadrat being composed. initView guarantees it is non-null, and finishWithResult nulls
     * it after putting it in the result intent.
     */
    private Quadrat quadrat;

    /**
     * Recreated each time the number dialog opens. saveQuadratNo dismisses it only after a
     * successful change.
     */
    EditArborsDialog editDialog;

    /**
     * Records the tapped EditText as dateField and shows the shared picker, which writes the
     * chosen date there in yyyyMMdd form. position is not used.
     */
    private void showDatePicker(View view, int position) {
        EditText editText = null;
        if (view instanceof EditText) {
            editText = (EditText) view;
        }
        dateField = editText;
        // The picker is built on first use only and reused by later calls, so it writes into
        // dateField rather than into the field of the first call.
        if (timePicker == null) {
            com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder timePickerBuilder = new com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder(QuadratComposeActivity.this,
                    (date, v) -> dateField.setText(com.xuexiang.xutil.data.DateUtils.date2String(date, com.xuexiang.xutil.data.DateUtils.yyyyMMdd.get())));
            timePickerBuilder.setTimeSelectChangeListener(date -> Log.d("pvTime", "onTimeSelectChanged"));

            timePickerBuilder.setTitleText("日期选择");

            timePicker = timePickerBuilder.build();
        }
        timePicker.show();
    }

    /**
     * A null plot leaves the previous values on screen, since the method returns before touching
     * any view.
     */
    private void showPlotInfo(Plot plot) {
        Log.d(tag, "showPlotInfo: " + new Gson().toJson(plot));
        if (plot == null) {
            return;
        }

        tvPlotName.setText(plot.getName());
        tvPlotNo.setText(plot.getNumber());
        tvPlotVegeType.setText(plot.getVegetation_type());
        tvPlotArea.setText(plot.getArea());
        // Coordinates, altitude and slope go through Double.toString, so 30.5 shows as "30.5" and
        // a whole 120 shows as "120.0".
        tvPlotLng.setText(Double.toString(plot.getLon()));
        tvPlotLat.setText(Double.toString(plot.getLat()));
        tvPlotAlt.setText(Double.toString(plot.getAltitude()));
        tvPlotTopography.setText(plot.getTopography());
        tvPlotSlope.setText(Double.toString(plot.getSlope()));
        tvPlotAspect.setText(plot.getAspect());
        tvPlotSlopePt.setText(plot.getSlope_pt());
        tvPlotSoilType.setText(plot.getSoil_type());
        // Shows the researcher's name when the plot has one, and otherwise falls back to the
        // researcher id.
        tvPlotResearcherId.setText(plot.getResearcher_name() != null ? plot.getResearcher_name() : plot.getResearcher_id());
        tvPlotResearcherTime.setText(DateUtil.formatDateTime(plot.getResearch_time()));

    }

    /**
     * Rebuilds childrenList from scratch and then refreshes the adapter. quadrat must be non-null,
     * which initView ensures before calling this.
     */
    private void showQuadratInfo(Quadrat quadrat) {
        Log.d(tag, "showQuadratInfo: " + new Gson().toJson(quadrat));

        childrenList.clear();

        // A quadrat with no number keeps whatever the number view already shows.
        if (quadrat.getQuadratNo() != null) {
            tvQuadratNo.setText(quadrat.getQuadratNo());
        }

        // openMode must already be set from the intent before this runs, since it picks the field
        // source: the template in plot mode, the quadrat's stored JSON array in record mode,
        // otherwise the quadrat's JSON object.
        if (openMode == Constants.requestCodePlot) {
            Log.d(tag, "initView: " + new Gson().toJson(ResearchSession.getInstance()));
            // The listed entries are the template's own Children objects, not copies. Any change
            // made to them through childrenList therefore also changes the template, which
            // finishWithResult serializes in plot mode.
            for (Children edit : ResearchSession.getInstance().getQuadratTemplate().getChildren()) {
                if (edit.getCanEdit()) {
                    childrenList.add(edit);
                }
            }
        } else if (openMode == Constants.requestCodeRecord) {
            Log.d(tag, "initView: " + new Gson().toJson(ResearchSession.getInstance()));
            try {
                // The stored matedata is read as a JSON array of form entries, the shape
                // finishWithResult writes in record mode. A syntax error is thrown before anything
                // is added, so the list stays empty.
                JsonArray jsonArray = new Gson().fromJson(quadrat.getMatedata(), JsonArray.class);
                Log.d(tag, "initView22222: " + new Gson().toJson(jsonArray));
                for (JsonElement jsonElement : jsonArray) {
                    // Array elements that are not objects are skipped.
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // Gson leaves out null fields when it stores the form, so the entry is read
                        // back by Gson too (a missing key stays null); only entries with canEdit
                        // set are listed.
                        Children edit = new Gson().fromJson(jsonObject, Children.class);

                        if (edit.getCanEdit()) {
                            childrenList.add(edit);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(tag, "initView111111: " + new Gson().toJson(quadrat));
            try {
                // The remaining modes read matedata as a flat JSON object and build a new Children
                // for each key, holding only that key and its value.
                JsonObject jsonObject = new Gson().fromJson(quadrat.getMatedata(), JsonObject.class);
                Log.d(tag, "initView22222: " + new Gson().toJson(jsonObject));
                for (String key : jsonObject.keySet()) {
                    String value = jsonObject.get(key).toString();
                    // Strips the first and last characters of the element's JSON text, which
                    // removes the quotes of a string value: "\"12\"" becomes 12, and "\"\""
                    // becomes an empty string.
                    value = value.substring(1, value.length() - 1);
                    Children edit = new Children();
                    edit.setName(key);
                    edit.setValue(value);
                    // Keys whose value is empty are left out of the list.
                    if (!TextUtils.isEmpty(value)) {
                        childrenList.add(edit);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // Runs after every branch, including after a parse failure, so the adapter always shows
        // the cleared or rebuilt list.
        childrenAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true, after a toast, when anything is recorded under quadratNo. That means tree,
     * shrub or grass layer rows with that number from any user, or compose survey rows with that
     * number from the current user.
     */
    private boolean hasQuadratData(String quadratNo) {
        List<TreeLayer> treeLayers = new ArrayList<>();
        List<ShrubLayer> shrubLayers = new ArrayList<>();
        List<GrassLayer> grassLayers = new ArrayList<>();
        // These defaults stand if a query throws, so a failed lookup counts as no data and the
        // method returns false.
        long composeRows = 0;

        try {
            QueryBuilder<TreeLayer> treeLayerQueryBuilder = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().queryBuilder();
            treeLayerQueryBuilder.where(TreeLayerDao.Properties.QuadratNo.eq(quadratNo));
            treeLayers = treeLayerQueryBuilder.build().list();

            QueryBuilder<ShrubLayer> shrubLayerQueryBuilder = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().queryBuilder();
            shrubLayerQueryBuilder.where(ShrubLayerDao.Properties.QuadratNo.eq(quadratNo));
            shrubLayers = shrubLayerQueryBuilder.build().list();

            QueryBuilder<GrassLayer> grassLayerQueryBuilder = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().queryBuilder();
            grassLayerQueryBuilder.where(GrassLayerDao.Properties.QuadratNo.eq(quadratNo));
            grassLayers = grassLayerQueryBuilder.build().list();

            composeRows = GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao().queryBuilder()
                    .where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(quadratNo),
                            ComposeSurveyLayerDao.Properties.UserId.eq(MyApplication.getInstance().getCurrentUser().getmUserId()))
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(tag, "checkQuadratHasData: " + treeLayers.size() + "," + shrubLayers.size() + "," + grassLayers.size());
        // Any single row is enough: for example, 0 tree, 2 shrub, 0 grass and 0 compose rows still
        // blocks the change.
        if (treeLayers.size() > 0 || shrubLayers.size() > 0 || grassLayers.size() > 0 || composeRows > 0) {
            ToastUtils.show("原样方号下已有调查数据，无法修改");
            return true;
        }
        return false;
    }

    /**
     * Changes the current quadrat's number to quadratNo. The dialog has already checked that the
     * value is non-empty, does not start with zero and is at most 8 characters long.
     */
    private void saveQuadratNo(String quadratNo) {
        // Uniqueness is checked against every stored quadrat, not only the user's, so a number
        // already taken anywhere is refused before anything changes.
        QueryBuilder<Quadrat> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getQuadratDao().queryBuilder();
        queryBuilder.where(QuadratDao.Properties.QuadratNo.eq(quadratNo));
        List<Quadrat> quadratList = queryBuilder.list();

        if (quadratList != null && quadratList.size() > 0) {
            ToastUtils.show("保存失败，样方号已存在");
            return;
        }

        //保存样本号和样方号
        String oldQuadratName = quadrat.getName();
        String oldQuadratNo = quadrat.getQuadratNo();
        if (quadrat != null) {
            try {
                // In record mode the quadrat is already stored. Rows saved under its old number
                // would no longer match it after a rename, so the change stops when hasQuadratData
                // finds any.
                if (openMode == Constants.requestCodeRecord && hasQuadratData(oldQuadratNo)) {
                    return;
                }
                // Name and number are kept equal, and both take the new value.
                quadrat.setName(quadratNo);
                quadrat.setQuadratNo(quadratNo);
                // Only record mode writes the change to the database at once. In other modes the
                // new number stays in memory and travels back to the caller in the result intent.
                if (openMode == Constants.requestCodeRecord) {
                    GreenDaoManager.getInstance().getDaoSession().update(quadrat);
                }
                tvQuadratNo.setText(quadratNo);
                editDialog.dismiss();
            } catch (SQLiteConstraintException sqLiteConstraintException) {
                ToastUtils.show("保存失败，样方号已存在");
                quadrat.setName(oldQuadratName);
                quadrat.setQuadratNo(oldQuadratNo);
                sqLiteConstraintException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when every required entry in childrenList has a non-empty value, and an empty list
     * counts as filled. Only listed entries are checked, so in plot and record modes, required
     * entries not marked editable are never tested here.
     */
    private boolean areRequiredFieldsFilled() {
        for (Children item : childrenList) {
            if (item.isRequired() && TextUtils.isEmpty(item.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the form, packs the result and closes the screen. A missing quadrat number or an
     * empty required field shows a toast and keeps the screen open.
     */
    private void finishWithResult() {
        if (TextUtils.isEmpty(tvQuadratNo.getText())) {
            ToastUtils.show("请输入样方号");
        } else if (areRequiredFieldsFilled()) {
            // Without a plot the screen still closes, but no result is set.
            if (currentPlot != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.plotType, currentPlot);
                returnIntent.putExtra("quadratNo", tvQuadratNo.getText().toString());
                if (quadrat != null) {
                    try {
                        // Plot mode stores the whole template list, editable and non-editable
                        // entries alike. Record mode stores only the editable entries held in
                        // childrenList. Other modes keep the existing matedata.
                        if (openMode == Constants.requestCodePlot) {
                            String matedata = new Gson().toJson(ResearchSession.getInstance().getQuadratTemplate().getChildren());
                            quadrat.setMatedata(matedata);
                        } else if (openMode == Constants.requestCodeRecord) {
                            String matedata = new Gson().toJson(childrenList);
                            quadrat.setMatedata(matedata);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    returnIntent.putExtra(Constants.quadratType, quadrat);
                }
                // The intent already holds the quadrat, so clearing the field here does not change
                // what is returned.
                quadrat = null;
                // Constants.requestCodeQuadrat serves as the result code, so callers check for
                // that value rather than RESULT_OK.
                setResult(Constants.requestCodeQuadrat, returnIntent);
            }
            this.finish();
        } else {
            ToastUtils.show("必填项不能为空");
        }
    }

    /**
     * Rebuilds both plot lists from the database with the current user's plots, sorted by name in
     * ascending order, so the picker lists them alphabetically and the two lists stay
     * index-aligned.
     */
    private void initData() {
        plotNames.clear();
        plots.clear();

        QueryBuilder<Plot> plotQueryBuilder = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
        plotQueryBuilder.where(PlotDao.Properties.Researcher_id.eq(MyApplication.getInstance().getCurrentUser().getmUserId()));
        plotQueryBuilder.orderAsc(PlotDao.Properties.Name);
        List<Plot> dbPlots = plotQueryBuilder.build().list();

        plots.addAll(dbPlots);
        for (Plot info : dbPlots) {
            plotNames.add(info.getName());
        }
    }

    /**
     * Sets up the views and the form list, and decides openMode, currentPlot and quadrat. It must
     * run after ButterKnife.bind, and the adapter must exist before showQuadratInfo calls
     * notifyDataSetChanged.
     */
    private void initView() {
        recyclerView = findViewById(R.id.rv_compose_quadrat);

        txtTopbar.setText("群落样方信息表");
        buttonFunction.setVisibility(View.INVISIBLE);

        // The team name is read from the mmkv store under "groupName", with an empty string when
        // unset.
        tvSampleTeamName.setText(mmkv.decodeString("groupName", ""));

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        childrenAdapter = new ChildrenAdapter(this, childrenList);
        recyclerView.setAdapter(childrenAdapter);
        // Taps on date entries in the form are routed to showDatePicker.
        childrenAdapter.setDateItemClick(new ChildrenAdapter.DateItemClick() {
            @Override
            public void showDate(View view, int position) {
                QuadratComposeActivity.this.showDatePicker(view, position);

            }
        });

        if (getIntent() != null) {
            // Without the extra, the screen opens in plot mode.
            openMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            currentPlot = (Plot) getIntent().getSerializableExtra("plot");

            // Trace mode hides the edit icons and makes the plot field non-focusable;
            // showPlotPicker also returns early in this mode.
            if (openMode == Constants.requestCodeTrace) {
                ivSamplesList.setVisibility(View.INVISIBLE);
                ivSamplesAdd.setVisibility(View.INVISIBLE);
                ivQuadratEditNumber.setVisibility(View.INVISIBLE);

                etSamplesYangdi.setFocusable(false);
            }
        }
        // A quadrat held by VegeSearchActivity wins over the session's. Either source replaces the
        // plot read from the intent, even when the replacement plot is null.
        if (VegeSearchActivity.currentQuadrat != null) {
            currentPlot = VegeSearchActivity.currentPlot;
            quadrat = VegeSearchActivity.currentQuadrat;
        } else if (ResearchSession.getInstance().getQuadrat() != null) {
            currentPlot = ResearchSession.getInstance().getPlot();
            quadrat = ResearchSession.getInstance().getQuadrat();
        }

        if (currentPlot != null) {
            etSamplesYangdi.setText(currentPlot.getName());
            showPlotInfo(currentPlot);
        }

        // A fresh quadrat gets a uuid built from the current compact timestamp, so it has an
        // identifier before being returned.
        if (quadrat == null) {
            quadrat = new Quadrat();
            quadrat.setUuid(DateUtil.nowCompact());
        }
        showQuadratInfo(quadrat);

        // Makes sure the remark passed back is never null.
        if(quadrat.getRemark()==null){
            quadrat.setRemark("");
        }

        Log.d(tag, "initView: " + openMode);
    }

    /**
     * Re-queries plots after PlotInfoActivity reports success, so a newly added plot appears in
     * the picker.
     */
    private void reloadPlots() {
        initData();
    }

    /**
     * Opens a one-field dialog prefilled with the number currently shown. The positive button
     * validates the text before saveQuadratNo runs.
     */
    private void showEditQuadratNameDialog() {
        Log.d(tag, "showEditQuadratNameDialog: " + new Gson().toJson(quadrat));
        editDialog = new EditArborsDialog(this);
        List<String> hintList = new ArrayList<>();
        hintList.add("样方号：");
        List<String> preValList = new ArrayList<>();
        preValList.add(tvQuadratNo.getText().toString());
        editDialog.setDialogTitle("样方");
        editDialog.setValues(preValList);
        editDialog.setHints(hintList);
        editDialog.setOnDialogClickListener(new EditArborsDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                editDialog.dismiss();
            }

            @Override
            public void onPositiveClick(List<String> nameList) {
                Log.d(tag, "onPositiveClick: --" + nameList.get(0));
                // Checks run in this order: empty, leading zero, then length. For example, "0123"
                // fails on the zero, and "123456789" fails on its 9 characters.
                if (nameList.get(0).equals("")) {
                    ToastUtils.show("请填写样方号");
                } else if (nameList.get(0).startsWith("0")) {
                    ToastUtils.show("样方号不能以0开头");
                } else if (nameList.get(0).length() > 8) {
                    ToastUtils.show("样方号长度不能超过8位");
                } else {
                    saveQuadratNo(nameList.get(0));
                }
            }

        });
        editDialog.show();
    }

    /**
     * Lists the loaded plots by name. Tapping one makes it currentPlot, shows its name in the plot
     * field and fills in the plot details.
     */
    private void showPlotPicker() {
        if (openMode == Constants.requestCodeTrace) return;
        BottomSheet.BottomListSheetBuilder bottomSheetBuilder = new BottomSheet.BottomListSheetBuilder(this);

        for (Plot info : plots) {
            bottomSheetBuilder.addItem(info.getName());
        }
        bottomSheetBuilder.setIsCenter(true);
        bottomSheetBuilder.setOnSheetItemClickListener((dialog, view, position, tag) -> {
            dialog.dismiss();
            Log.d(QuadratComposeActivity.this.tag, "showResearchTeam: " + position + ":" + tag);

            // position indexes plotNames and plots alike, because the sheet items were added in
            // plots order.
            etSamplesYangdi.setText(plotNames.get(position));
            selectedPlotIndex = position;
            currentPlot = plots.get(position);

            showPlotInfo(currentPlot);
        });
        bottomSheetBuilder.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: " + resultCode + "," + resultCode);
        // A plot-info result carries the plot under the Constants.quadratType key. It replaces
        // currentPlot and is displayed.
        if (requestCode == REQUEST_CODE_PLOT_INFO) {
            if (resultCode == Constants.requestCodeQuadrat) {
                currentPlot = (Plot) data.getSerializableExtra(Constants.quadratType);
                Log.d(tag, "onActivityResult: " + new Gson().toJson(currentPlot));

                showPlotInfo(currentPlot);
            }
        } else if (requestCode == 151) {
            if (resultCode == RESULT_OK) {
                this.reloadPlots();
            }
        }
    }

    /**
     * System back goes through the same checks as the back button, so a failed check keeps the
     * activity open instead of finishing.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Binding must come before initView, which uses the bound views. initData runs afterward, so
     * the plots load once the form is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_quadrat_compose);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * buttonFunction has no case of its own and falls to default, so its clicks do nothing.
     * initView hides it in any case.
     */
    @OnClick({R.id.btn_back, R.id.iv_quadrat_edit_number, R.id.iv_samples_add, R.id.et_samples_yangdi, R.id.buttonFunction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithResult();
                break;

            case R.id.et_samples_yangdi:
                showPlotPicker();
                break;

            case R.id.iv_samples_add:
                Intent intent = new Intent(this, PlotInfoActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                startActivityForResult(intent, 151);
                break;

            case R.id.iv_quadrat_edit_number:
                showEditQuadratNameDialog();
                break;

            default:
                break;
        }
    }
}
