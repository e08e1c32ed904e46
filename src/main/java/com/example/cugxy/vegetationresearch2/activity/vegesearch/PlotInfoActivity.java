/*
 * Shows a form for a new vegetation plot and saves it through the GreenDao session. The form is
 * prefilled with the current user as researcher and, if fine location is granted, with GPS
 * latitude and longitude. onCreate binds the views and calls initData, which loads the province,
 * city and district tree from an asset into three parallel lists and starts location updates;
 * initView then sets the title. Clicks reach onViewClicked, which opens the area or date picker or
 * calls savePlot. The pickers write their choice back into the form. The location listener stops
 * updates after its first fix, and onDestroy removes it again.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteConstraintException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ProvinceInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.util.ToastUtils;
import com.xuexiang.xutil.resource.ResourceUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlotInfoActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)          TextView txtTopbar;
    @BindView(R.id.buttonFunction)      Button buttonFunction;
    @BindView(R.id.et_plot_name)        EditText etPlotName;
    @BindView(R.id.et_plot_no)          EditText etPlotNo;
    @BindView(R.id.et_plot_vege_type)   EditText etPlotVegeType;
    @BindView(R.id.et_plot_area)        EditText etPlotArea;
    @BindView(R.id.et_plot_lat)         EditText etPlotLat;
    @BindView(R.id.et_plot_lng)         EditText etPlotLng;
    @BindView(R.id.et_plot_alt)         EditText etPlotAlt;
    @BindView(R.id.et_plot_slope)       EditText etPlotSlope;
    @BindView(R.id.et_plot_aspect)      EditText etPlotAspect;
    @BindView(R.id.et_plot_topography)  EditText etPlotTopography;
    @BindView(R.id.et_plot_slope_pt)    EditText etPlotSlopePt;
    @BindView(R.id.et_plot_soil_type)   EditText etPlotSoilType;
    @BindView(R.id.et_plot_researcher)  EditText etPlotResearcher;
    @BindView(R.id.et_plot_research_time)   EditText etPlotResearchTime;
    @BindView(R.id.btn_plot_save)       Button btnPlotSave;

    /**
     * 城市选择器相关
     */
    private List<ProvinceInfo> provinces = new ArrayList<>();
    /**
     * cityNames.get(p) holds the city names of provinces.get(p), and areaNames.get(p).get(c) holds
     * that city's districts; loadProvinceData keeps all three lists index-aligned.
     */
    private List<List<String>> cityNames = new ArrayList<>();
    private List<List<List<String>>> areaNames = new ArrayList<>();

    /**
     * Set in initData before the permission check, so it is non-null in onDestroy even when
     * updates were never requested.
     */
    LocationManager locationManager;

    /**
     * 时间选择器
     */
    private com.xuexiang.xui.widget.picker.widget.TimePickerView timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_info);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, since it may write the latitude and longitude fields.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops GPS updates when the screen closes before any fix has arrived.
        locationManager.removeUpdates(locationListener);
    }

    private void initData(){
        try {
            //load全国地区数据
            String json = ResourceUtils.readStringFromAssert("province.json");
            Type type = new TypeToken<List<ProvinceInfo>>() {}.getType();
            List<ProvinceInfo> provinceList = new Gson().fromJson(json, type);
            loadProvinceData(provinceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取经纬度
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns before registering the listener unless precise location is granted: the GPS
        // provider refuses approximate location alone. Latitude and longitude then have to be
        // typed by hand.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached fix fills the fields at once; the first new fix below replaces it.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            etPlotLat.setText(""+lastLocation.getLatitude());
            etPlotLng.setText(""+lastLocation.getLongitude());
        }
        // Asks for fixes every 2000 ms or every 10 m of movement; the listener removes itself
        // after the first one, so only one fresh fix is written.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                2000L, 10.0F, locationListener);
    }

    private void initView(){
        txtTopbar.setText("添加样地信息");
        buttonFunction.setVisibility(View.INVISIBLE);
        etPlotResearcher.setText(MyApplication.getInstance().getCurrentUser().getmUserId());
    }

    /**
     * A field initializer, so it already exists when initData passes it to requestLocationUpdates.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            etPlotLat.setText(""+location.getLatitude());
            etPlotLng.setText(""+location.getLongitude());
            // After the first fix, later movement no longer overwrites coordinates the user may
            // have edited.
            locationManager.removeUpdates(locationListener);
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onProviderDisabled(String provider) { }
    };

    /**
     * Builds the parallel lists the options picker needs for each province. A city with a null or
     * empty district list gets a single "" entry, so option3 index 0 always exists. For such a
     * city the picked address ends in "-", as in province-city-.
     */
    private void loadProvinceData(List<ProvinceInfo> provinceList) {
        // provinces is the same list the picker shows; each item supplies its first-column text
        // through getPickerViewText.
        provinces = provinceList;
        for (ProvinceInfo province : provinceList){
            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();
            List<ProvinceInfo.City> cityList = province.getCityList();
            for (ProvinceInfo.City city : cityList){
                cities.add(city.getName());
                List<String> areaList = new ArrayList<>();
                if (city.getArea() == null || city.getArea().size() == 0){
                    areaList.add("");
                }else {
                    areaList.addAll(city.getArea());
                }
                areas.add(areaList);
            }
            cityNames.add(cities);
            areaNames.add(areas);
        }
    }

    @OnClick({R.id.btn_back,R.id.btn_plot_save,R.id.buttonFunction,
            R.id.et_plot_area,R.id.et_plot_research_time})
    public void onViewClicked(View view) {
        // buttonFunction is routed here but has no case, so its clicks do nothing; initView also
        // makes it invisible.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_plot_save:
                savePlot();
                break;
            case R.id.et_plot_area:
                showAreaPicker();
                break;
            case R.id.et_plot_research_time:
                showDatePicker();
                break;
        }
    }

    /**
     * 城市选择器 初始定位到北京下的东城区
     */
    private int[] findBeijingIndexes(){
        // Each slot stays 0 unless its match is found, so a missing entry falls back to the first
        // item of that column. For example, a province at index 2 with its city at 0 but no
        // matching district gives {2,0,0}.
        int[] returnVal = new int[3];
        for (int i = 0; i < provinces.size(); i++){ //找地在向量中的下标
            ProvinceInfo province = provinces.get(i);
            if ("北京市".equals(province.getName())){
                returnVal[0] = i; //北京市在向量中的下标
                for (int j = 0; j < province.getCityList().size(); j++){ //找下标
                    ProvinceInfo.City city = province.getCityList().get(j);
                    if ("北京市".equals(city.getName())){
                        returnVal[1] = j; //北京市在city向量中的下标
                        for (int k = 0; k < city.getArea().size(); k++){ //找下标
                            if ("东城区".equals(city.getArea().get(k))){
                                returnVal[2] = k; //东城在area向量中的下标
                                return returnVal;
                            }
                        }
                        // Reached when the city matches but no district does, leaving index 0 for
                        // the district.
                        return returnVal;
                    }
                }
                return returnVal;
            }
        }
        return returnVal;
    }

    /**
     * 显示区域选择器
     */
    private void showAreaPicker() {
        // 选项选择器
        try {
            int[] beijingIndex = findBeijingIndexes(); //刷新地区下标

            com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder areapickerViewBuilder = new com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder(this,
                    (v, options1, option2, option3) -> {
                        String address = provinces.get(options1).getPickerViewText()  //获取省
                                + "-" + cityNames.get(options1).get(option2)  //获取城市
                                + "-" + areaNames.get(options1).get(option2).get(option3);  //获取地区
                        etPlotArea.setText(address);
                        return false;
                    });

            areapickerViewBuilder.setTitleText("城市选择");
            areapickerViewBuilder.setDividerColor(0xFF000000);
            areapickerViewBuilder.isRestoreItem(true);
            areapickerViewBuilder.setTextColorCenter(0xFF000000);
            areapickerViewBuilder.setContentTextSize(20);
            areapickerViewBuilder.isDialog(false);
            // Opens the picker on the indexes found above.
            areapickerViewBuilder.setSelectOptions(beijingIndex[0],beijingIndex[1],beijingIndex[2]);
            com.xuexiang.xui.widget.picker.widget.OptionsPickerView pickerView =  areapickerViewBuilder.build();
            // The three lists must stay index-aligned as loadProvinceData builds them, or one
            // selection would join names from different provinces.
            pickerView.setPicker(provinces, cityNames, areaNames);
            pickerView.show();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.error("数据异常，请选择自定义区域");
        }
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        if (timePicker == null) {
            // savePlot parses this text with "yyyy-MM-dd", the pattern of DateUtils.yyyyMMdd.
            com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder timepickerViewBuilder = new com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder(this, (date, v) -> etPlotResearchTime.setText(com.xuexiang.xutil.data.DateUtils.date2String(date, com.xuexiang.xutil.data.DateUtils.yyyyMMdd.get())));
            // Only logs; the field text changes only on confirmation, through the callback above.
            timepickerViewBuilder.setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"));
            timepickerViewBuilder.setTitleText("日期选择");
            timePicker = timepickerViewBuilder.build();
        }
        timePicker.show();
    }

    /**
     * 保存
     */
    private void savePlot(){
        // Every field is required. Only emptiness is checked here; numeric fields are parsed
        // below, and a text that is no number is refused with a message.
        if (TextUtils.isEmpty(etPlotName.getText())||
                TextUtils.isEmpty(etPlotNo.getText())||
                TextUtils.isEmpty(etPlotVegeType.getText())||
                TextUtils.isEmpty(etPlotArea.getText())||
                TextUtils.isEmpty(etPlotLng.getText())||
                TextUtils.isEmpty(etPlotLat.getText())||
                TextUtils.isEmpty(etPlotAlt.getText())||
                TextUtils.isEmpty(etPlotTopography.getText())||
                TextUtils.isEmpty(etPlotSlope.getText())||
                TextUtils.isEmpty(etPlotAspect.getText())||
                TextUtils.isEmpty(etPlotSlopePt.getText())||
                TextUtils.isEmpty(etPlotSoilType.getText())||
                TextUtils.isEmpty(etPlotResearcher.getText())||
                TextUtils.isEmpty(etPlotResearchTime.getText())){
            // Nothing is built or saved, and the form stays open with what was typed.
            ToastUtils.warning("请将信息填写完整");
        }else {
            Plot newPlot = new Plot();
            newPlot.setId("");
            newPlot.setName(etPlotName.getText().toString().trim());
            newPlot.setNumber(etPlotNo.getText().toString().trim());
            newPlot.setVegetation_type(etPlotVegeType.getText().toString().trim());
            newPlot.setArea(etPlotArea.getText().toString().trim());
            try {
                // Longitude and latitude are parsed without trim, unlike slope, but
                // Double.parseDouble ignores leading and trailing whitespace, so " 114.3 " still
                // parses to 114.3.
                newPlot.setLon(Double.parseDouble(etPlotLng.getText().toString()));
                newPlot.setLat(Double.parseDouble(etPlotLat.getText().toString()));
                newPlot.setAltitude(Double.parseDouble(etPlotAlt.getText().toString()));
                newPlot.setTopography(etPlotTopography.getText().toString().trim());
                newPlot.setSlope(Double.parseDouble(etPlotSlope.getText().toString().trim()));
            } catch (NumberFormatException e) {
                // Returning here inserts nothing and keeps all input; the setters that already ran
                // only touched the unsaved newPlot.
                ToastUtils.warning("经度、纬度、海拔和坡度须填写数字");
                return;
            }
            newPlot.setAspect(etPlotAspect.getText().toString().trim());
            newPlot.setSlope_pt(etPlotSlopePt.getText().toString().trim());
            newPlot.setSoil_type(etPlotSoilType.getText().toString().trim());
            newPlot.setResearcher_id(etPlotResearcher.getText().toString().trim());
            // The template id comes from the shared research session, not from the form.
            newPlot.setTempate_id(ResearchSession.getInstance().getTemplateId());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date studyDate;
            try {
                // The pattern matches the date picker's output. If parsing fails, the exception is
                // only logged, research_time stays unset, and the insert still goes ahead.
                studyDate = dateFormat.parse(etPlotResearchTime.getText().toString().trim());
                newPlot.setResearch_time(studyDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            newPlot.setPhoto_info(null);
            newPlot.setMatedata(null);
            // currentGroupId takes precedence over the session data key. If both are "", group_id
            // is left unset (the key is null when a draft is edited).
            if (!TextUtils.isEmpty(VegeSearchActivity.currentGroupId)){
               newPlot.setGroup_id(VegeSearchActivity.currentGroupId);
            }else if (!TextUtils.isEmpty(ResearchSession.getInstance().getDataKey())){
                newPlot.setGroup_id(
                        ResearchSession.getInstance().getDataKey());
            }
            try {
                // Any exception from the insert skips setResult, the success toast and finish, so
                // the screen stays open for correction.
                GreenDaoManager.getInstance().getDaoSession().insert(newPlot);
                // RESULT_OK is set before finish so the calling screen can see that a plot was
                // stored.
                setResult(RESULT_OK);
                ToastUtils.success("保存成功");
                finish();
            }catch (android.database.sqlite.SQLiteConstraintException e){
                ToastUtils.error("保存失败，样地名或样地号已存在");
                e.printStackTrace();
            }catch (Exception e){
                // Any other failure gets a generic message, and the form stays open.
                ToastUtils.error("保存失败");
                e.printStackTrace();
            }
        }
    }
}
