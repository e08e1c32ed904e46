/*
 * Screen for creating a research team or editing an existing one, then posting the form to the
 * server. onCreate binds views, initView picks edit or new mode from an intent extra and fills the
 * form, and initData parses a bundled province list and asynchronously fetches the user's
 * templates into templateList. Clicks on the date, area and template fields open a time picker, a
 * map screen answered in onActivityResult, or a bottom sheet. Each choice is written both to a
 * field (startDate, endDate, latitude/longitude, selectedTemplate) and to the visible text.
 * submitTeam checks the visible text and the two dates, then posts everything to the group
 * creation endpoint.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.ProvinceInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.TeamDetailBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;

import app.util.DateUtil;
import app.util.ToastUtils;
import app.util.HttpUtil;
import app.util.ResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTeamActivity extends BaseActivity {

    private final String TAG = NewTeamActivity.class.getSimpleName();

    /**
     * Outer index is the province, inner list holds that province's city names, in the order of
     * the parsed province list.
     */
    private List<List<String>> cityNames = new ArrayList<List<String>>();
    /**
     * Indexed in parallel with cityNames: province, then city, then that city's area names.
     */
    private List<List<List<String>>> cityAreas = new ArrayList<List<List<String>>>();


    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_team_name)
    EditText etTeamName;
    @BindView(R.id.et_team_research_time)
    EditText etTeamResearchTime;
    @BindView(R.id.et_team_area)
    EditText etTeamArea;
    @BindView(R.id.et_team_describe)
    EditText etTeamDescribe;
    @BindView(R.id.rg_team_content)
    RadioGroup rgTeamContent;
    @BindView(R.id.et_research_model)
    EditText etResearchModel;
    @BindView(R.id.rg_team_type)
    RadioGroup rgTeamType;
    @BindView(R.id.rb_team_sample)
    RadioButton rbTeamSample;
    @BindView(R.id.rb_team_quadrat)
    RadioButton rbTeamQuadrat;
    @BindView(R.id.rb_team_public)
    RadioButton rbTeamPublic;
    @BindView(R.id.rb_team_private)
    RadioButton rbTeamPrivate;
    @BindView(R.id.et_team_research_time2)
    EditText etTeamResearchTime2;

    private TimePickerView startTimePicker, endTimePicker;
    /**
     * Set by the pickers or by showTeamDetail; submitTeam compares them, while the text fields
     * only gate on being non-empty.
     */
    private Date startDate, endDate;

    /**
     * Holds Constants.requestCodeRecord for edit mode; any other value means a new team.
     */
    private int openMode;
    MiniLoadingDialog loadingDialog;
    /**
     * Only set in edit mode; its presence makes submitTeam send the team's uuid.
     */
    TeamDetailBean teamDetail;

    // 默认的地图中心坐标
    private double latitude = 39.908991, longitude = 116.395390;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initView, which
        // reads the bound fields.
        setContentView(R.layout.activity_new_team);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initView() {
        buttonFunction.setVisibility(View.GONE);
        loadingDialog = WidgetUtils.getMiniLoadingDialog(this);
        loadingDialog.updateMessage("上传中");
        if (getIntent() != null) {
            // When the extra is absent the default is requestCodeRecord, so the screen falls into
            // edit mode and reads teamDetailBean from the intent.
            openMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
            if (openMode == Constants.requestCodeRecord) {
                txtTopbar.setText("编辑");
                teamDetail = (TeamDetailBean) getIntent().getSerializableExtra("teamDetailBean");
                showTeamDetail(teamDetail);
            } else {
                txtTopbar.setText("新建");
                // New teams start with the quadrat and public options selected.
                rbTeamQuadrat.setChecked(true);
                rbTeamPublic.setChecked(true);
            }
        }
    }

    /**
     * A failure reading or parsing province.json is only printed, and loadTemplates still runs.
     */
    private void initData() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ProvinceInfo>>() {
            }.getType();
            List<ProvinceInfo> list = gson.fromJson(com.xuexiang.xutil.resource.ResourceUtils.readStringFromAssert("province.json"), type);
            loadProvinces(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadTemplates();
    }

    /**
     * Any exception, such as a null team or a timestamp shorter than ten characters, is caught and
     * printed, leaving the fields filled so far.
     */
    private void showTeamDetail(TeamDetailBean team) {
        Log.d(TAG, "showTeamDetail: " + new Gson().toJson(team));
        try {
            etTeamName.setText(team.getName());
            // Only the first ten characters of the server timestamp are shown, while startDate
            // below is parsed from the full string.
            etTeamResearchTime.setText(team.getStart_time().substring(0, 10));
            etTeamResearchTime2.setText(team.getEnd_time().substring(0, 10));
            startDate = DateUtil.parseDateTime(team.getStart_time());
            endDate = DateUtil.parseDateTime(team.getEnd_time());
            etTeamArea.setText(team.getArea_id());
            etTeamDescribe.setText(team.getDiscripe());
            rbTeamQuadrat.setChecked(true);
            // Only the first entry of data_type is checked; if it is not the sample label, or the
            // array is null, the quadrat option is selected.
            if (team.getData_type() != null && team.getData_type()[0].equals("样点")) {
                rbTeamSample.setChecked(true);
                rbTeamQuadrat.setChecked(false);
            } else {
                rbTeamSample.setChecked(false);
                rbTeamQuadrat.setChecked(true);
            }
            rbTeamPublic.setChecked(team.getB_pub());
            rbTeamPrivate.setChecked(!team.getB_pub());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a province with city A (areas x, y) and city B (no areas) adds [A, B] to cityNames
     * and [[x, y], [""]] to cityAreas.
     */
    private void loadProvinces(List<ProvinceInfo> list) {
        for (ProvinceInfo province : list) {
            List<String> provinceCities = new ArrayList<String>();
            List<List<String>> provinceAreas = new ArrayList<List<String>>();
            for (ProvinceInfo.City city : province.getCityList()) {
                provinceCities.add(city.getName());
                List<String> areas = new ArrayList<>();
                // A city with a null or empty area list gets a single empty-string entry, so every
                // city contributes exactly one non-empty list.
                if (city.getArea() != null && city.getArea().size() != 0) {
                    areas.addAll(city.getArea());
                } else {
                    areas.add("");
                }
                provinceAreas.add(areas);
            }
            cityNames.add(provinceCities);
            cityAreas.add(provinceAreas);
        }
    }


    private void showStartTimePicker() {
        // The picker is built on first use and reused afterwards, so it keeps its last position
        // between openings.
        if (startTimePicker == null) {
            // The confirm callback receives the chosen Date; the selection-change listener only
            // logs.
            TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, (date, v) -> setStartTime(date));
            pickerBuilder.setTimeSelectChangeListener(date -> {
                Log.d("pvTime", "onTimeSelectChanged");
            });
            pickerBuilder.setTitleText("日期选择");
            startTimePicker = pickerBuilder.build();
        }
        startTimePicker.show();
    }

    private void showEndTimePicker() {
        if (endTimePicker == null) {
            TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, (date, v) -> setEndTime(date));
            pickerBuilder.setTimeSelectChangeListener(date -> {
                Log.d("pvTime", "onTimeSelectChanged");
            });
            pickerBuilder.setTitleText("日期选择");
            endTimePicker = pickerBuilder.build();
        }
        endTimePicker.show();
    }


    /**
     * Keeps the full Date for the order check in submitTeam and shows it as text in the DateUtils
     * yyyyMMdd format.
     */
    private void setStartTime(Date time) {

        startDate = time;
        etTeamResearchTime.setText(com.xuexiang.xutil.data.DateUtils.date2String(time, com.xuexiang.xutil.data.DateUtils.yyyyMMdd.get()));
    }

    private void setEndTime(Date time) {

        endDate = time;
        etTeamResearchTime2.setText(com.xuexiang.xutil.data.DateUtils.date2String(time, com.xuexiang.xutil.data.DateUtils.yyyyMMdd.get()));
    }


    @OnClick({R.id.et_team_research_time, R.id.et_team_area, R.id.btn_back, R.id.et_research_model, R.id.btn_team_save, R.id.et_team_research_time2})
    public void onViewClicked(View view) {
        // Dispatches by view id for the six views that the binder wired to this method; an
        // unmatched id does nothing.
        switch (view.getId()) {
            case R.id.et_team_research_time: {
                showStartTimePicker();
                break;
            }
            case R.id.et_team_area: {
                openMapPicker();
                break;
            }
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.et_research_model: {
                showTemplatePicker();
                break;
            }
            case R.id.btn_team_save: {
                submitTeam();
                break;
            }
            case R.id.et_team_research_time2: {
                showEndTimePicker();
                break;
            }
        }
    }

    /**
     * Passes the current coordinates, which start at the default and then follow each pick, so a
     * repeated pick opens at the last chosen point.
     */
    private void openMapPicker() {
        Intent intent = new Intent(this, MapGPSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putBoolean("isLocalRecord", true);
        bundle.putBoolean("isCreateTeam", true);
        intent.putExtras(bundle);
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * The check covers name, both dates, area and template text; description may be empty.
     */
    private void submitTeam() {
        if (TextUtils.isEmpty(etTeamName.getText()) || TextUtils.isEmpty(etTeamResearchTime.getText())
                || TextUtils.isEmpty(etTeamResearchTime2.getText()) || TextUtils.isEmpty(etTeamArea.getText())
                || TextUtils.isEmpty(etResearchModel.getText())) {
            ToastUtils.showWarning("请将信息填写完整");
        } else {
            // Date.compareTo returns 1 only when startDate is later than endDate; equal dates
            // pass.
            if (startDate.compareTo(endDate) == 1) {
                ToastUtils.showWarning("开始时间不能大于结束时间");
                return;
            }
            loadingDialog.show();
            Map<String, String> params = new HashMap<>();
            // The same create_group endpoint is used for both modes; only an edit sends the
            // existing team's id as uuid.
            if (teamDetail != null) {
                params.put("uuid", teamDetail.getId());
            }
            params.put("img_uuid", "");
            params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
            params.put("name", etTeamName.getText().toString());
            params.put("discripe", etTeamDescribe.getText().toString());
            params.put("area_id", etTeamArea.getText().toString());
            // Reads the template object chosen in showTemplatePicker; the template text field
            // being non-empty is the only precondition checked before this.
            params.put("tempate_id", selectedTemplate.get("id").getAsString());
            // The server receives the strings True or False, taken from the public radio button.
            params.put("b_pub", rbTeamPublic.isChecked() ? "True" : "False");
            // Sends the label matching the checked radio button: the sample label if rbTeamSample
            // is checked, otherwise the quadrat label.
            params.put("data_type", rbTeamSample.isChecked() ? "样点" : "样方");
            params.put("start_time", etTeamResearchTime.getText().toString());
            params.put("end_time", etTeamResearchTime2.getText().toString());
            params.put("matedata", "");
            Log.d(TAG, "createNewTeam: " + selectedTemplate.get("id").getAsString());
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            postFormBuilder.params(params);
            postFormBuilder.url(HttpUtil.BASE_URL + "/group/create_group");
            // The callback dismisses the loading dialog on both the response and the error path,
            // so it never stays open after the request finishes.
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    loadingDialog.dismiss();
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        // The body first goes through ResponseUtil.parse; a missing status or msg
                        // key, or bad JSON, lands in the JSONException branch with the generic
                        // retry message.
                        JSONObject obj = new JSONObject(ResponseUtil.parse(response));
                        int status = obj.getInt("status");
                        String msg = obj.getString("msg");
                        Log.d(TAG, "onResponse: " + status);

                        // Status 1 means success and closes the screen; any other status keeps the
                        // form and shows the server's msg.
                        if (status == 1) {
                            ToastUtils.showSuccess("添加成功");
                            finish();
                        } else {
                            ToastUtils.showError("添加失败" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showError(getString(R.string.common_net_try));
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    ToastUtils.showError(e.toString());
                }
            });

        }
    }

    /**
     * Filled by loadTemplates; the sheet's item positions match these indices because items are
     * added in list order.
     */
    List<JsonObject> templateList = new ArrayList<>();
    /**
     * Stays null until the user picks a template in the sheet.
     */
    JsonObject selectedTemplate = null;

    private void showTemplatePicker() {
        // An empty list, including when the request has not returned yet, shows a warning instead
        // of the sheet.
        if (templateList.size() == 0) {
            ToastUtils.showWarning("没有可用的调查模板，请到网页端创建");
            return;
        }
        BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(this);
        for (JsonObject data : templateList) {
            builder.addItem(data.get("name").getAsString());
        }
        builder.setIsCenter(true);
        builder.setOnSheetItemClickListener((dialog, view, position, name) -> {
            dialog.dismiss();
            Log.d(TAG, "showResearchTeam: " + position + ":" + name);
            etResearchModel.setText(name);
            // The clicked position indexes templateList directly, so the visible name and the
            // stored object always come from the same entry.
            selectedTemplate = templateList.get(position);
        }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode : " + requestCode);
        // Only a successful return from the map screen started with code 101 is handled; a cancel
        // keeps the previous coordinates.
        if (101 == requestCode && RESULT_OK == resultCode) {
            Bundle dataBundle = data.getExtras(); // 这个Bundle中有intent中的值
            // Formatting with Locale.US keeps a dot as the decimal separator so Double.valueOf can
            // parse it; for example 30.1234567 becomes 30.123457.
            latitude = Double.valueOf(String.format(Locale.US, "%.6f", dataBundle.getDouble("latitude")));//保留位小数
            longitude = Double.valueOf(String.format(Locale.US, "%.6f", dataBundle.getDouble("longitude")));
            // The area text is longitude first, then latitude, joined by a comma; submitTeam sends
            // it unchanged as area_id.
            etTeamArea.setText(longitude + "," + latitude);
        }
    }

    /**
     * Requests the first page of up to 100 templates, so at most 100 appear in the picker.
     */
    private void loadTemplates() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("page", "1");
        params.put("page_size", "100");

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/plot/template_list");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "getModelData:onResponse: " + response);

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                gsonBuilder.create();

                try {
                    JsonParser parser = new JsonParser();
                    // Unlike submitTeam, the raw response is parsed directly; a JSON syntax error
                    // or a non-object value is caught below, and only those two exception types
                    // are handled.
                    JsonElement element = parser.parse(response);
                    JsonObject obj = element.getAsJsonObject();
                    int status = obj.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        JsonArray array = obj.getAsJsonObject("data").getAsJsonArray("items");
                        Log.d(TAG, "onResponse: " + array.size());
                        // Clearing first means a repeated response replaces the list instead of
                        // appending duplicates.
                        templateList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject template = array.get(i).getAsJsonObject();
                            templateList.add(template);
                        }
                    } else {
                        // A status other than 1 shows the server's message and leaves templateList
                        // unchanged.
                        ToastUtils.showError(obj.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only logs and toasts, so templateList stays empty and the
                // picker later shows its warning.
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }
}
