/*
 * Shows the research teams the current user has joined and links to the other team screens.
 * onCreate binds views and builds the list with an adapter over the shared teams list. Every
 * onResume requests the user's joined groups from the server, and the reply replaces the contents
 * of teams, keeping only entries whose status is 0, before the adapter is told to redraw. Tapping
 * a row opens a search screen for that team, and the four icon buttons open team screens unless
 * the stored login type is the no-login one.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchListActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import app.team.adapter.VegeResearchTeamAdapter;
import app.vege.survey.core.util.ClickUtils;
import app.util.HttpUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ResearchTeamActivity extends BaseActivity {
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<ResearchTeam> teams = new ArrayList<>();
    private VegeResearchTeamAdapter adapter;
    private final String tag = ResearchTeamActivity.class.getSimpleName();

    @BindView(R.id.rv_vege_team)
    RecyclerView rvVegeTeam;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;

    LinearLayoutManager layoutManager;


    private void updateTeamList(List<ResearchTeam> dataList) {
        // Clearing first means each response fully replaces the earlier one, so repeated onResume
        // calls do not append duplicates; a reply with zero groups leaves the list empty.
        teams.clear();
        // only teams with status 0 are listed
        for (ResearchTeam team: dataList
        ) {
            // Example: groups arriving with status 0, 1 and 0 produce two rows.
            if(team.getStatus() == 0) {
                teams.add(team);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * position comes from the adapter, which displays teams, so it indexes the filtered list
     * rather than the raw server reply.
     */
    private void openTeamSearch(int position) {
        Log.d(tag, "itemClick: " + position);

        Intent intent = new Intent(ResearchTeamActivity.this, VegeSearchListActivity.class);
        intent.putExtra("ResearchTeam", teams.get(position));
        startActivity(intent);
    }

    private void fetchJoinedGroups() {
        // The query requests the first page of ten groups with status 0; updateTeamList repeats
        // the status check on the client side.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId() );
        params.put("page", "1");
        params.put("page_size", "10");
        params.put("status", "0");
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/group/user_joined_groups");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(tag, "onResponse: " + response);
                // The date format lets Gson parse any Date fields given as yyyy-MM-dd.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                try {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    int status = jsonObject.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + status);
                    // A status of 1 marks success and the list is read from data.groups; any other
                    // status shows the server's msg text and leaves the current list unchanged.
                    if (status == 1) {
                        List<ResearchTeam> dataList = gson.fromJson(
                                jsonObject.getAsJsonObject("data").getAsJsonArray("groups"),
                                new com.google.gson.reflect.TypeToken<List<ResearchTeam>>() {
                                }.getType());
                        updateTeamList(dataList);

                    } else {
                        ToastUtils.show(jsonObject.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException je) {
                    je.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or HTTP failures show the exception text as a toast, leaving the list as
                // it was.
                ToastUtils.show(e.toString());
            }
        });

    }


    private void initData() {
        fetchJoinedGroups();
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views, and before the first
     * response arrives, since updateTeamList calls adapter.notifyDataSetChanged; onCreate precedes
     * onResume, so the adapter exists by the time fetchJoinedGroups is called.
     */
    private void initView() {
        txtTopbar.setText("调查小组");
        buttonFunction.setVisibility(View.GONE);
        adapter = new VegeResearchTeamAdapter(this,  teams);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVegeTeam.setLayoutManager(layoutManager);
        // setLayoutManager replaces any manager set before, so this XLinearLayoutManager is the
        // one the list uses.
        rvVegeTeam.setLayoutManager(new XLinearLayoutManager(rvVegeTeam.getContext()));
        // Adds a white divider of size 30 between rows in the vertical direction.
        rvVegeTeam.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvVegeTeam.getContext(), LinearLayoutManager.VERTICAL, 30
                , ContextCompat.getColor(getApplicationContext(), R.color.white)));
        rvVegeTeam.setItemAnimator(new DefaultItemAnimator());
        rvVegeTeam.setAdapter(adapter);

        adapter.setListener(new VegeResearchTeamAdapter.VegeResearchTeamActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                openTeamSearch(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_team);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is fetched again after returning
        // from any other screen.
        initData();
    }

    @OnClick({R.id.btn_back, R.id.iv_team_joined, R.id.iv_team_me, R.id.iv_team_new, R.id.iv_team_ground})
    public void onViewClicked(View view) {
        // Rapid repeat taps, as judged by ClickUtils, are dropped before any navigation happens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        String loginType = mmkv.decodeString("LOGIN_TYPE", "");
        switch (view.getId()) {
            case R.id.iv_team_ground:
                // For each of the four team icons a user with the no-login type gets loginTips,
                // and the break leaves the switch before startActivity; the back button needs no
                // login.
                if(loginType.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                    break;
                }
                intent = new Intent(this, ResearchSquareActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_team_new:
                if(loginType.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                    break;
                }
                intent = new Intent(this, NewTeamActivity.class);
                // NewTeamActivity receives Constants.requestCodePlot under the vegeSearchTypeKey
                // extra.
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                startActivity(intent);
                break;
            case R.id.iv_team_me:
                if(loginType.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                    break;
                }
                intent = new Intent(this, MyTeamListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_team_joined:
                if(loginType.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                    break;
                }
                intent = new Intent(this, JoinedTeamListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
