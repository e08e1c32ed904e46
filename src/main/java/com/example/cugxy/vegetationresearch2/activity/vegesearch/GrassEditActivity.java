/*
 * Screen for adding or editing one herb-layer record in the current plot and quadrat, then saving
 * it to the local GreenDao database. onCreate binds the views, then initView reads the mode and,
 * for a new record, the JSON list of existing records, and initData proposes the next number and
 * the last name hints. A click on save runs saveLayer, which checks the form, fills a GrassLayer
 * and inserts it, or inserts or replaces it when editing. editMode, currentLayer and localList are
 * shared across these steps, so initView must run before initData and saveLayer.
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
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.GreenDaoManager;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GrassEditActivity extends BaseActivity {

    private final String logTag = GrassEditActivity.class.getSimpleName();

    /**
     * Set from the intent in initView; requestCodePlot means a new record and requestCodeRecord
     * means editing the one passed in.
     */
    private int editMode;

    /*表视图*/
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.et_quadrat_no)
    EditText etQuadratNo;
    @BindView(R.id.et_grass_no)
    EditText etGrassNo;
    @BindView(R.id.et_grass_name)
    EditText etGrassName;
    @BindView(R.id.et_grass_latin_name)
    EditText etGrassLatinName;
    @BindView(R.id.et_grass_num)
    EditText etGrassNum;
    @BindView(R.id.et_grass_height)
    EditText etGrassHeight;
    @BindView(R.id.et_grass_coverage)
    EditText etGrassCoverage;
    @BindView(R.id.et_grass_biomass)
    EditText etGrassBiomass;
    @BindView(R.id.et_grass_remark)
    EditText etGrassRemark;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;

    private TextWatcher textWatcher;

    /**
     * The previous record's names, shown as hints and used as the saved value when the matching
     * field is left empty.
     */
    private String lastName = "";
    private String lastLatinName = "";
    private int nextTreeNo;

    /**
     * In edit mode this is the object passed in the intent and is updated in place; in new mode
     * saveLayer replaces it with a fresh GrassLayer.
     */
    private GrassLayer currentLayer;
    /**
     * Stays empty unless a new record's intent carries "localList", so in edit mode the uniqueness
     * check has nothing to compare against.
     */
    private List<GrassLayer> localList = new ArrayList<>();


    private void showLayer(GrassLayer layer){

        etQuadratNo.setText("" + layer.getQuadratNo());
        etGrassNo.setText(layer.getTreeNo());
        // The number field is made read-only when editing, so the number the record was loaded
        // with is the one written back.
        etGrassNo.setFocusable(false);
        etGrassNo.setTextColor(Color.GRAY);
        etGrassName.setText(layer.getName());
        etGrassLatinName.setText(layer.getLatinName());
        etGrassNum.setText("" + layer.getNum());
        etGrassHeight.setText(Double.toString(layer.getAverageHeight()));
        etGrassCoverage.setText(Double.toString(layer.getCoverage()));
        etGrassBiomass.setText(Double.toString(layer.getBiomass()));
        etGrassRemark.setText(layer.getRemark());

    }


    /**
     * Compares the trimmed field text against every record in localList; for example with records
     * "1" and "2", a field of " 2 " returns false.
     */
    private Boolean isTreeNoUnique(){
        for(GrassLayer layer : localList){
            if(layer.getTreeNo().equals(etGrassNo.getText().toString().trim())){
                return false;
            }
        }
        return true;
    }


    private void saveLayer(){

        // The name and Latin name count as filled when either the text or the hint is present;
        // biomass and remark are optional.
        if(TextUtils.isEmpty(etGrassNo.getText())||
                TextUtils.isEmpty(etGrassNum.getText()) ||
                TextUtils.isEmpty(etGrassHeight.getText()) ||
                TextUtils.isEmpty(etGrassCoverage.getText()) ||
                (TextUtils.isEmpty(etGrassName.getText()) && TextUtils.isEmpty(etGrassName.getHint())) ||
                (TextUtils.isEmpty(etGrassLatinName.getText()) && TextUtils.isEmpty(etGrassLatinName.getHint()))){
            ToastUtils.showWarning("请将信息填写完整");
            return;
        }

        if(!isTreeNoUnique()){
            ToastUtils.showError("保存失败，编号已存在");
            return;
        }



        // Only new records get a fresh object; in edit mode the loaded one keeps its identity so
        // insertOrReplace overwrites it.
        if(editMode == Constants.requestCodePlot){
            currentLayer = new GrassLayer();
        }

        // Plot and quadrat always come from the static selection in VegeSearchActivity, not from
        // the quadrat field on the form.
        currentLayer.setPlotNo(VegeSearchActivity.currentPlot.getNumber());
        currentLayer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
        currentLayer.setTreeNo(etGrassNo.getText().toString());

        // When the name is left blank, the hint from initData, the previous record's name, is
        // saved instead.
        currentLayer.setName(TextUtils.isEmpty(etGrassName.getText()) ? etGrassName.getHint().toString() : etGrassName.getText().toString());
        currentLayer.setLatinName(TextUtils.isEmpty(etGrassLatinName.getText()) ? etGrassLatinName.getHint().toString() : etGrassLatinName.getText().toString());
        currentLayer.setNum(Integer.parseInt(etGrassNum.getText().toString()));
        currentLayer.setAverageHeight(Double.parseDouble(etGrassHeight.getText().toString()));
        currentLayer.setCoverage(Double.parseDouble(etGrassCoverage.getText().toString()));

        // Empty optional fields are skipped, so in edit mode the old biomass or remark remains on
        // the object.
        if(!TextUtils.isEmpty(etGrassBiomass.getText())) {
            currentLayer.setBiomass(Double.parseDouble(etGrassBiomass.getText().toString()));
        }

        if(!TextUtils.isEmpty(etGrassRemark.getText())){
            currentLayer.setRemark(etGrassRemark.getText().toString());
        }
        // A duplicate key from the database ends up in the same error message as the local number
        // check, and the screen stays open.
        try {
            if(editMode == Constants.requestCodePlot) {
                GreenDaoManager.getInstance().getDaoSession().insert(currentLayer);
            }else{
                GreenDaoManager.getInstance().getDaoSession().insertOrReplace(currentLayer);
            }
            ToastUtils.showSuccess("保存成功");
            // RESULT_OK tells the caller that a record was stored.
            setResult(RESULT_OK);
            finish();
        } catch(SQLiteConstraintException e){
            ToastUtils.showError("保存失败，编号已存在");
            e.printStackTrace();
        }
    }

    /**
     * Must run after initView, since it relies on editMode and localList being set; in edit mode
     * it leaves the form as showLayer filled it.
     */
    private void initData() {

        nextTreeNo = 1;

        if (editMode == Constants.requestCodePlot) {

            try {
                int size = localList.size();
                if(size > 0){
                    // The next number follows the last record in the list; for example a last
                    // number "7" proposes 8.
                    nextTreeNo = Integer.parseInt(localList.get(size - 1).getTreeNo()) + 1;
                    lastName = localList.get(size - 1).getName();
                    lastLatinName = localList.get(size -1).getLatinName();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            etGrassNo.setText(nextTreeNo + "");
            // Hints, not text, so the user sees the previous names but can type over them;
            // saveLayer falls back to the hint when the field is empty.
            etGrassName.setHint(lastName);
            etGrassLatinName.setHint(lastLatinName);

        }

    }

    /**
     * The cancel button is given its label but then hidden.
     */
    private void initView() {


        txtTopbar.setText("草本层调查表");
        buttonFunction.setText("取消");
        buttonFunction.setVisibility(View.GONE);


        if(getIntent() != null) {
            // With no mode extra, the screen defaults to creating a new record.
            editMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if(editMode == Constants.requestCodeRecord){
                // The record arrives as a serialized GrassLayer; showLayer fills every field from
                // it.
                currentLayer = (GrassLayer) getIntent().getSerializableExtra("grassLayer");
                showLayer(currentLayer);
            }else{
                Log.d(logTag, "initView: ");
                if(getIntent().hasExtra("localList")){
                    String localStr = getIntent().getStringExtra("localList");
                    Log.d(logTag, "initView: " + localStr);
                    // The list is sent as a JSON string and parsed with a TypeToken so Gson builds
                    // GrassLayer elements rather than untyped maps.
                    localList = new Gson().fromJson(localStr, new TypeToken<List<GrassLayer>>(){}.getType());
                }
            }
        }


        // One watcher instance is shared by the four numeric fields.
        textWatcher = new InputWatcher();
        etGrassNum.addTextChangedListener(textWatcher);
        etGrassHeight.addTextChangedListener(textWatcher);
        etGrassCoverage.addTextChangedListener(textWatcher);
        etGrassBiomass.addTextChangedListener(textWatcher);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grass_layer_edit);
        ButterKnife.bind(this);

        // initView has to come first because initData reads editMode and localList set there.
        initView();
        initData();


    }

    @OnClick({R.id.btn_back, R.id.btn_grass_layer_save, R.id.buttonFunction})
    public void onViewClicked(View view) {

        // buttonFunction is also routed here but has no case, so its clicks fall through without
        // effect.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_grass_layer_save:
                saveLayer();
                break;
        }
    }
}
