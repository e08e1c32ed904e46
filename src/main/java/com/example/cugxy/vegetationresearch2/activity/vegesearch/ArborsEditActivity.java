/*
 * Form for entering or editing one tree record of the current quadrat and saving it to the local
 * database. The launching intent picks the mode. In record mode an existing TreeLayer is passed in
 * and shown with its number locked. In the other mode the previous entries arrive as a JSON list,
 * used to propose the next number and default names. On save, the fields are validated and the
 * number is checked against that list. The object is then filled with the plot and quadrat of
 * VegeSearchActivity's current selection and inserted or replaced before the screen returns
 * RESULT_OK.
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
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.GreenDaoManager;
import app.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArborsEditActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_quadrat_no)
    EditText etQuadratNo;
    @BindView(R.id.et_tree_no)
    EditText etTreeNo;
    @BindView(R.id.et_tree_name)
    EditText etTreeName;
    @BindView(R.id.et_tree_latin_name)
    EditText etTreeLatinName;
    @BindView(R.id.et_tree_xiongjing)
    EditText etTreeXiongjing;
    @BindView(R.id.et_tree_height)
    EditText etTreeHeight;
    @BindView(R.id.et_tree_remark)
    EditText etTreeRemark;

    private final String tag = ArborsEditActivity.class.getSimpleName();
    private TreeLayer treeLayer;
    /**
     * Defaults to requestCodePlot when the intent has no type extra; requestCodePlot creates a new
     * record, requestCodeRecord edits the passed one.
     */
    private int editMode;
    private TextWatcher textWatcher;
    /**
     * Set from the last list entry in initData and shown as hints; saveTree falls back to these
     * hints when the name fields are left empty.
     */
    private String lastTreeName = "";
    private String lastLatinName = "";
    /**
     * Starts empty and is only filled from the localList extra in non-record mode, so in record
     * mode the uniqueness check always passes.
     */
    private List<TreeLayer> localTrees = new ArrayList<>();
    private int nextTreeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_layer_edit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        txtTopbar.setText("乔木层调查表");
        buttonFunction.setText("取消");
        buttonFunction.setVisibility(View.GONE);

        if (getIntent() != null) {
            editMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
//            若来自于植物调查记录编辑
            if (editMode == Constants.requestCodeRecord) {
                treeLayer = (TreeLayer) getIntent().getSerializableExtra("treeLayer");
                fillForm(treeLayer);
            } else {
                Log.d(tag, "initView: ");
                // Without this extra the list stays empty, and numbering in initData starts at 1.
                if (getIntent().hasExtra("localList")) {
                    String listJson = getIntent().getStringExtra("localList");
                    Log.d(tag, "initView: " + listJson);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TreeLayer>>() {
                    }.getType();
                    localTrees = gson.fromJson(listJson, type);
                }
            }
        }


        // Both numeric fields share one watcher instance.
        textWatcher = new InputWatcher();
        etTreeHeight.addTextChangedListener(textWatcher);
        etTreeXiongjing.addTextChangedListener(textWatcher);

    }

    private void fillForm(TreeLayer treeLayer) {
        etQuadratNo.setText(treeLayer.getQuadratNo() + "");
        etTreeNo.setText(treeLayer.getTreeNo());
        // The tree number can't be edited in record mode, so the saved object keeps the number it
        // came with.
        etTreeNo.setFocusable(false);
        etTreeNo.setTextColor(Color.GRAY);
        etTreeName.setText(treeLayer.getName());
        etTreeLatinName.setText(treeLayer.getLatinName());
        // Numbers are shown through Double.toString, so a height of 12 appears as 12.0.
        etTreeXiongjing.setText(Double.toString(treeLayer.getXiongjing()));
        etTreeHeight.setText(Double.toString(treeLayer.getTreeHeight()));
        etTreeRemark.setText(treeLayer.getRemark());
    }


    /**
     * Compares the trimmed entered number with each listed tree's number as strings, so "5" and
     * "05" count as different numbers.
     */
    private Boolean isTreeNoUnique() {
        for (TreeLayer item : localTrees) {
            if (item.getTreeNo().equals(etTreeNo.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }


    private void saveTree() {
        // A name or Latin name counts as filled if either its text or its hint is non-empty, since
        // the hint supplies the value below.
        if (TextUtils.isEmpty(etTreeNo.getText()) || TextUtils.isEmpty(etTreeXiongjing.getText()) ||
                TextUtils.isEmpty(etTreeHeight.getText()) ||
                (TextUtils.isEmpty(etTreeName.getText()) && TextUtils.isEmpty(etTreeName.getHint())) ||
                (TextUtils.isEmpty(etTreeLatinName.getText()) && TextUtils.isEmpty(etTreeLatinName.getHint()))) {
            ToastUtils.showWarning("请将信息填写完整");
        } else {
            if (!isTreeNoUnique()) {
                ToastUtils.showError("保存失败，编号已存在");
                return;
            }
//            新建对象
            if (this.editMode == Constants.requestCodePlot) {
                // Only plot mode builds a fresh object; record mode writes the form onto the
                // TreeLayer received from the intent.
                treeLayer = new TreeLayer();
            }
            // Plot and quadrat come from VegeSearchActivity's static current selection, not from
            // the form's quadrat field, and the quadrat number is parsed as an int.
            treeLayer.setPlotNo(VegeSearchActivity.currentPlot.getNumber());
            treeLayer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
            treeLayer.setName(TextUtils.isEmpty(etTreeName.getText()) ? etTreeName.getHint().toString() : (etTreeName.getText().toString()));
            treeLayer.setLatinName(TextUtils.isEmpty(etTreeLatinName.getText()) ? etTreeLatinName.getHint().toString() : (etTreeLatinName.getText().toString()));
            treeLayer.setTreeNo(etTreeNo.getText().toString());
            treeLayer.setXiongjing(Double.parseDouble(etTreeXiongjing.getText().toString()));
            treeLayer.setTreeHeight(Double.parseDouble(etTreeHeight.getText().toString()));
            treeLayer.setRemark(etTreeRemark.getText().toString());
            // New entries use insert, which raises SQLiteConstraintException on a constraint
            // violation, reported as an existing number; edits use insertOrReplace to overwrite
            // the stored row.
            try {
                //添加到数据库
                if (editMode == Constants.requestCodePlot) {
//                    新建
                    GreenDaoManager.getInstance().getDaoSession().insert(treeLayer);
                } else {
                    GreenDaoManager.getInstance().getDaoSession().insertOrReplace(treeLayer);
                }
                setResult(RESULT_OK);
                ToastUtils.showSuccess("保存成功");
                finish();
            } catch (SQLiteConstraintException e) {
                ToastUtils.showError("保存失败，编号已存在");
                e.printStackTrace();
            }


        }
    }


    @OnClick({R.id.btn_back, R.id.buttonFunction, R.id.btn_tree_layer_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Save falls through into default, which only breaks; the function button also lands
            // in default and does nothing.
            case R.id.btn_tree_layer_save:
                saveTree();
            default:
                break;
        }

    }

    private void initData() {
//        此处根据列表中上一条记录进行设置
        nextTreeNo = 1;
        if (this.editMode == Constants.requestCodePlot) {
            int number;
            try {
                number = localTrees.size();
                if (number > 0) {
                    // The next number follows the last list entry: a last number of "7" gives 8.
                    // If that number isn't an integer, the exception comes before the names are
                    // read, so numbering stays at 1 and the hints stay empty.
                    nextTreeNo = Integer.parseInt(localTrees.get(number - 1).getTreeNo()) + 1;
                    lastTreeName = localTrees.get(number - 1).getName();
                    lastLatinName = localTrees.get(number - 1).getLatinName();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            etTreeNo.setText("" + (nextTreeNo));
            etTreeName.setHint(lastTreeName);
            etTreeLatinName.setHint(lastLatinName);
        }
    }
}
