/*
 * Shows editable attribute rows for one compose survey layer and saves their values as a
 * ComposeSurveyLayer row in the local GreenDao database. initView reads the mode from the intent.
 * In record mode it restores an existing layer and rebuilds the rows from its stored model JSON;
 * otherwise it starts a new layer and takes the rows from the composeEdit model extra. The adapter
 * shares childItems with this activity, so the values edited in the list are the ones that
 * saveComposeLayer checks and serializes. Tapping a row opens one reused date picker, and a
 * successful save returns RESULT_OK and closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.InputWatcher;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import com.xuexiang.xutil.data.DateUtils;
import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.ui.vegetation.ComposeEditAdapter;
import app.util.DateUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ComposeEditActivity extends BaseActivity {
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.rv_compose_edit)
    RecyclerView rvComposeEdit;

    private final String TAG = ComposeEditActivity.class.getSimpleName();
    private ComposeEditAdapter adapter;
    /**
     * Set from the intent in initView and defaults to Constants.requestCodePlot, a new record. It
     * decides which extras are read and whether saving inserts or replaces.
     */
    private int mode;
    private ComposeSurveyLayer composeSurveyLayer;
    private List<TreeLayer> treeLayers = new ArrayList<>();
    private Children modelChildren;
    /**
     * This is the adapter's backing list. It is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the same instance.
     */
    private List<com.example.cugxy.vegetationresearch2.logic.entity.model2.Children> childItems = new ArrayList<>();
    private com.xuexiang.xui.widget.picker.widget.TimePickerView datePicker;
    /**
     * The field the reused picker writes into: the one tapped last.
     */
    private EditText dateField;
    private void showDatePicker(final View etDate, int pos) {
        if (etDate instanceof EditText) {
            dateField = (EditText) etDate;
        }else {
            dateField = null;
        }
        // The picker is built once, on first use, and later taps reuse it. That is why its
        // callback writes through dateField instead of capturing etDate.
        if (datePicker == null) {
             // The chosen date is written as text using the library's yyyyMMdd formatter.
             com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder pickerBuilder =  new com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder(ComposeEditActivity.this,
                    (date, v) -> dateField.setText(DateUtils.date2String(date, DateUtils.yyyyMMdd.get())));
            pickerBuilder.setTimeSelectChangeListener(date -> Log.d("pvTime", "onTimeSelectChanged"));
            pickerBuilder.setTitleText("日期选择");
            datePicker = pickerBuilder.build();
        }
        datePicker.show();
    }
    private boolean isRequiredFilled() {
        boolean result = true;
        for (com.example.cugxy.vegetationresearch2.logic.entity.model2.Children item : childItems) {
            // TextUtils.isEmpty treats both null and "" as empty, so an untouched required row
            // fails the check; an empty list passes.
            if (item.isRequired() && TextUtils.isEmpty(item.getValue())) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 保存对应的属性编辑
     */
    private void saveComposeLayer() {
        Log.d(TAG, "saveTreeLayer: " + new Gson().toJson(childItems));

        JsonObject jsonObject = new JsonObject();


        // Validation runs before any field of composeSurveyLayer is changed, so a rejected save
        // leaves the layer as it was.
        if (!isRequiredFilled()) {
            ToastUtils.showWarning("必填项不能为空");
            return;
        }
        // Each row becomes one property keyed by the row's name. If two rows share a name, the
        // later value replaces the earlier one. For example, rows a=1 and b=2 give
        // {"a":"1","b":"2"}.
        for (com.example.cugxy.vegetationresearch2.logic.entity.model2.Children item : childItems) {
            jsonObject.addProperty(item.getName(), item.getValue());
        }
        composeSurveyLayer.setComposeName(modelChildren.getName());


        // The whole model is stored with the data so that showComposeLayerInfo can later rebuild
        // the same rows in record mode.
        composeSurveyLayer.setModelJson(new Gson().toJson(modelChildren));
        composeSurveyLayer.setPlotNo(ResearchSession.getInstance().getPlot().getNumber());
        // The current quadrat's name must be a decimal integer. Otherwise parseInt throws
        // NumberFormatException, which this method does not catch.
        composeSurveyLayer.setQuadratNo(Integer.parseInt(ResearchSession.getInstance().getQuadrat().getName()));
        composeSurveyLayer.setSurveyDataJson(jsonObject.toString());
        composeSurveyLayer.setSurveyTime(DateUtil.nowDateTime());
        composeSurveyLayer.setUserId(MyApplication.getInstance().getCurrentUser().getmUserId());
        Log.d(TAG, "saveComposeLayer: " + new Gson().toJson(composeSurveyLayer));

        try {
            // A new layer uses insert, so a key clash throws SQLiteConstraintException and goes to
            // the catch. Editing uses insertOrReplace, which overwrites the row with the same key.
            if (mode == Constants.requestCodePlot) {
                GreenDaoManager.getInstance().getDaoSession().insert(composeSurveyLayer);
            } else {
                GreenDaoManager.getInstance().getDaoSession().insertOrReplace(composeSurveyLayer);
            }
            ToastUtils.showMessage("保存成功");
            setResult(RESULT_OK);
            finish();
        } catch (SQLiteConstraintException e) {
            ToastUtils.showError("保存失败，编号已存在");
            e.printStackTrace();
        }

    }

    private void initData() {
        //新建时读取已有记录中的最后一条
        if (mode == Constants.requestCodePlot) {
            try {
                int size = treeLayers.size();
                if (size > 0) {
                    Integer.parseInt(treeLayers.get(size - 1).getTreeNo());
                    treeLayers.get(size - 1).getName();
                    treeLayers.get(size - 1).getLatinName();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    LinearLayoutManager layoutManager;
    private void initView() {
        buttonFunction.setText("取消");
        buttonFunction.setVisibility(View.GONE);



        layoutManager = new LinearLayoutManager(this);
        // 设置为垂直布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The XLinearLayoutManager set right after this replaces it, so that manager is the one
        // that lays out the rows.
        rvComposeEdit.setLayoutManager(layoutManager);
        //使用扩展的XLinearLayoutManager
        rvComposeEdit.setLayoutManager(new XLinearLayoutManager(rvComposeEdit.getContext()));
        // 设置Item增加、移除动画
        rvComposeEdit.setItemAnimator(new DefaultItemAnimator());

        //设置适配器要显示的数据
        rvComposeEdit.setAdapter(adapter = new ComposeEditAdapter(this, childItems));
        // Row taps are handled as date-field taps. The clicked view goes to showDatePicker, which
        // writes into it only if it is an EditText.
        adapter.setOnItemClickListener(new ComposeEditAdapter.ComposeEditClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showDatePicker(view, position);
            }
        });

        //将实体Bean的内容展示到对应的界面上
        if (null != getIntent()){
            mode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if (mode == Constants.requestCodeRecord) {
                // Record mode expects the existing layer as a serializable extra under the key
                // treeLayer.
                composeSurveyLayer = (ComposeSurveyLayer) getIntent().getSerializableExtra("treeLayer");
                showComposeLayerInfo();
            } else {
                composeSurveyLayer = new ComposeSurveyLayer();
                Log.d(TAG, "initView: ");
                if (getIntent().hasExtra("localList")) {
                    String list = getIntent().getStringExtra("localList");
                    Log.d(TAG, "initView: " + list);
                    treeLayers = new Gson().fromJson(list, new TypeToken<List<TreeLayer>>() {
                    }.getType());
                }
                if (getIntent().hasExtra("composeEdit")) {
                    modelChildren = (Children) getIntent().getSerializableExtra("composeEdit");
                    txtTopbar.setText(modelChildren.getName());
                }

            }
        }




        new InputWatcher();

        // Only a new record takes its rows from modelChildren here; in record mode,
        // showComposeLayerInfo has already filled childItems.
        if (mode == Constants.requestCodePlot) {
            childItems.addAll(modelChildren.getChildren());
            adapter.notifyDataSetChanged();

        }
    }
    private void showComposeLayerInfo() {
        Log.d(TAG, "showComposeLayerInfo: " + new Gson().toJson(composeSurveyLayer));
        txtTopbar.setText(composeSurveyLayer.getComposeName());
        // Gson returns null for a null model JSON, and in that case the rows are left as they
        // were.
        modelChildren = new Gson().fromJson(composeSurveyLayer.getModelJson(), Children.class);
        if (modelChildren != null) {
            childItems.clear();
            childItems.addAll(modelChildren.getChildren());
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_edit);
        // Views must be bound before initView touches them. initView must run before initData,
        // because initView sets mode and treeLayers.
        ButterKnife.bind(this);
        initView();

        initData();
    }
    @OnClick({R.id.btn_back, R.id.buttonFunction, R.id.btn_tree_layer_save})
    public void onViewClicked(View view) {
        // A click on buttonFunction also arrives here but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_tree_layer_save:
                saveComposeLayer();
                break;
        }
    }
}
