/*
 * Shows one research team's details: leader, name, date range, description, a map marker at the
 * team's location, its members in a grid, a first quadrat record, and, for the leader, a count of
 * pending join applications. onCreate binds views, sets up the member list and the map; onResume
 * then calls initData each time the screen returns, which reads the team id and mode from the
 * intent and issues GET requests for the team detail and, in normal mode, the quadrat list. The
 * detail response fills teamDetail, which gates most click handling, and triggers the applications
 * request when the current user is the leader. Clicks route through onViewClicked to editing,
 * member listing, data search or a share request.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchListActivity;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.TeamDetailBean;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.UserApplicationInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.Users;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.QuadratsBean;
import com.example.cugxy.vegetationresearch2.widget.dialog.ShareClipDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.team.adapter.ResearchTeamMemberAdapter;
import app.util.HttpUtil;
import app.util.ToastUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamDetailActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.rv_team_members)
    RecyclerView rvTeamMembers;
    @BindView(R.id.tv_team_leader)
    TextView tvTeamLeader;
    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.tv_team_time)
    TextView tvTeamTime;
    @BindView(R.id.iv_team_img)
    ImageView ivTeamImg;
    @BindView(R.id.tv_team_describe)
    TextView tvTeamDescribe;
    @BindView(R.id.tv_team_applicants_num)
    TextView tvTeamApplicantsNum;
    @BindView(R.id.tv_research_no)
    TextView tvResearchNo;
    @BindView(R.id.tv_research_area)
    TextView tvResearchArea;
    @BindView(R.id.tv_research_time)
    TextView tvResearchTime;
    @BindView(R.id.rl_team_research)
    RelativeLayout rlTeamResearch;
    @BindView(R.id.iv_team_members)
    ImageView ivTeamMembers;
    @BindView(R.id.iv_team_leader_img)
    ImageView ivTeamLeaderImg;
    @BindView(R.id.cv_team_research)
    ConstraintLayout cvTeamResearch;
    @BindView(R.id.iv_team_members_add)
    ImageView ivTeamMembersAdd;
    /**
     * Backing list handed to the adapter in initView; setMembers clears and refills this same
     * instance so the adapter sees the change without being replaced.
     */
    private List<User> members = new ArrayList<>();
    LinearLayoutManager layoutManager;
    private ResearchTeamMemberAdapter adapter;
    /**
     * The map view's lifecycle is driven by hand: onCreate forwards the saved state to it and
     * onDestroy forwards destruction.
     */
    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Marker from the most recent showTeamDetail, kept so a reload can remove it before adding the
     * next one.
     */
    private Marker teamMarker;
    private final String logTag = MyTeamDetailActivity.class.getSimpleName();
    /**
     * Stays normal unless the launching intent carries a type extra; any other value hides the
     * member icons and skips the quadrat request and card.
     */
    private String mode = "normal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_team_detail);
        // Views must be bound before initView, which writes to several bound fields; the map is
        // looked up separately because it is not a bound field.
        ButterKnife.bind(this);

        initView();
        mapView = findViewById(R.id.map_team_search);
        // The map view must receive the saved state here before getMap is used below.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not once, so changes made in screens opened from here
        // show on return; each reload repeats all requests.
        initData();
    }

    /**
     * Receives the addShare response started by applyJoinTeam. On status 1 it stores the returned
     * share_id, puts a text built from it on the clipboard and shows a dialog; any other status
     * shows a failure toast, and a missing field raises JSONException, which shows the
     * retry-network toast.
     */
    private JsonHttpResponseHandler shareHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject response) {
            ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    JSONObject data = response.getJSONObject("data");
                    String shareId = (String) data.get("share_id");
                    mmkv.putString("shareId", shareId);
                    Log.d("ZZZ", "add share success " + shareId);

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clipboard text is the share id behind a fixed prefix; for example id abc
                    // gives type:9?shareId:abc.
                    ClipData clipData = ClipData.newPlainText("lable", "type:9?shareId:" + shareId);
                    clipboard.setPrimaryClip(clipData);

                    ShareClipDialog dialog = new ShareClipDialog();
                    dialog.show(getFragmentManager(), "share_poi_dialog");
                } else {
                    ToastUtil.showShort(MyApplication.getContext(), "分享失败，请稍后再试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShort(MyApplication.getContext(), getString(R.string.common_net_try));
            }
        }
    };

    /**
     * Null until the group_detail request returns status 1. Until then every button but back does
     * nothing.
     */
    TeamDetailBean teamDetail;

    @OnClick({R.id.buttonFunction, R.id.btn_back, R.id.iv_team_members,
            R.id.iv_team_members_add, R.id.rl_team_research, R.id.iv_team_more})
    public void onViewClicked(View view) {
        Intent intent;
        // Back must work before the detail loads, so it alone bypasses the check; the check also
        // keeps teamDetail non-null for every case below that reads it.
        if (teamDetail == null && view.getId() != R.id.btn_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.buttonFunction:
                openEditTeam();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_team_members:
                intent = new Intent(MyTeamDetailActivity.this, TeamMembersActivity.class);
                // The whole detail object goes to the member list as an extra, so TeamDetailBean
                // must be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("teamDetail", teamDetail);
                startActivity(intent);
                break;
            case R.id.iv_team_members_add:
                // This icon starts applyJoinTeam, which sends a share request and lets
                // shareHandler deal with the reply.
                applyJoinTeam();
                break;
            case R.id.rl_team_research:
                break;
            case R.id.iv_team_more:
                // 搜索该团队的数据
                intent = new Intent(MyTeamDetailActivity.this, VegeSearchListActivity.class);
                // teamId is set by initData, which runs before any detail response can make
                // teamDetail non-null.
                intent.putExtra("group_id", teamId);
                intent.putExtra("group_name", teamDetail.getName());
                startActivity(intent);
                break;
        }
    }

    private void openEditTeam() {
        // Reachable only once buttonFunction is visible, which showTeamDetail allows for the
        // leader alone.
        Intent intent = new Intent(MyTeamDetailActivity.this, NewTeamActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        intent.putExtra("teamDetailBean", teamDetail);
        startActivity(intent);
    }

    private void applyJoinTeam() {
        // A team status of 1 stops here with a notice and sends nothing.
        if (teamDetail.getStatus() == 1) {
            ToastUtils.showNotice("该项目已结束");
            return;
        }
        // The body names the current user, the team id and the team name. If a put throws
        // JSONException, addShare is never reached and the error is only printed.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", MyApplication.getInstance().getCurrentUser().getmUserId());
            params.put("teamId", teamDetail.getId());
            params.put("teamName", teamDetail.getName());
            ApiClient.addShare(this, params, shareHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String teamId;

    private void initData() {
        // teamId and mode are reread from the same intent on every resume.
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("id");
            if (getIntent().hasExtra("type")) {
                mode = getIntent().getStringExtra("type");
            }
            // Any mode other than normal hides the member-list and add icons; INVISIBLE keeps
            // their space in the layout.
            if (!mode.equals("normal")) {
                ivTeamMembers.setVisibility(View.INVISIBLE);
                ivTeamMembersAdd.setVisibility(View.INVISIBLE);
            }
            Log.d(logTag, "initData: "+teamId);
            // Detail is always requested, quadrats only in normal mode; the two requests are
            // independent and their responses may arrive in either order.
            loadTeamDetail(teamId);
            if (mode.equals("normal")) {
                loadQuadrats(teamId);
            }
        }
    }

    private void initView() {
        txtTopbar.setText("详情");
        buttonFunction.setText("编辑");
        // Edit stays hidden until showTeamDetail finds that the current user is the leader.
        buttonFunction.setVisibility(View.GONE);

        adapter = new ResearchTeamMemberAdapter(this, members);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeamMembers.setLayoutManager(layoutManager);
        // This second call replaces the horizontal linear manager set just above, so members
        // appear in a vertical staggered grid of four columns.
        rvTeamMembers.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        rvTeamMembers.setItemAnimator(new DefaultItemAnimator());
        rvTeamMembers.setAdapter(adapter);
        // Both item callbacks are empty, so tapping or long-pressing a member does nothing.
        adapter.setListener(new ResearchTeamMemberAdapter.ResearchTeamMemberActionListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });


    }

    private void showTeamDetail(TeamDetailBean teamDetail) {
        Gson gson = new Gson();
        Log.d(logTag, "showDetailInfo: " + gson.toJson(teamDetail));
        // Leadership is decided by comparing user names, not ids; the same comparison at the end
        // decides whether applications are loaded.
        User user = MyApplication.getInstance().getCurrentUser();
        // 对于队长，显示修改按钮
        if (user.getmUserName().equals(teamDetail.getPrincipal_name())) {
            buttonFunction.setVisibility(View.VISIBLE);
        }
        tvTeamLeader.setText(teamDetail.getPrincipal_name());
        tvTeamName.setText(teamDetail.getName());
        try {
            // Each time keeps its first 10 characters and an empty value gives an empty side, e.g.
            // only a start gives "start~". A non-empty value shorter than 10 throws, which the
            // catch absorbs, leaving the previous text.
            String startDate = TextUtils.isEmpty(teamDetail.getStart_time()) ? "" : teamDetail.getStart_time().substring(0, 10);
            String endDate = TextUtils.isEmpty(teamDetail.getEnd_time()) ? "" : teamDetail.getEnd_time().substring(0, 10);
            tvTeamTime.setText(startDate + "~" + endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTeamDescribe.setText(teamDetail.getDiscripe());
        // Fixed default center, kept when area_id is empty, has no comma, or fails to parse as
        // numbers.
        LatLng center = new LatLng(39.904989, 116.405285);
        if (!TextUtils.isEmpty(teamDetail.getArea_id())) {
            // area_id 的格式为 "经度,纬度"
            String[] lngLat = teamDetail.getArea_id().split(",");
            try {
                if (lngLat.length>1) {
                    // area_id holds longitude first, so the parts are swapped for LatLng:
                    // "114.3,30.5" becomes latitude 30.5, longitude 114.3.
                    center = new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Zoom level 13 around the team point; the marker is placed at the same point, in place of
        // the one an earlier load placed.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 13));// 设置地图显示的中心

        MarkerOptions marker = new MarkerOptions();
        marker.position(center);
        if (teamMarker != null) {
            teamMarker.remove();
        }
        teamMarker = aMap.addMarker(marker);

        // A null users list leaves the previous members shown; see setMembers.
        setMembers(teamDetail.getUsers());

        // Non-leaders have the applicant count hidden; for the leader, loadApplications uses the
        // teamId from initData and updateApplicantsCount later sets the count's visibility.
        if (!teamDetail.getPrincipal_name().equals(MyApplication.getInstance().getCurrentUser().getmUserName())) {
            tvTeamApplicantsNum.setVisibility(View.INVISIBLE);
        } else {
            // 获取申请数量并显示出来
            loadApplications(teamId);
        }
    }

    private void showQuadratInfo(QuadratsBean quadrat) {
        // cvTeamResearch is made visible only here and only in normal mode; the text fields are
        // filled regardless.
        if (mode.equals("normal")) {
            cvTeamResearch.setVisibility(View.VISIBLE);
        }
        // Plot name and number are joined by a dash, e.g. A and 3 give A-3.
        tvResearchNo.setText(quadrat.getPlot_name() + "-" + quadrat.getNumber());
        tvResearchArea.setText(quadrat.getArea());
        tvResearchTime.setText(quadrat.getResearch_time());
    }

    private void updateApplicantsCount(List<UserApplicationInfo> userApplicationInfoList) {
        // Only entries with supply_status 0 are counted; statuses 0, 1, 0 give 2 and show the
        // badge, while a list with no 0 hides it with GONE.
        List<UserApplicationInfo> pendingApplications = new ArrayList<>();
        // 这里筛选出尚未同意的条目数量
        for (UserApplicationInfo application : userApplicationInfoList) {
            if (application.getSupply_status() == 0) {
                pendingApplications.add(application);
            }
        }
        int pendingCount = pendingApplications.size();
        if (pendingCount > 0) {
            tvTeamApplicantsNum.setVisibility(View.VISIBLE);
            tvTeamApplicantsNum.setText("" + pendingCount);
        } else {
            tvTeamApplicantsNum.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches group_detail for the id. On status 1 the data object is parsed into teamDetail and
     * rendered; any other status toasts the server's msg. Malformed JSON is caught and only
     * printed, leaving teamDetail as it was.
     */
    private void loadTeamDetail(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        GetBuilder paramsBuilder = OkHttpUtils.get();
        paramsBuilder.url(HttpUtil.BASE_URL + "/group/group_detail");
        paramsBuilder.params(params);
        paramsBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMessage(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(logTag, "onResponse: " + response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("yyyy-MM-dd");
                        Gson gson = gsonBuilder.create();
                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            Log.d(logTag, "onResponse: " + status);
                            if (status == 1) {
                                // Assigning the field here is what enables the click handlers
                                // guarded in onViewClicked.
                                teamDetail = gson.fromJson(jsonObject.get("data"), TeamDetailBean.class);
                                showTeamDetail(teamDetail);
                            } else {
                                ToastUtils.showMessage(jsonObject.get("msg").getAsString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadQuadrats(String groupId) {
        Log.d(logTag, "getResearchData: " + groupId);
        Map<String, String> params = new HashMap<>();
        // Only the first page of up to 100 quadrats is requested, and only its first entry is
        // displayed.
        params.put("page", "1");
        params.put("page_size", "100");
        params.put("group_id", groupId);
        GetBuilder paramsBuilder = OkHttpUtils.get();
        paramsBuilder.url(HttpUtil.BASE_URL + "/plot/quadrat_list");
        paramsBuilder.params(params);
        paramsBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(logTag, "onError: " + e.toString());
                        ToastUtils.showMessage(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(logTag, "onResponse: " + response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("yyyy-MM-dd");
                        Gson gson = gsonBuilder.create();
                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            Log.d(logTag, "onResponse: " + status);
                            if (status == 1) {
                                JsonArray data = jsonObject.getAsJsonObject("data").getAsJsonArray("quadrats");
                                Log.d(logTag, "onResponse: " + data.size());
                                List<QuadratsBean> quadratsBeanList = gson.fromJson(data, new TypeToken<List<QuadratsBean>>() {
                                }.getType());
                                // An empty list leaves the research card in its existing state.
                                if (quadratsBeanList.size() > 0) {
                                    showQuadratInfo(quadratsBeanList.get(0));
                                }
                            } else {
                                ToastUtils.showMessage(jsonObject.get("msg").getAsString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Turns server Users into User objects carrying only id and user name, replacing the list
     * contents in place; a null list returns early and keeps the old members.
     */
    private void setMembers(List<Users> users) {
        if (users == null) {
            return;
        }
        members.clear();
        for (Users teamUser : users) {
            User user = new User();
            user.setmUserId(teamUser.getUser_login_id());
            user.setmUserName(teamUser.getUsername());
            members.add(user);
        }
        // A full refresh is used because the list is rebuilt rather than edited item by item.
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the group's application list; on status 1 the data_list array inside data is parsed
     * with a default Gson and passed to updateApplicantsCount, otherwise the server's msg is
     * toasted.
     */
    private void loadApplications(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        GetBuilder paramsBuilder = OkHttpUtils.get();
        paramsBuilder.url(HttpUtil.BASE_URL + "/group/user_application_list");
        paramsBuilder.params(params);
        paramsBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showMessage(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(logTag, "onResponse111: " + response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("yyyy-MM-dd");
                        gsonBuilder.create();
                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            Log.d(logTag, "onResponse111: " + status);
                            if (status == 1) {
                                Gson gson = new Gson();
                                JsonObject data = jsonObject.get("data").getAsJsonObject();

                                List<UserApplicationInfo> userApplicationInfoList = gson.fromJson(data.get("data_list"),
                                        new TypeToken<List<UserApplicationInfo>>() {
                                        }.getType());

                                updateApplicantsCount(userApplicationInfoList);
                            } else {
                                ToastUtils.showMessage(jsonObject.get("msg").getAsString());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
