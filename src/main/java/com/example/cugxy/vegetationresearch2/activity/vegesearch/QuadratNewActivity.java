/*
 * Lets the current user choose one of their plots and then opens the quadrat entry form for it.
 * onCreate binds the views, sets up the title bar and the text watcher, and loads the user's plots
 * sorted by name. Tapping the plot field shows a bottom sheet of those plots. Choosing one writes
 * its name into the field, and the watcher then opens QuadratComposeActivity with that plot. A
 * saved quadrat is passed back to this screen's caller and the screen closes. A plot added through
 * the add button triggers a reload of the list.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.compose.QuadratComposeActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import app.db.GreenDaoManager;
import app.util.ToastUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建群落调查
 */
public class QuadratNewActivity extends BaseActivity {
    /**
     * The compose screen is expected to return this code, and this screen passes the same code on
     * to its own caller.
     */
    public static int RESULT_QUADRAT_SAVED = 202;
    private final String logTag = QuadratNewActivity.class.getSimpleName();
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_samples_yangdi)
    EditText etSamplesYangdi;

    /**
     * plots and plotNames are filled in the same order, so a picker position indexes plots
     * directly.
     */
    List<Plot> plots = new ArrayList<>();
    List<String> plotNames = new ArrayList<>();
    /**
     * This starts at 0 and keeps its value across reloads, and it indexes plots only when the
     * watcher fires.
     */
    private int selectedIndex = 0;
    private Plot selectedPlot;

    private void refreshData() {

        initData();
    }

    /**
     * With no plots loaded, the method shows a toast and returns, so the watcher can never index
     * an empty list.
     */
    private void showPlotPicker() {
        if (plots.size() == 0) {
            ToastUtils.showMessage("当前没有样地数据");
            return;
        }

        BottomSheet.BottomListSheetBuilder plotBuilder = new BottomSheet.BottomListSheetBuilder(this);

        for (Plot plot : plots) {
            plotBuilder.addItem(plot.getName());
        }

        plotBuilder.setIsCenter(true);
        // selectedIndex must be set before setText, because setText runs the watcher right away
        // and the watcher reads selectedIndex. For example, with plots [A, B, C], choosing
        // position 1 sets the index to 1 and then writes "B", so the watcher sends plot B.
        plotBuilder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            Log.d(logTag, "showResearchTeam: " + position + ":" + tag);
            selectedIndex = position;
            etSamplesYangdi.setText(tag);
        });
        plotBuilder.build().show();
    }

    /**
     * The method clears both lists before the query, so repeated calls replace the data instead of
     * adding duplicates. The query keeps plots whose researcher id matches the current user and
     * sorts them by ascending name, the same order the picker shows.
     */
    private void initData() {
        plotNames.clear();
        plots.clear();
        QueryBuilder<Plot> plotQueryBuilder = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
        plotQueryBuilder.where(PlotDao.Properties.Researcher_id.eq(MyApplication.getInstance().getCurrentUser().getmUserId()));
        plotQueryBuilder.orderAsc(PlotDao.Properties.Name);
        List<Plot> plotList = plotQueryBuilder.build().list();
        plots.addAll(plotList);
        for (Plot p : plotList) {
            plotNames.add(p.getName());
        }
    }

    private void initView() {
        txtTopbar.setText("群落样方信息表");
        buttonFunction.setVisibility(View.INVISIBLE);

        // The watcher is attached here. Any non-empty text change in this field starts the compose
        // screen. The field keeps no text over a recreation: restored text would fire the watcher
        // and open the compose screen again, with selectedIndex back at 0.
        etSamplesYangdi.setSaveEnabled(false);
        etSamplesYangdi.addTextChangedListener(samplesTextWatcher);
    }

    // Picking a plot fills the field, which opens the quadrat form for that plot
    private TextWatcher samplesTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field does not open the form, because only non-empty text passes both
            // checks.
            if (!s.toString().isEmpty()) {
                getCurrentFocus();
                if (!TextUtils.isEmpty(etSamplesYangdi.getText())) {
                    selectedPlot = plots.get(selectedIndex);
                    Intent intent = new Intent(QuadratNewActivity.this, QuadratComposeActivity.class);
                    intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                    intent.putExtra("plot", selectedPlot);
                    // Request code 151 is matched in onActivityResult to handle the saved quadrat.
                    startActivityForResult(intent, 151);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(logTag, "onActivityResult: " + requestCode + "," + resultCode);
        if (requestCode == 151) {
            if (resultCode == RESULT_QUADRAT_SAVED) {
                Log.d(logTag, "onActivityResult: 111");
                Intent intent = new Intent();
                // quadratNo is copied only when plotType is present, and quadratType is copied on
                // its own.
                if (data.hasExtra(Constants.plotType)) {
                    intent.putExtra(Constants.plotType, data.getSerializableExtra(Constants.plotType));
                    intent.putExtra("quadratNo", data.getSerializableExtra("quadratNo"));
                }
                if (data.hasExtra(Constants.quadratType))
                    intent.putExtra(Constants.quadratType, data.getSerializableExtra(Constants.quadratType));
                // The forwarded extras go back to this screen's caller under RESULT_QUADRAT_SAVED,
                // and then the screen closes. Any other result from the compose screen leaves the
                // user here.
                this.setResult(RESULT_QUADRAT_SAVED, intent);
                this.finish();
            }
        } else if (requestCode == 161) {
            // Request 161 comes from the add button. Only RESULT_OK reloads, so the new plot
            // appears in the picker.
            if (resultCode == RESULT_OK) {
                Log.d(logTag, "onActivityResult: 000");
                refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_quadrat_new);
        // Binding must come before initView, because the view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick({R.id.btn_back, R.id.et_samples_yangdi, R.id.iv_samples_add})
    public void onViewClicked(View view) {
        // All three bound views share this handler, and the view id chooses the action.
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

            case R.id.et_samples_yangdi:
                showPlotPicker();
                break;
            case R.id.iv_samples_add:
                Intent intent = new Intent(this, PlotInfoActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                // Request code 161 is matched in onActivityResult to reload the plots after a plot
                // is added.
                startActivityForResult(intent, 161);
                break;
        }
    }
}
