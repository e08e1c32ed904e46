/*
 * Shows the current user's research groups in a list with pull-to-refresh and load-more, and lets
 * the user open a group or update its status. Every load goes through loadTeams, which requests
 * one page of groups and, on success, passes the parsed list to refreshTeamList. page, teamList
 * and fetchedTeams are the state shared by the refresh, load-more, resume and update paths.
 * onResume and a successful update both go back to page 1 after a half-second delay. Load-more
 * raises page and keeps the earlier teams ahead of the new ones.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.util.ToastUtils;
import app.util.HttpUtil;
import app.team.adapter.ResearchTeamAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyTeamListActivity extends BaseActivity  {
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.srl_my_team)
    SmartRefreshLayout srlMyTeam;

    private ResearchTeamAdapter adapter;
    /**
     * refreshTeamList refills this same list object in place and never assigns a new one, then
     * notifies the adapter that was built with it.
     */
    private List<ResearchTeam> teamList = new ArrayList<>();
    /**
     * Holds the teams from the last successful response, with the already shown teams put in front
     * on pages after the first; refreshTeamList copies from it.
     */
    List<ResearchTeam> fetchedTeams;

    LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent to the server: reset to 1 on refresh, on resume and after a
     * status update, and raised by load-more.
     */
    private int page = 1;
    private final String tag = MyTeamListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        // Binding has to come after setContentView and before initView, because initView uses the
        // bound views directly.
        ButterKnife.bind(this);
        initView();
    }

    private void initData() {
        Handler handler = new Handler();
        // page is reset inside the delayed runnable, so this path always fetches the first page
        // once the 500 ms delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadTeams();
            }
        }, 500);
    }

    private void initView(){
        txtTopbar.setText("我的调查小组");
        buttonFunction.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();
        adapter = new ResearchTeamAdapter(this, teamList, Constants.resultCodeSave);
        linearLayoutManager = new LinearLayoutManager(this);
        // 垂直放置
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        rvMyTeam.setLayoutManager(linearLayoutManager);
        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        // Separates the rows with dividers drawn in the activity background colour.
        rvMyTeam.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvMyTeam.getContext(), LinearLayoutManager.VERTICAL, 20,
                ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvMyTeam.setItemAnimator(new DefaultItemAnimator());
        rvMyTeam.setAdapter(adapter);
        adapter.setListener(new ResearchTeamAdapter.ResearchTeamActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                openTeamDetail(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onActionClick(View view, int position){
                // A row's action button sends a status update for that team; on success the whole
                // list reloads from page 1.
                updateTeamStatus(teamList.get(position));
            }
        });
        srlMyTeam.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(tag, "initView: 下拉刷新");
            page = 1;
            loadTeams();
            // finishRefresh runs as soon as the request is queued, not when it answers; the rows
            // change later, when loadTeams' callback calls refreshTeamList.
            srlMyTeam.finishRefresh();
        }, 500L));
        // Load-more asks for the next page, whose teams are added after those shown.
        srlMyTeam.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(tag, "initView: 上拉加载");
            page++;
            loadTeams();
            // As with refresh, the load-more indicator stops before the next page arrives.
            srlMyTeam.finishLoadMore();
        }, 100L));
    }



    /**
     * Posts the team's id as uuid with status set to 1; the outcome is reported only through
     * toasts and a reload.
     */
    private void updateTeamStatus(ResearchTeam team){
        Map<String, String> params = new HashMap<>();
        params.put("uuid", team.getId());
        params.put("status", "1");
        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(HttpUtil.BASE_URL+"/group/update_group");
        postBuilder.params(params);
        postBuilder.build().execute(new StringCallback(){

            @Override
            public void onResponse(String response, int id) {
                GsonBuilder gsonBuilder;
                gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                gsonBuilder.create();
                try{
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    // Success means a status field equal to 1; any other value shows the server's
                    // msg text as an error toast.
                    int status = json.get("status").getAsInt();
                    if(status == 1){
                        ToastUtils.showSuccess("操作成功");
                        // The reload starts again from page 1 after a delay, so teams from later
                        // pages leave the list until they are loaded again.
                        initData();
                    } else ToastUtils.showError(json.get("msg").getAsString());

                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showError(e.toString());
            }
        });
    }

    private void openTeamDetail(int position){
        Log.d(tag, "itemClick: " + position);
        Intent intent = new Intent(this, MyTeamDetailActivity.class);
        // position indexes teamList, the same list the adapter shows, and the team id is passed
        // under the key "id".
        intent.putExtra("id", teamList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Reads page when the request is built, so overlapping refresh and load-more requests each
     * replace the list when their answers arrive, in arrival order.
     */
    private void loadTeams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        // Fetches the current page of up to 100 groups in a single request.
        params.put("page",  "" + page);
        params.put("page_size", "100");
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL+"/group/user_groups");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback(){
            @Override
            public void onResponse(String response, int id) {
                Gson gson;
                GsonBuilder gsonBuilder;
                Log.d(tag, "onResponse: " + response);
                gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                gson = gsonBuilder.create();
                try{
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + status);
                    if(status==1){
                        // Groups are read from data.groups and mapped to ResearchTeam objects,
                        // with dates parsed in yyyy-MM-dd form.
                        JsonArray data = json.getAsJsonObject("data").getAsJsonArray("groups");
                        Type teamListType = new TypeToken<List<ResearchTeam>>(){}.getType();
                        fetchedTeams = gson.fromJson(data, teamListType);
                        if (page > 1) {
                            // For page 2, with 3 teams shown and 2 fetched, the 3 old teams go in
                            // at index 0, giving 5 teams with the new ones last; page 1 replaces
                            // the list outright.
                            fetchedTeams.addAll(0, teamList);
                        }
                        refreshTeamList();
                    } else ToastUtils.showError(json.get("msg").getAsString());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * Replaces the list contents instead of appending, so repeated loads never duplicate teams; a
     * later page comes with the teams already shown before it.
     */
    private void refreshTeamList(){
        teamList.clear();
        for(ResearchTeam team: fetchedTeams){
            teamList.add(team);
        }
        // A full data-set notification is used because one refill can shrink, grow or reorder the
        // list.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start and on every return to the front, so the list is
        // fetched again from page 1 each time.
        initData();
    }

    /**
     * Called through the binder's debounced listener on btn_back, and closes this screen.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


}
