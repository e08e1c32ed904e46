/*
 * Shows and edits one vegetation quadrat inside a plot and hands the result back to the activity
 * that started it. initView takes the plot and quadrat from the intent, from VegeSearchActivity's
 * static fields or from ResearchSession. It also reads a mode, and trace mode hides every editing
 * control. initData loads the current user's plots for the picker. The quadrat's remark string is
 * shared state: each digit 1, 2 or 3 still present lets refreshAverages, which runs on every
 * resume, recompute that layer's averages from the database, and typing a layer's values by hand
 * swaps its digit for 4, 5 or 6. finishWithResult copies the shown values back into the quadrat
 * and returns it together with the plot.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.GrassLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.QuadratDao;
import com.example.cugxy.vegetationresearch2.logic.entity.ShrubLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.TreeLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.widget.dialog.EditArborsDialog;
import com.google.gson.Gson;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.util.DateUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class QuadratActivity extends BaseActivity {

    private final String tag = QuadratActivity.class.getSimpleName();
    /**
     * onActivityResult reads a plot back only when the returning request carries this code; inside
     * this class startActivityForResult is called only with 151.
     */
    public static int plotRequestCode = 201;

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
    /**
     * Parallel lists filled together in initData, so one index gives a plot and its name; the
     * picker's tapped position relies on this.
     */
    List<Plot> plots = new ArrayList<>();
    List<String> plotNames = new ArrayList<>();


    @BindView(R.id.tv_tree_height)
    TextView tvTreeHeight;
    @BindView(R.id.tv_shrub_height)
    TextView tvShrubHeight;
    @BindView(R.id.tv_grass_height)
    TextView tvGrassHeight;
    @BindView(R.id.tv_grass_coverage)
    TextView tvGrassCoverage;
    @BindView(R.id.et_samples_yangdi)
    EditText etSamplesYangdi;
    @BindView(R.id.tv_tree_dbh)
    TextView tvTreeDbh;
    @BindView(R.id.tv_shrub_base_diameter)
    TextView tvShrubBaseDiameter;
    @BindView(R.id.iv_quadrat_edit_arbors)
    ImageView ivQuadratEditArbors;
    @BindView(R.id.iv_quadrat_edit_bushes)
    ImageView ivQuadratEditBushes;
    @BindView(R.id.iv_quadrat_edit_grass)
    ImageView ivQuadratEditGrass;
    @BindView(R.id.iv_samples_list)
    ImageView ivSamplesList;
    @BindView(R.id.iv_samples_add)
    ImageView ivSamplesAdd;
    @BindView(R.id.tv_tree_area)
    TextView tvTreeArea;
    @BindView(R.id.tv_tree_overlap)
    TextView tvTreeOverlap;
    @BindView(R.id.tv_shrub_area)
    TextView tvShrubArea;
    @BindView(R.id.tv_shrub_overlap)
    TextView tvShrubOverlap;
    @BindView(R.id.tv_grass_area)
    TextView tvGrassArea;
    @BindView(R.id.tv_sample_team_name)
    TextView tvSampleTeamName;
    @BindView(R.id.iv_quadrat_edit_number)
    ImageView ivQuadratEditNumber;
    @BindView(R.id.tv_quadrat_no)
    TextView tvQuadratNo;


    /**
     * The plot and quadrat being edited; either can be null before initView, and finishWithResult
     * sets quadrat to null once it is packed into the result.
     */
    private Plot plot;
    private Quadrat quadrat;


    private int selectedPlotIndex = 0;
    /**
     * Set from the intent in initView. It is compared with Constants.requestCodeTrace to lock
     * editing and with Constants.requestCodeRecord to allow database writes in saveQuadratNo.
     */
    private int mode;


    /**
     * Views must be bound before initView writes to them; initData then fills the picker lists,
     * and the first average refresh happens in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_quadrat);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Runs after onCreate and again whenever the user comes back from another screen, so the layer
     * averages pick up records added there in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAverages();
    }

    /**
     * System back goes through the same check as the on-screen back button, so the screen cannot
     * be left without a quadrat number.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The order of steps sets priority: a plot from the intent is replaced when
     * VegeSearchActivity.currentQuadrat or the session holds a quadrat, and the static fields win
     * over the session. Example: the intent carries plot A, VegeSearchActivity.currentQuadrat is
     * null and the session holds plot B with a quadrat, so B and that quadrat are shown.
     */
    private void initView() {
        txtTopbar.setText("群落样方信息表");
        buttonFunction.setVisibility(View.INVISIBLE);

        String groupName = mmkv.getString("groupName", "");
        tvSampleTeamName.setText(groupName);


        if (getIntent() != null) {
            Intent intent = getIntent();
            // Without the extra the mode falls back to Constants.requestCodePlot, so only an
            // explicit trace value hides the editing controls.
            mode = intent.getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            plot = (Plot) intent.getSerializableExtra("plot");

            if (mode == Constants.requestCodeTrace) {
                ivSamplesList.setVisibility(View.INVISIBLE);
                ivSamplesAdd.setVisibility(View.INVISIBLE);
                ivQuadratEditNumber.setVisibility(View.INVISIBLE);
                ivQuadratEditArbors.setVisibility(View.INVISIBLE);
                ivQuadratEditBushes.setVisibility(View.INVISIBLE);
                ivQuadratEditGrass.setVisibility(View.INVISIBLE);
                // Not focusable so it can't be typed into; showPlotPicker also ignores its
                // click in trace mode.
                etSamplesYangdi.setFocusable(false);

            }

        }


        // When a source has a quadrat, its plot replaces the intent's plot even if that plot is
        // null.
        if (VegeSearchActivity.currentQuadrat != null) {
            plot = VegeSearchActivity.currentPlot;
            quadrat = VegeSearchActivity.currentQuadrat;
        } else if (ResearchSession.getInstance().getQuadrat() != null) {
            plot = ResearchSession.getInstance().getPlot();
            quadrat = ResearchSession.getInstance().getQuadrat();
        }

        // With no plot, the plot views keep their layout text and the picker field stays empty.
        if (plot != null) {
            etSamplesYangdi.setText(plot.getName());
            showPlotInfo(plot);
        }
        // A new quadrat gets a time-based uuid from DateUtil.nowCompact but no quadrat number, and
        // tvQuadratNo keeps its layout text, so finishWithResult refuses to close until a number
        // is set.
        if (quadrat == null) {
            quadrat = new Quadrat();
            quadrat.setUuid(DateUtil.nowCompact()); //每个对象先设置uuid
        }else {
            showQuadratInfo(quadrat);
        }
        // "123" keeps all three layer digits, so refreshAverages recomputes trees, shrubs and
        // grass for a quadrat that has not been edited by hand; an existing remark is kept, which
        // preserves earlier manual edits.
        if (quadrat.getRemark()==null){
            quadrat.setRemark("123");
        }

    }


    /**
     * Clears both lists first so that reloadPlots, which calls this again, replaces the plots
     * instead of appending duplicates. Only plots whose Researcher_id matches the current user's
     * id are loaded, sorted by name.
     */
    private void initData() {
        plotNames.clear();
        plots.clear();
        QueryBuilder<Plot> plotQuery = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
        plotQuery.where(PlotDao.Properties.Researcher_id.eq(MyApplication.getInstance().getCurrentUser().getmUserId()));
        plotQuery.orderAsc(PlotDao.Properties.Name);
        List<Plot> plotList = plotQuery.build().list();

        plots.addAll(plotList);
        for (Plot plot : plotList) {
            plotNames.add(plot.getName());
        }
    }


    /**
     * All eight click targets arrive here, through the annotation and through the binder alike,
     * and the method branches on the clicked view's id.
     */
    @OnClick({R.id.iv_quadrat_edit_number, R.id.btn_back, R.id.buttonFunction, R.id.et_samples_yangdi, R.id.iv_samples_add, R.id.iv_quadrat_edit_arbors, R.id.iv_quadrat_edit_bushes, R.id.iv_quadrat_edit_grass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithResult();
                break;
            case R.id.iv_quadrat_edit_number:
                showEditQuadratNameDialog();
                break;
            case R.id.et_samples_yangdi:
                showPlotPicker();
                break;
            case R.id.iv_quadrat_edit_arbors:
                showEditArborsDialog();
                break;
            case R.id.iv_quadrat_edit_bushes:
                showEditBushesDialog();
                break;
            case R.id.iv_quadrat_edit_grass:
                showEditGrassDialog();
                break;
            // Opens the plot entry screen; onActivityResult matches the code 151 and reloads the
            // picker list when that screen returns RESULT_OK.
            case R.id.iv_samples_add:
                Intent intent = new Intent(QuadratActivity.this, PlotInfoActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                startActivityForResult(intent, 151);
                break;
        }
    }


    /**
     * The sheet lists the plots in the name order from initData. Choosing one replaces plot and
     * its shown details but leaves quadrat and its layer values unchanged.
     */
    private void showPlotPicker() {
        if (mode == Constants.requestCodeTrace) {
            return;
        }
        BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(this);
        for (Plot plot : plots) {
            builder.addItem(plot.getName());
        }
        builder.setIsCenter(true);
        builder.setOnSheetItemClickListener((sheet, itemView, position, itemString) -> {
            sheet.dismiss();
            Log.d(tag, "showResearchTeam: " + position + ":" + itemString);

            etSamplesYangdi.setText(plotNames.get(position));
            selectedPlotIndex = position;
            plot = plots.get(position);
            showPlotInfo(plot);
        });

        builder.build().show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: " + resultCode + "," + resultCode);

        // The plot comes back as a serialized extra stored under Constants.quadratType, and it is
        // read only when the result code equals Constants.requestCodeQuadrat.
        if (requestCode == plotRequestCode) {
            if (resultCode == Constants.requestCodeQuadrat) {
                plot = (Plot) data.getSerializableExtra(Constants.quadratType);
                Log.d(tag, "onActivityResult: " + new Gson().toJson(plot));
                showPlotInfo(plot);
            }
        } else if (requestCode == 151) //样地登陆完毕，刷新列表
        {
            // Only a successful return reloads the list; the plot currently shown stays selected.
            if (resultCode == RESULT_OK) {
                reloadPlots();
            }
        }
    }

    private void reloadPlots() {
        initData();
    }


    /**
     * A null plot leaves the views unchanged. Coordinates, altitude and slope go through
     * Double.toString, so 30.5 shows as "30.5" and 100 as "100.0". The researcher name falls back
     * to the researcher id when the name is null.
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
        tvPlotLng.setText(Double.toString(plot.getLon()));
        tvPlotLat.setText(Double.toString(plot.getLat()));
        tvPlotAlt.setText(Double.toString(plot.getAltitude()));
        tvPlotTopography.setText(plot.getTopography());
        tvPlotSlope.setText(Double.toString(plot.getSlope()));


        tvPlotAspect.setText(plot.getAspect());
        tvPlotSlopePt.setText(plot.getSlope_pt());
        tvPlotSoilType.setText(plot.getSoil_type());
        String researcher = plot.getResearcher_name() != null ? plot.getResearcher_name() : plot.getResearcher_id();
        tvPlotResearcherId.setText(researcher);
        tvPlotResearcherTime.setText(DateUtil.formatDateTime(plot.getResearch_time()));
    }

    /**
     * Values are turned into text by concatenation, so a stored 12.0 shows as "12.0";
     * finishWithResult later parses these same texts back into the quadrat.
     */
    private void showQuadratInfo(Quadrat quadrat) {
        Log.d(tag, "showQuadratInfo: " + new Gson().toJson(quadrat));
        tvQuadratNo.setText(quadrat.getQuadratNo());

        tvTreeHeight.setText("" + quadrat.getArborsAvgHeight());
        tvTreeDbh.setText("" + quadrat.getArborsAvgDbh());
        tvTreeArea.setText("" + quadrat.getArborsArea());
        tvTreeOverlap.setText("" + quadrat.getArborsAvgCoverage());

        tvShrubHeight.setText("" + quadrat.getBushesAvgHeight());
        tvShrubBaseDiameter.setText("" + quadrat.getBushesAvgBaseDiameter());
        tvShrubArea.setText("" + quadrat.getBushesArea());
        tvShrubOverlap.setText("" + quadrat.getBushesAvgCoverage());

        tvGrassHeight.setText("" + quadrat.getGrassAvgHeight());
        tvGrassArea.setText("" + quadrat.getGrassArea());
        tvGrassCoverage.setText("" + quadrat.getGrassAvgCoverage());

    }


    /**
     * Recomputes only the layers whose digit is still in the remark. Example: after a manual shrub
     * edit the remark is "153", so trees and grass are recomputed from their records and the typed
     * shrub values stay. Each layer's records are those whose QuadratNo equals this quadrat's
     * number, ordered by ID. Any exception is printed, and the layers after it are skipped.
     */
    private void refreshAverages() {

        if (plot == null || quadrat == null) {
            return;
        }
        Log.d(tag, "calcAverageData: " + new Gson().toJson(quadrat));

        // Trace mode only displays stored values. A remark of "456" means every layer was typed by
        // hand, so this returns before running any query.
        if (mode == Constants.requestCodeTrace || quadrat.getRemark().equals("456")) {
            return;
        }

        try {
            QueryBuilder<TreeLayer> treeQuery = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().queryBuilder();
            treeQuery.where(TreeLayerDao.Properties.QuadratNo.eq(quadrat.getQuadratNo()));
            treeQuery.orderAsc(TreeLayerDao.Properties.ID);
            List<TreeLayer> treeLayerList = treeQuery.build().list();

            QueryBuilder<ShrubLayer> shrubQuery = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().queryBuilder();
            shrubQuery.where(ShrubLayerDao.Properties.QuadratNo.eq(quadrat.getQuadratNo()));
            shrubQuery.orderAsc(ShrubLayerDao.Properties.ID);

            List<ShrubLayer> shrubLayers = shrubQuery.build().list();

            QueryBuilder<GrassLayer> grassQuery = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().queryBuilder();
            grassQuery.where(GrassLayerDao.Properties.QuadratNo.eq(quadrat.getQuadratNo()));
            grassQuery.orderAsc(GrassLayerDao.Properties.ID);
            List<GrassLayer> grassLayers = grassQuery.build().list();

            if (quadrat.getRemark().contains("1")) {
                calcTreeAverage(treeLayerList);
            }
            if (quadrat.getRemark().contains("2")) {
                calcShrubAverage(shrubLayers);
            }
            if (quadrat.getRemark().contains("3")) {
                calcGrassAverage(grassLayers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list leaves the stored averages and views as they were. Multiplying the mean by 100
     * and dividing by 100 again leaves the plain mean, which formatting then rounds to two
     * decimals: heights 10, 11 and 12.5 sum to 33.5, divide to 11.1666…, and format to "11.17",
     * stored as 11.17. Only the height and Xiongjing means change; area and coverage keep their
     * values.
     */
    private void calcTreeAverage(List<TreeLayer> treeLayerList) {
        Log.d(tag, "getAverage1: ");
        if (treeLayerList == null || treeLayerList.size() == 0) {
            return;
        }


        double heightSum = 0;
        double dbhSum = 0;
        for (int i = 0; i < treeLayerList.size(); i++) {
            Log.d(tag, "getAverage1: " + treeLayerList.get(i).getTreeHeight() + "," + treeLayerList.get(i).getXiongjing());
            heightSum += treeLayerList.get(i).getTreeHeight();
            dbhSum += treeLayerList.get(i).getXiongjing();

        }
        double heightAvg = (heightSum / treeLayerList.size() * 100) / 100;

        double dbhAvg = (dbhSum / treeLayerList.size() * 100) / 100;
        heightAvg = Double.valueOf(String.format("%.2f", heightAvg));
        dbhAvg = Double.valueOf(String.format("%.2f", dbhAvg));

        quadrat.setArborsAvgHeight(heightAvg);  //平均高度加入样方
        quadrat.setArborsAvgDbh(dbhAvg);

        tvTreeHeight.setText("" + heightAvg);
        tvTreeDbh.setText("" + dbhAvg);
    }

    /**
     * Same steps as calcTreeAverage, over each shrub record's getTreeHeight and getJijing, written
     * to the bush height and base diameter; area and coverage are left alone.
     */
    private void calcShrubAverage(List<ShrubLayer> shrubLayers) {
        Log.d(tag, "getAverage2: ");
        if (shrubLayers == null || shrubLayers.size() == 0) {
            return;
        }


        double heightSum = 0;
        double jijingSum = 0;
        for (int i = 0; i < shrubLayers.size(); i++) {
            heightSum += shrubLayers.get(i).getTreeHeight();
            jijingSum += shrubLayers.get(i).getJijing();

        }
        double heightAvg = (heightSum / shrubLayers.size() * 100) / 100;

        double jijingAvg = (jijingSum / shrubLayers.size() * 100) / 100;
        heightAvg = Double.valueOf(String.format("%.2f", heightAvg));
        jijingAvg = Double.valueOf(String.format("%.2f", jijingAvg));

        quadrat.setBushesAvgHeight(heightAvg);  //平均高度加入样方
        quadrat.setBushesAvgBaseDiameter(jijingAvg);

        tvShrubHeight.setText("" + heightAvg);
        tvShrubBaseDiameter.setText("" + jijingAvg);
    }


    /**
     * Same steps again over each grass record's average height and coverage, for example coverages
     * 40 and 55 giving 47.5; grass area is not touched.
     */
    private void calcGrassAverage(List<GrassLayer> grassLayers) {
        Log.d(tag, "getAverage3: ");
        if (grassLayers == null || grassLayers.size() == 0) {
            return;
        }


        double heightSum = 0;
        double coverageSum = 0;
        for (int i = 0; i < grassLayers.size(); i++) {
            heightSum += grassLayers.get(i).getAverageHeight();
            coverageSum += grassLayers.get(i).getCoverage();

        }
        double heightAvg = (heightSum / grassLayers.size() * 100) / 100;

        double coverageAvg = (coverageSum / grassLayers.size() * 100) / 100;
        heightAvg = Double.valueOf(String.format("%.2f", heightAvg));
        coverageAvg = Double.valueOf(String.format("%.2f", coverageAvg));

        quadrat.setGrassAvgHeight(heightAvg);  //平均高度加入样方
        quadrat.setGrassAvgCoverage(coverageAvg);

        tvGrassHeight.setText("" + heightAvg);
        tvGrassCoverage.setText("" + coverageAvg);
    }


    /**
     * Leaves only when a quadrat number is shown; otherwise a toast asks for one and the activity
     * stays open. Without a plot the activity finishes with no result set.
     */
    private void finishWithResult() {
        if (TextUtils.isEmpty(tvQuadratNo.getText())) {
            ToastUtils.showToast("请输入样方号");
            return;
        }
        if (plot != null) {
            Intent intent = new Intent();
            intent.putExtra(Constants.plotType, plot);
            intent.putExtra("quadratNo", tvQuadratNo.getText().toString());
            if (quadrat != null) {
                // Parsing stops at the first text that fails, such as an empty view or "12.5" in
                // an area view, which must parse as an int. Setters before that text have been
                // applied, the rest keep the quadrat's earlier values, and the quadrat is still
                // put into the result.
                try {
                    quadrat.setArborsAvgHeight(Double.parseDouble(tvTreeHeight.getText().toString()));
                    quadrat.setArborsAvgDbh(Double.parseDouble(tvTreeDbh.getText().toString()));
                    quadrat.setArborsArea(Integer.parseInt(tvTreeArea.getText().toString()));
                    quadrat.setArborsAvgCoverage(Double.parseDouble(tvTreeOverlap.getText().toString()));

                    quadrat.setBushesAvgHeight(Double.parseDouble(tvShrubHeight.getText().toString()));
                    quadrat.setBushesAvgBaseDiameter(Double.parseDouble(tvShrubBaseDiameter.getText().toString()));
                    quadrat.setBushesArea(Integer.parseInt(tvShrubArea.getText().toString()));
                    quadrat.setBushesAvgCoverage(Double.parseDouble(tvShrubOverlap.getText().toString()));

                    quadrat.setGrassAvgHeight(Double.parseDouble(tvGrassHeight.getText().toString()));
                    quadrat.setGrassAvgCoverage(Double.parseDouble(tvGrassCoverage.getText().toString()));
                    quadrat.setGrassArea(Integer.parseInt(tvGrassArea.getText().toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent.putExtra(Constants.quadratType, quadrat);

            }


            // Cleared after packing; finish follows, so nothing later in this class reads it.
            quadrat = null;


            // The caller recognises a returned quadrat by the result code
            // Constants.requestCodeQuadrat rather than by RESULT_OK.
            setResult(Constants.requestCodeQuadrat, intent);
        }

        finish();
    }

    /**
     * Kept as a field because saveQuadratNo, called from the dialog's listener, dismisses it only
     * when the new number is saved; on a rejected number the dialog stays open.
     */
    EditArborsDialog editQuadratDialog;

    /**
     * The one-field dialog is prefilled with the number shown. It rejects an empty number, one
     * starting with "0" and one longer than 8 characters before saveQuadratNo checks uniqueness:
     * "0123" and "123456789" are refused, "12345678" goes through.
     */
    private void showEditQuadratNameDialog() {


        Log.d(tag, "showEditQuadratNameDialog: " + new Gson().toJson(quadrat));

        editQuadratDialog = new EditArborsDialog(this);


        List<String> hints = new ArrayList<>();
        hints.add("样方号：");


        List<String> defaultValue = new ArrayList<>();
        defaultValue.add(tvQuadratNo.getText().toString());

        editQuadratDialog.setTitleText("样方");
        editQuadratDialog.setValues(defaultValue);
        editQuadratDialog.setHints(hints);
        editQuadratDialog.setOnDialogClickListener(new EditArborsDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                editQuadratDialog.dismiss();
            }

            @Override
            public void onPositiveClick(List<String> text) {
                Log.d(tag, "onPositiveClick: --" + text.get(0));


                if (text.get(0).equals("")) {
                    ToastUtils.showToast("请填写样方号");
                    return;
                }


                if (text.get(0).startsWith("0")) {
                    ToastUtils.showToast("样方号不能以0开头");
                    return;
                }


                if (text.get(0).length() > 8) {
                    ToastUtils.showToast("样方号长度不能超过8位");
                    return;
                }


                saveQuadratNo(text.get(0));


            }
        });

        editQuadratDialog.show();
    }

    /**
     * A number already held by any quadrat in the database is rejected, including this quadrat's
     * own current number. In record mode the number also cannot change once tree, shrub or grass
     * records carry the old number, since refreshAverages and hasSurveyData find records by that
     * number. In other modes the new number is only set in memory and goes out with
     * finishWithResult.
     */
    private void saveQuadratNo(String quadratNo) {

        QueryBuilder<Quadrat> quadratQuery = GreenDaoManager.getInstance().getDaoSession().getQuadratDao().queryBuilder();
        quadratQuery.where(QuadratDao.Properties.QuadratNo.eq(quadratNo));
        List<Quadrat> queryByQuadratNo = quadratQuery.list();

        if (queryByQuadratNo != null && queryByQuadratNo.size() > 0) {
            ToastUtils.showToast("保存失败，样方号已存在");
            return ;
        }

        String originQuadratNoName = this.quadrat.getName();  // 请保存原样方号和名称，以便恢复原样
        String originQuadratNo = this.quadrat.getQuadratNo();
        if (this.quadrat != null) {

            try {
                if (mode == Constants.requestCodeRecord && hasSurveyData(originQuadratNo)){
                    return;
                }
                this.quadrat.setName(quadratNo);
                this.quadrat.setQuadratNo(quadratNo);
                if (mode == Constants.requestCodeRecord) {
                    // update writes the renamed quadrat back by its key; a clash with a unique
                    // column raises SQLiteConstraintException, and the handler below restores both
                    // old values.
                    GreenDaoManager.getInstance().getDaoSession().update(this.quadrat);
                }
                tvQuadratNo.setText(quadratNo);
                editQuadratDialog.dismiss();
            } catch (SQLiteConstraintException e) {
                ToastUtils.showToast("保存失败，样方号已存在");
                this.quadrat.setName(originQuadratNoName);
                this.quadrat.setQuadratNo(originQuadratNo);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The four fields are prefilled from the views in hint order: height, the tvTreeDbh value,
     * area, coverage. On an empty field or a parse failure the dialog stays open so the entry can
     * be corrected.
     */
    private void showEditArborsDialog() {

        EditArborsDialog dialog = new EditArborsDialog(this);


        List<String> hints = new ArrayList<>();
        hints.add("平均高度(m)：");
        hints.add("平均胸径(cm)：");
        hints.add("样方面积(m²)：");
        hints.add("平均盖度(%)：");


        List<String> defaultValue = new ArrayList<>();
        defaultValue.add(tvTreeHeight.getText().toString());
        defaultValue.add(tvTreeDbh.getText().toString());
        defaultValue.add(tvTreeArea.getText().toString());
        defaultValue.add(tvTreeOverlap.getText().toString());

        dialog.setTitleText("乔木层");
        dialog.setValues(defaultValue);
        dialog.setHints(hints);
        dialog.setOnDialogClickListener(new EditArborsDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(List<String> text) {
                Log.d(tag, "onPositiveClick: --" + text.get(0));
                Log.d(tag, "onPositiveClick: --" + text.get(1));

                // All four fields must be filled; applyTreeValues refuses a text that is no number.
                if (text.get(0).equals("") || text.get(1).equals("") ||
                        text.get(2).equals("") || text.get(3).equals("")) {
                    ToastUtils.showToast("请填写数值");
                    return;
                }


                try {
                    applyTreeValues(text);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请填写数值，样方面积为整数");
                    return;
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same flow as showEditArborsDialog for the shrub layer, going through applyShrubValues.
     */
    private void showEditBushesDialog() {

        EditArborsDialog dialog = new EditArborsDialog(this);


        List<String> hints = new ArrayList<>();
        hints.add("平均高度(m)：");
        hints.add("平均基径(cm)：");
        hints.add("样方面积(m²)：");
        hints.add("平均盖度(%)：");


        List<String> defaultValue = new ArrayList<>();
        defaultValue.add(tvShrubHeight.getText().toString());
        defaultValue.add(tvShrubBaseDiameter.getText().toString());
        defaultValue.add(tvShrubArea.getText().toString());
        defaultValue.add(tvShrubOverlap.getText().toString());

        dialog.setTitleText("灌木层");
        dialog.setValues(defaultValue);
        dialog.setHints(hints);
        dialog.setOnDialogClickListener(new EditArborsDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(List<String> text) {
                Log.d(tag, "onPositiveClick: " + text.get(0) + text.get(1));

                if (text.get(0).equals("") || text.get(1).equals("") ||
                        text.get(2).equals("") || text.get(3).equals("")) {
                    ToastUtils.showToast("请填写数值");
                    return;
                }


                try {
                    applyShrubValues(text);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请填写数值，样方面积为整数");
                    return;
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Has three fields, and unlike the other two layers it puts area last, after coverage;
     * applyGrassValues reads the texts in that order.
     */
    private void showEditGrassDialog() {

        EditArborsDialog dialog = new EditArborsDialog(this);


        List<String> hints = new ArrayList<>();
        hints.add("平均高度(m)：");
        hints.add("平均盖度(%)：");
        hints.add("样方面积(m²)：");


        List<String> defaultValue = new ArrayList<>();
        defaultValue.add(tvGrassHeight.getText().toString());
        defaultValue.add(tvGrassCoverage.getText().toString());

        defaultValue.add(tvGrassArea.getText().toString());

        dialog.setTitleText("草本层");
        dialog.setValues(defaultValue);
        dialog.setHints(hints);
        dialog.setOnDialogClickListener(new EditArborsDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(List<String> text) {
                Log.d(tag, "onPositiveClick: " + text.get(0) + text.get(1));

                if (text.get(0).equals("") || text.get(1).equals("") ||
                        text.get(2).equals("")) {
                    ToastUtils.showToast("请填写数值");
                    return;
                }


                try {
                    applyGrassValues(text);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请填写数值，样方面积为整数");
                    return;
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void applyTreeValues(List<String> text) {

        // The texts are parsed first, so a NumberFormatException (area must parse as an int)
        // leaves the remark and the views as they were.
        quadrat.setArborsAvgHeight(Double.parseDouble(text.get(0)));
        quadrat.setArborsAvgDbh(Double.parseDouble(text.get(1)));
        quadrat.setArborsArea(Integer.parseInt(text.get(2)));
        quadrat.setArborsAvgCoverage(Double.parseDouble(text.get(3)));

        // Turning 1 into 4 stops refreshAverages from overwriting the typed values.
        quadrat.setRemark(quadrat.getRemark().replace("1", "4"));


        // The views show the text as typed, such as "3.50", while the quadrat holds 3.5;
        // finishWithResult parses the views again when leaving.
        tvTreeHeight.setText(text.get(0));
        tvTreeDbh.setText(text.get(1));
        tvTreeArea.setText(text.get(2));
        tvTreeOverlap.setText(text.get(3));

    }

    private void applyShrubValues(List<String> text) {
        // Parsed first as in applyTreeValues.
        quadrat.setBushesAvgHeight(Double.parseDouble(text.get(0)));
        quadrat.setBushesAvgBaseDiameter(Double.parseDouble(text.get(1)));
        quadrat.setBushesArea(Integer.parseInt(text.get(2)));
        quadrat.setBushesAvgCoverage(Double.parseDouble(text.get(3)));

        // From here on refreshAverages skips the shrub layer; "123" becomes "153".
        quadrat.setRemark(quadrat.getRemark().replace("2", "5"));

        tvShrubHeight.setText(text.get(0));
        tvShrubBaseDiameter.setText(text.get(1));
        tvShrubArea.setText(text.get(2));
        tvShrubOverlap.setText(text.get(3));

    }

    private void applyGrassValues(List<String> text) {
        // Parsed first as in applyTreeValues.
        quadrat.setGrassAvgHeight(Double.parseDouble(text.get(0)));
        quadrat.setGrassAvgCoverage(Double.parseDouble(text.get(1)));
        quadrat.setGrassArea(Integer.parseInt(text.get(2)));

        // "123" becomes "126"; once all three layers have been typed the remark reads "456" and
        // refreshAverages returns early.
        quadrat.setRemark(quadrat.getRemark().replace("3", "6"));

        tvGrassHeight.setText(text.get(0));
        tvGrassCoverage.setText(text.get(1));
        tvGrassArea.setText(text.get(2));

    }


    /**
     * The lists start empty, so if a query throws, the check still runs on whatever was loaded
     * before it. Returns true and shows a toast when any layer has a record under the given
     * number.
     */
    private boolean hasSurveyData(String quadratNo) {

        List<TreeLayer> treeLayerList = new ArrayList<>();
        List<ShrubLayer> shrubLayers = new ArrayList<>();
        List<GrassLayer> grassLayers = new ArrayList<>();

        try {

            QueryBuilder<TreeLayer> treeQuery = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().queryBuilder();
            treeQuery.where(TreeLayerDao.Properties.QuadratNo.eq(quadratNo));

            treeLayerList = treeQuery.build().list();


            QueryBuilder<ShrubLayer> shrubQuery = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().queryBuilder();
            shrubQuery.where(ShrubLayerDao.Properties.QuadratNo.eq(quadratNo));


            shrubLayers = shrubQuery.build().list();

            QueryBuilder<GrassLayer> grassQuery = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().queryBuilder();
            grassQuery.where(GrassLayerDao.Properties.QuadratNo.eq(quadratNo));

            grassLayers = grassQuery.build().list();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(tag, "checkQuadratHasData: " + treeLayerList.size() + "," +
                shrubLayers.size() + "," + grassLayers.size());
        if (treeLayerList.size() > 0 || shrubLayers.size() > 0 || grassLayers.size() > 0) {
            ToastUtils.showToast("原样方号下已有调查数据，无法修改");
            return true;
        }

        return false;
    }


}
