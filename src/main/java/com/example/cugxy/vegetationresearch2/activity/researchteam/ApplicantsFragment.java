/*
 * Lists pending join applications for a research team and lets its principal accept or refuse each
 * one. onCreateView binds the views, sets up the list with its pull-to-refresh, then reads the
 * TeamDetailBean from the host activity's intent and fetches the applications. Accepting or
 * refusing posts the application id to the server. On success it shows a toast, posts an
 * "apply_team_success" event and fetches the list again. A fetched list is filtered to entries
 * with supply status 0 before the adapter is notified. The fragment registers with EventBus in
 * onStart and unregisters in onDestroy.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.TeamDetailBean;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.UserApplicationInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.team.adapter.ApplicantAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ApplicantsFragment extends Fragment {

    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.srl_my_team)
    SmartRefreshLayout srlMyTeam;

    private ApplicantAdapter adapter;
    /**
     * This is the adapter's backing list. updateApplicants refills it in place, so the adapter
     * sees every change.
     */
    private List<UserApplicationInfo> applicants = new ArrayList<>();
    private int page = 1;
    private final String logTag = ApplicantsFragment.class.getSimpleName();

    private void initView(View view) {

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();

        adapter = new ApplicantAdapter(getContext(), applicants);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyTeam.setLayoutManager(layoutManager);
        // This XLinearLayoutManager replaces the manager set just before, so it is the one the
        // list uses.
        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        // Separates rows with dividers of size 20 in the activity background colour.
        rvMyTeam.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvMyTeam.getContext(), LinearLayoutManager.VERTICAL, 20,
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.activity_bg)));
        rvMyTeam.setItemAnimator(new DefaultItemAnimator());
        rvMyTeam.setAdapter(adapter);
        // Agree and refuse turn the tapped position into action 1 or -1 for reviewApplicant; plain
        // and long clicks do nothing. The position must index into applicants.
        adapter.setListener(new ApplicantAdapter.ApplicantActionListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onAgreeClick(View view, int position) {
                reviewApplicant(applicants.get(position), 1);
            }

            @Override
            public void onRefuseClick(View view, int position) {
                reviewApplicant(applicants.get(position), -1);
            }
        });

        //监听下拉刷新回调
        srlMyTeam.setOnRefreshListener(refreshLayout -> {
            // After 500 ms this re-fetches the list, then finishRefresh runs without waiting for
            // the request to answer.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(logTag, "initView: 下拉刷新");
                fetchApplicants(teamDetail.getId());
                srlMyTeam.finishRefresh();
            },500);
        });
        //监听上拉加载回调
        srlMyTeam.setOnLoadMoreListener(refreshLayout -> {
            // After 100 ms this advances page and ends the load-more animation.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(logTag, "initView: 上拉加载");
                page++;
                srlMyTeam.finishLoadMore();
            },100);
        });
    }

    LinearLayoutManager layoutManager;

    /**
     * Action -1 posts to the refuse path. Action 1, and any other value, posts to the commit path.
     */
    private void reviewApplicant(UserApplicationInfo applicant, int action){
        String pathSuffix = "/group/user_application_commit"; // 1: 同意
        if (action == -1) {
            pathSuffix = "/group/user_application_refuse";
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + applicant.getId());

        PostFormBuilder postBuilder = OkHttpUtils.post();
        postBuilder.url(HttpUtil.BASE_URL + pathSuffix);
        postBuilder.params(params);
        postBuilder.build().execute(new StringCallback(){
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();

                try{
                    // Status 1 counts as success; any other status shows the server's msg. Only
                    // JsonSyntaxException is caught here.
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    if (status == 1){ // 操作成功
                        ToastUtils.showSuccess("操作成功");
                        // Delivered to every registered KeyValuePair subscriber, this fragment's
                        // onMessageEvent included.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValuePair("apply_team_success"));
                        // Fetches the list from the server again after a successful review.
                        reloadApplicants();
                    } else {
                        ToastUtils.showError(json.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                    ToastUtils.showError(MyApplication.getContext().getString(R.string.common_net_try));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * Sends the request only when the signed-in user name equals the team's principal_name.
     * Otherwise nothing is sent and the list is left unchanged.
     */
    private void fetchApplicants(String teamId) {
        // teamDetail must already be set, because this check reads it first.
        if (!teamDetail.getPrincipal_name().equals(MyApplication.getInstance().getCurrentUser().getmUserName())){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_id", teamId);

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/group/user_application_list");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback(){
            @Override
            public void onResponse(String response, int id) {
                Log.d(logTag, "onResponse111: " + response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();

                try{
                    JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    Log.d(logTag, "onResponse111: " + status);
                    if (status == 1){ // 操作成功
                        // The list is nested two levels down, under data and then data_list.
                        JsonObject data = json.get("data").getAsJsonObject();
                        List<UserApplicationInfo> userApplicationList = new Gson().fromJson(data.get("data_list"), new TypeToken<List<UserApplicationInfo>>(){}.getType());
                        updateApplicants(userApplicationList);
                    } else {
                        ToastUtils.showError(json.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                    ToastUtils.showError(MyApplication.getContext().getString(R.string.common_net_try));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * Replaces the whole list rather than appending, and keeps only entries whose supply status is
     * 0. For example, statuses [0, 1, 0] leave two rows.
     */
    private void updateApplicants(List<UserApplicationInfo> userApplicationList) {
        applicants.clear();
        for (UserApplicationInfo info : userApplicationList){
            if (info.getSupply_status() == 0){
                applicants.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Set by initData from the activity's intent; fetches and refreshes read its id and principal
     * name.
     */
    TeamDetailBean teamDetail;

    private void initData() {
        // Requires the fragment to be attached, since getActivity() is dereferenced. The extra
        // under "teamDetail" must hold a TeamDetailBean.
        if (getActivity().getIntent() != null){
            teamDetail = (TeamDetailBean) getActivity().getIntent().getSerializableExtra("teamDetail");
            Log.d(logTag, "initData: " + (new Gson()).toJson(teamDetail));
            fetchApplicants(teamDetail.getId());
        }
    }

    private void reloadApplicants(){
        fetchApplicants(teamDetail.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.frag_applicants, null);
        ButterKnife.bind(this, view);
        // initView must run before initData. The fetch started there ends in updateApplicants,
        // which notifies the adapter that initView creates.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Because it is sticky, a KeyValuePair posted as sticky before registration is delivered on
     * register; the handler only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValuePair message){
        Log.d(logTag, "onMoonEvent: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onStart runs on every return to the foreground while
        // unregister happens only in onDestroy, and EventBus throws when the same subscriber
        // registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }
}
