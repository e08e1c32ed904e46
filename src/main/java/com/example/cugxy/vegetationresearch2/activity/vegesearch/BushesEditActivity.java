/*
 * Shows a form for one shrub record and saves it through the greenDAO session. The mode comes from
 * the intent: in record mode an existing ShrubLayer is received and shown for editing; otherwise a
 * JSON list of existing records is parsed, so the next number and the name hints can be taken from
 * its last entry. initData reads the mode and layers that initView sets, so the two must run in
 * that order after binding. Saving checks the required fields and the uniqueness of the number,
 * fills currentLayer from the form and from VegeSearchActivity's static current plot and quadrat,
 * then writes it and finishes with RESULT_OK.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.os.Bundle;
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
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.InputWatcher;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.GreenDaoManager;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BushesEditActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_quadrat_no)
    EditText etQuadratNo;
    @BindView(R.id.et_shrub_no)
    EditText etShrubNo;
    @BindView(R.id.et_shrub_name)
    EditText etShrubName;
    @BindView(R.id.et_shrub_latin_name)
    EditText etShrubLatinName;
    @BindView(R.id.et_shrub_xiongjing)
    EditText etShrubXiongjing;
    @BindView(R.id.et_shrub_height)
    EditText etShrubHeight;
    @BindView(R.id.et_shrub_remark)
    EditText etShrubRemark;

    private TextWatcher textWatcher;
    private final String tag = BushesEditActivity.class.getSimpleName();
    /**
     * Set in initView from the intent, defaulting to Constants.requestCodePlot; it decides whether
     * saveLayer creates and inserts a new record or updates currentLayer with insertOrReplace.
     */
    private int mode;
    /**
     * Copied from the last entry in layers and shown as hints; saveLayer uses the hint when the
     * field is left empty.
     */
    private String lastName = "";
    private String lastLatinName = "";
    /**
     * Starts empty so that initData and isTreeNoUnique still work when no localList extra is
     * given, which includes record mode.
     */
    private List<ShrubLayer> layers = new ArrayList<>();
    private ShrubLayer currentLayer;
    private int nextTreeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shrub_layer_edit);
        // Binding must come before initView and initData, since both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void populateForm(ShrubLayer currentLayer) {
        etQuadratNo.setText("" + currentLayer.getQuadratNo());
        etShrubNo.setText(currentLayer.getTreeNo());
        // The number is locked and greyed in record mode, because it identifies the record being
        // edited.
        etShrubNo.setFocusable(false);
        etShrubNo.setTextColor(Color.GRAY);
        etShrubName.setText(currentLayer.getName());
        etShrubLatinName.setText(currentLayer.getLatinName());
        // Double.toString shows a stored 12 as "12.0".
        etShrubXiongjing.setText(Double.toString(currentLayer.getJijing()));
        etShrubHeight.setText(Double.toString(currentLayer.getTreeHeight()));
        etShrubRemark.setText(currentLayer.getRemark());
    }

    private void initView() {
        txtTopbar.setText("灌木层调查表");
        buttonFunction.setText("取消");
        buttonFunction.setVisibility(View.GONE);
        if (getIntent() != null) {
            mode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if (mode == Constants.requestCodeRecord) {
                // populateForm reads this object directly, so record mode needs the shrubLayer
                // extra.
                currentLayer = (ShrubLayer) getIntent().getSerializableExtra("shrubLayer");
                populateForm(currentLayer);
            } else {
                Log.d(tag, "initView: ");
                if (getIntent().hasExtra("localList")) {
                    String listStr = getIntent().getStringExtra("localList");
                    Log.d(tag, "initView: " + listStr);
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // ShrubLayer objects rather than maps.
                    layers = gson.fromJson(listStr, new TypeToken<List<ShrubLayer>>() {
                    }.getType());
                }

            }
        }
        /**************************
         * 为数字输入框添加TextWatcher
         ***************************/
        textWatcher = new InputWatcher();
        etShrubXiongjing.addTextChangedListener(textWatcher);
        etShrubHeight.addTextChangedListener(textWatcher);
    }

    private void initData() {
        nextTreeNo = 1;
        if (mode == Constants.requestCodePlot) {
            try {
                int num = layers.size();
                if (num > 0) {

                    // Only the last element is used, not the largest number: for numbers 3, 9, 5
                    // the suggestion is 6. If the last number is not an integer, the exception
                    // skips the hint lines too, so the number stays 1 and the hints stay empty.
                    nextTreeNo = Integer.parseInt(layers.get(num - 1).getTreeNo()) + 1;
                    lastName = layers.get(num - 1).getName();
                    lastLatinName = layers.get(num - 1).getLatinName();
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            etShrubNo.setText("" + nextTreeNo);
            etShrubName.setHint(lastName);
            etShrubLatinName.setHint(lastLatinName);

        }
    }


    @OnClick({R.id.btn_back, R.id.buttonFunction, R.id.btn_shrub_layer_save})
    public void onViewClicked(View view) {
        // buttonFunction has no case, so its clicks do nothing here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_shrub_layer_save:
                saveLayer();
                break;
        }
    }

    private Boolean isTreeNoUnique() {
        for (ShrubLayer layer : layers) {
            // The match is exact after trimming, so "07" and "7" count as different numbers.
            if (layer.getTreeNo().equals(etShrubNo.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    private void saveLayer() {
        //防止为空
        if (!TextUtils.isEmpty(etShrubNo.getText())
                && !TextUtils.isEmpty(etShrubXiongjing.getText())
                && !TextUtils.isEmpty(etShrubHeight.getText())
                && (!TextUtils.isEmpty(etShrubName.getText()) || !TextUtils.isEmpty(etShrubName.getHint()))
                && (!TextUtils.isEmpty(etShrubLatinName.getText()) || !TextUtils.isEmpty(etShrubLatinName.getHint()))
        ) {

                // 防止重复
                if (isTreeNoUnique()){
                    if (mode == Constants.requestCodePlot) {
                        // In record mode the received currentLayer is reused, so the update keeps
                        // its key.
                        currentLayer = new ShrubLayer();
                    }
                    // Plot and quadrat come from VegeSearchActivity's static state, not from
                    // etQuadratNo, so an edit to that field is not saved.
                    currentLayer.setPlotNo(VegeSearchActivity.currentPlot.getNumber());
                    currentLayer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
                    currentLayer.setTreeNo(etShrubNo.getText().toString());
                    currentLayer.setName(TextUtils.isEmpty(etShrubName.getText()) ? etShrubName.getHint().toString()
                            : etShrubName.getText().toString());
                    currentLayer.setLatinName(TextUtils.isEmpty(etShrubLatinName.getText()) ? etShrubLatinName.getHint().toString()
                            : etShrubLatinName.getText().toString());

                    // The empty checks above guarantee non-empty text here.
                    currentLayer.setJijing(Double.parseDouble(etShrubXiongjing.getText().toString()));
                    currentLayer.setTreeHeight(Double.parseDouble(etShrubHeight.getText().toString()));
                    currentLayer.setRemark(etShrubRemark.getText().toString());
                    try {
                        if (mode == Constants.requestCodePlot) {
                            // A constraint violation from a number already in the database but not
                            // in layers is caught below.
                            GreenDaoManager.getInstance().getDaoSession().insert(currentLayer);
                        } else {
                            // insertOrReplace overwrites the row with the same key.
                            GreenDaoManager.getInstance().getDaoSession().insertOrReplace(currentLayer);
                        }
                        ToastUtils.showSuccess("保存成功");
                        // The result is set only on success; on failure the screen stays open with
                        // the entered values.
                        setResult(RESULT_OK);
                        finish();
                    } catch (SQLiteConstraintException e) {
                        ToastUtils.showError("保存失败，编号已存在");
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showError("保存失败，编号已存在");
                }

        } else {
            ToastUtils.showWarning("请将信息填写完整");
        }
    }
}
