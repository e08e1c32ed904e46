/*
 * Shows a pull-to-refresh list of groups from the /group/public_groups endpoint and lets the user
 * withdraw an application to one of them. loadTeams fetches a page, setTeams filters it into the
 * shared teams list that the adapter draws, and the page field decides whether a response replaces
 * or extends that list. A withdrawal goes from the dialog to loadApplicationInfo, which finds the
 * user's application for the group, then to cancelApplication, which deletes it and reloads page
 * 1. Views must be bound in onCreateView before initView uses them, and an EventBus subscription
 * held from onStart to onDestroy reloads the list when an apply_success event arrives.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.UserApplicationInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.team.adapter.ResearchTeamAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppliedTeamFragment extends Fragment {
    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.srl_my_team)
    SmartRefreshLayout srlMyTeam;

    /**
     * Filtered list the adapter shows; setTeams clears and refills it in place, and the click
     * handlers index into it by position.
     */
    private List<ResearchTeam> teams = new ArrayList<>();
    private ResearchTeamAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Page number sent to the server: set to 1 by initData, refreshTeams and pull-to-refresh,
     * raised by one on each load-more, and never lowered when a request fails.
     */
    private int page = 1;

    private final String logTag = AppliedTeamFragment.class.getSimpleName();

    /**
     * Opens the detail screen for the team at position, passing its id and "applied" as the type
     * extra.
     */
    private void openTeamDetail(int position){
        Log.d(logTag, "itemClick: " + position);
        Intent intent = new Intent(getContext(), MyTeamDetailActivity.class);
        intent.putExtra("id", teams.get(position).getId());
        intent.putExtra("type", "applied");
        startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind, because rvMyTeam and srlMyTeam are null until then.
     */
    private void initView(View view){
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();

        adapter = new ResearchTeamAdapter(getContext(), teams, Constants.resultCodeUpdate);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyTeam.setLayoutManager(layoutManager);

        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        // Separates rows with a divider of size 20 drawn in the activity_bg colour.
        rvMyTeam.addItemDecoration(new DividerItemDecoration(rvMyTeam.getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getContext(), R.color.activity_bg)));
        rvMyTeam.setItemAnimator(new DefaultItemAnimator());
        rvMyTeam.setAdapter(adapter);

        adapter.setListener(new ResearchTeamAdapter.ResearchTeamActionListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                openTeamDetail(position);
            }

            @Override
            public void onItemLongClick(View clickView, final int position) {

            }

            @Override
            public void onActionClick(View actionView, final int position) {
                // The team is read at click time and handed to the dialog, so confirming acts on
                // that team even if the list is reloaded before the user answers.
                showCancelDialog(teams.get(position));
            }
        });

        // After a 500 ms delay this restarts from page 1; finishRefresh runs as soon as loadTeams
        // has sent its request, because loadTeams returns before its callback does.
        srlMyTeam.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(logTag, "initView: 下拉刷新");
            page = 1;
            loadTeams();
            srlMyTeam.finishRefresh();
        }, 500));

        // Load-more asks for the next page after 100 ms, and as with refresh the indicator closes
        // once the request is sent, not when it answers.
        srlMyTeam.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(()->{
            Log.d(logTag, "initView: 上拉加载");
            page += 1;
            loadTeams();
            srlMyTeam.finishLoadMore();
        }, 100));
    }

    /**
     * Deletes one application by its id. On status 1 it shows success, posts a KeyValuePair built
     * from cancel_apply_success for other subscribers, and reloads page 1 directly; this
     * fragment's own handler only reloads for a value equal to apply_success.
     */
    private void cancelApplication(UserApplicationInfo info){
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + info.getId());

        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(HttpUtil.BASE_URL + "/group/user_application_delete");
        postBuilder.params(params);
        postBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                // Only JsonSyntaxException is caught; a reply without status or msg, or whose top
                // level is not a JSON object, throws past this handler.
                try {
                    JsonObject jo = new JsonParser().parse(response).getAsJsonObject();
                    if (jo.get("status").getAsInt() == 1) {
                        ToastUtils.showSuccess("操作成功");
                        EventBus.getDefault().post(new KeyValuePair("cancel_apply_success"));
                        refreshTeams();
                    }else {
                        String errMsg = jo.get("msg").getAsString();
                        ToastUtils.showError(errMsg);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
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
     * Only onConfirm starts the withdrawal chain of loadApplicationInfo then cancelApplication;
     * onCancel just closes the dialog and the check-box callback is ignored.
     */
    private void showCancelDialog(ResearchTeam team){
        final MyConfirmDialog dialog = new MyConfirmDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean checked) {

            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                Gson gson = new Gson();
                Log.d(logTag, "onPositiveClick: " + gson.toJson(team));
                loadApplicationInfo(team.getId());
            }
        });
        dialog.setContentText("确定取消吗?");
        dialog.show();

    }

    /**
     * Fetches the current user's applications for one group and cancels the first one returned. An
     * empty data_list shows an error instead.
     */
    private void loadApplicationInfo(String groupId){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("group_id", groupId);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/group/user_application_list");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(logTag, "onResponse: " + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                gsonBuilder.create();
                try {
                    JsonObject jo = new JsonParser().parse(response).getAsJsonObject();
                    int status = jo.get("status").getAsInt();
                    Log.d(logTag, "onResponse111: " + status);
                    if (status == 1) {
                        // data_list sits inside the data object, and status 1 is the success value
                        // that every request in this class checks.
                        JsonElement jsonElement = jo.get("data").getAsJsonObject().get("data_list");
                        //初始化数据列表
                        List<UserApplicationInfo> userApplicationInfos = new Gson().fromJson(jsonElement, new TypeToken<List<UserApplicationInfo>>() {
                        }.getType());

                        //取消查询到的第一条申请
                        if (userApplicationInfos.isEmpty()) {
                            ToastUtils.showError("申请不存在");
                        } else {
                            // If several applications come back for this group, only the first is
                            // cancelled and the rest stay.
                            cancelApplication(userApplicationInfos.get(0));
                        }
                    }else{
                        String errMsg = jo.get("msg").getAsString();
                        ToastUtils.showError(errMsg);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(logTag, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * Keeps only entries whose applied flag is 0 and whose principal_name is present and differs
     * from the current user's name. For example, groups with applied 0, 1 and 0, where the last is
     * led by the current user, leave one row. The null check comes first, so equals is never
     * called on a null name.
     */
    private void setTeams(List<ResearchTeam> dataTeams){
        teams.clear();
        for (ResearchTeam team : dataTeams){
            if (team.getApplied() == 0 && team.getPrincipal_name() != null &&
                    !team.getPrincipal_name().equals(MyApplication.getInstance().getCurrentUser().getmUserName())){
                teams.add(team);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for the current page with a page size of 100. Page 1 replaces the whole list; a later
     * page is added after the teams already shown.
     */
    private void loadTeams(){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("page", "" + page);
        params.put("page_size", "" + 100);

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/group/public_groups");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(logTag, "onResponse: " + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                try {
                    JsonObject jo = new JsonParser().parse(response).getAsJsonObject();
                    int status = jo.get("status").getAsInt();
                    Log.d(logTag, "onResponse: " + status);
                    if (status == 1) {
                        JsonElement jsonElement = jo.getAsJsonObject("data").getAsJsonArray("groups");
                        //初始化数据列表
                        List<ResearchTeam> dataTeams = gson.fromJson(jsonElement, new TypeToken<List<ResearchTeam>>() {
                        }.getType());

                        // For page 2 with 3 teams shown and 5 received, the shown 3 go first,
                        // giving 8 entries. setTeams can clear teams next because addAll has
                        // already copied those references into dataTeams, and all 8 are then
                        // filtered again.
                        if (page > 1) {
                            dataTeams.addAll(0, teams);
                        }
                        setTeams(dataTeams);
                    }else{
                        String errMsg = jo.get("msg").getAsString();
                        ToastUtils.showError(errMsg);
                    }
                }catch (com.google.gson.JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(logTag, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * First load after the view is created; it has the same effect as refreshTeams.
     */
    private void initData() {
        page = 1;
        loadTeams();
    }

    /**
     * Reloads from page 1, dropping any later pages shown; called after a withdrawal and on
     * apply_success.
     */
    private void refreshTeams(){
        page = 1;
        loadTeams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_applicants, null);
        // Binding has to happen before initView, which reads the bound views.
        ButterKnife.bind(this, view);
        initView(view);

        // The first load waits 500 ms; new Handler() uses the looper of the thread calling
        // onCreateView, so initData runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },500);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the subscription alive while the fragment is stopped, so
        // events posted then are still handled.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an "apply_success" posted before registration is still delivered when
     * registration happens. MAIN delivery lets the refresh run on the UI thread. Events must carry
     * a non-null value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValuePair event){
        Log.d(logTag, "onMessageEvent: ");
        // Nothing here removes the sticky event, so a later instance of this fragment receives the
        // last sticky KeyValuePair again when it registers.
        if (event.getValue().equals("apply_success")){
            refreshTeams();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times per instance while unregister waits for onDestroy, so the
        // check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
