/*
 * Shows the research teams the current user has joined in a swipeable, pull-to-refresh list, from
 * which the user can open a team's chat, make a team the default, or leave it. Every network
 * result flows into the shared teams list, which setTeams refills in place before notifying the
 * adapter. The page field decides whether a fetched page replaces that list or is appended to it.
 * onCreate binds the views before initView wires the list, swipe menu and refresh handlers, and
 * initData then schedules the first load of page 1.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.team.adapter.ResearchTeamAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示用户已加入的调查小组的列表界面，并为小组聊天提供入口
 */
public class JoinedTeamListActivity extends BaseActivity {
    /**
     * Given to the adapter in initView; the shown code only clears and refills it and never
     * reassigns the field, so both sides keep working on the same list object.
     */
    private List<ResearchTeam> teams = new ArrayList<>();
    /**
     * initData and pull-to-refresh reset it to 1, and load-more increments it, before each
     * loadJoinedTeams call. That method reads it when building the request and again when the
     * response arrives, to decide whether to append.
     */
    private int page = 1;  // SmartRefreshLayout的分页
    private final String tag = JoinedTeamListActivity.class.getSimpleName(); // 获取类名
    private ResearchTeamAdapter teamAdapter;
    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.srl_my_team)
    SmartRefreshLayout srlMyTeam;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    MiniLoadingDialog loadingDialog;
    LinearLayoutManager layoutManager;
    //创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Adds the same two items to every row's right menu whatever the viewType; the order they
        // are added in becomes the button position that menuClickListener reads.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both items share this pixel width, read from a dimension resource so it follows
            // screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem defaultItem = new SwipeMenuItem(JoinedTeamListActivity.this);
            defaultItem.setBackground(R.color.orange1);
            defaultItem.setText("默认");
            defaultItem.setTextColor(Color.WHITE);
            defaultItem.setWidth(width); // 宽度
            defaultItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(defaultItem);

            SwipeMenuItem exitItem = new SwipeMenuItem(JoinedTeamListActivity.this);
            exitItem.setBackground(R.color.red);
            exitItem.setText("退出");
            exitItem.setTextColor(Color.WHITE);
            exitItem.setWidth(width); // 宽度
            exitItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(exitItem);

        }
    };

    // 监听左右点击事件：
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            bridge.closeMenu();
            // 菜单在Item中的位置。
            int direction = bridge.getDirection();
            // 菜单按钮在菜单中的位置。
            int whichButton = bridge.getPosition();

            // Only the right-side menu is handled. Within it, button 0 sets the
            // default team and any other index exits the team, matching the order in
            // swipeMenuCreator.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (whichButton == 0) {
                    setDefaultTeam(adapterPosition);
                } else {
                    exitTeam(adapterPosition);
                }
            }
        }
    };

    /**
     * The binder calls this through a debouncing click listener, which filters out rapid repeat
     * taps on the back button.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_team_list);
        // Binding must come before initView, which uses the bound views such as txtTopbar and
        // srlMyTeam; without it those fields would still be null.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * 重置调查小组的列表
     *
     * @param list 调查小组列表
     */
    private void setTeams(List<ResearchTeam> list) {
        // The list is refilled rather than the argument assigned. Callers pass lists built from
        // teams, as markDefaultTeam and loadJoinedTeams do; because those are separate list
        // objects, clearing teams first does not empty them.
        teams.clear();
        for (ResearchTeam team: list) {
            teams.add(team);
        }
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * 退出调查小组
     *
     * @param index 小组索引
     */
    private void exitTeam(int index) {
        // A user cannot leave a team they lead. The row's principal login id is compared with the
        // current user's id, and when they match only a warning is shown and no request is sent.
        if(teams.get(index).getPrincipal_login_id().equals(MyApplication.getInstance().getCurrentUser().getmUserId())) {
            ToastUtils.showWarning("不能退出自己创建的小组");
        } else {
            // 向服务器请求，请求参数中包括用户和小组的id
            Map<String, String> params = new HashMap<>();
            params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
            params.put("group_id", teams.get(index).getId());

            Log.d(tag, "exitTeamItem: " + new Gson().toJson(params));

            // index is turned into a group id before sending, so the response handler does not
            // depend on the row position.
            OkHttpUtils.post()
                    .url(HttpUtil.BASE_URL + "/group/group_user_remove")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new GsonBuilder()
                                    .setDateFormat("yyyy-MM-dd")
                                    .create();
                            try {
                                // 判断是否成功
                                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                                int status = obj.get("status").getAsInt();
                                // Only status 1 counts as success; any other value shows the
                                // server's msg text. Malformed JSON is only printed here, with no
                                // toast, unlike in setDefaultTeam.
                                if (status == 1) {
                                    // 成功
                                    ToastUtils.showSuccess("操作成功");
                                    // On success the list is fetched again from its first page
                                    // through initData, after its one-second delay, rather than
                                    // the row being removed locally.
                                    initData();
                                } else {
                                    // 失败
                                    String errMsg = obj.get("msg").getAsString();
                                    ToastUtils.showError(errMsg);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            ToastUtils.showError(e.toString());
                        }
                    });
        }
    }

    /**
     * 进入调查小组的聊天界面
     *
     * @param position 小组索引
     */
    private void openTeamChat(int position) {
        Log.d(tag, "itemClick: " + position);
        Intent intent = new Intent(this, JoinedTeamChatActivity.class);
        // The whole ResearchTeam object goes into the Intent as an extra, so the type must be one
        // that putExtra accepts, Serializable or Parcelable.
        intent.putExtra("team", teams.get(position));
        startActivity(intent);
    }

    /**
     * 编辑小组列表，将选中的小组标为默认并移到列表最前
     *
     * @param index 小组序号
     */
    private void markDefaultTeam(int index) {
        // Builds a new order: the chosen team goes first and is flagged 1, and every other team is
        // flagged 0 and keeps its relative order. For teams [A, B, C] and index 2 the result is
        // [C, A, B], with only C marked default.
        List<ResearchTeam> reordered = new ArrayList<>();
        for (int i = 0; i < teams.size(); i ++) {
            ResearchTeam team = teams.get(i);
            if (i == index) {
                team.setB_default(1);
                reordered.add(0, team);
            } else {
                team.setB_default(0);
                reordered.add(reordered.size(), team);
            }
        }
        setTeams(reordered);
    }

    /**
     * 设置默认调查小组
     *
     * @param index 小组索引
     */
    private void setDefaultTeam(int index) {

        // The callback captures index and uses it only after the server answers, against the list
        // as it stands at that moment.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("group_id", teams.get(index).getId());

        OkHttpUtils.post()
                .url(HttpUtil.BASE_URL + "/group/user_default_group")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd")
                                .create();

                        try {
                            // 判断是否成功
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            int status = obj.get("status").getAsInt();
                            if (status == 1) {
                                // 成功
                                ToastUtils.showSuccess("操作成功");
                                // The new default is applied locally, by moving the team to the
                                // top, rather than by reloading from the server.
                                markDefaultTeam (index);
                            } else {
                                // 失败
                                String errMsg = obj.get("msg").getAsString();
                                ToastUtils.showError(errMsg);
                            }
                        } catch (JsonSyntaxException e) {
                            ToastUtils.showError("操作失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        ToastUtils.showError(e.toString());
                    }
                });

    }

    // 得到数据，并显示：
    private void initData() {
        // A Handler built with no arguments uses the calling thread's looper; called from onCreate
        // this is the main thread, and the load starts there after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page before the request makes the response replace the list instead of
                // appending to it.
                page = 1;
                loadJoinedTeams();
            }
        }, 1000);  // 1000 毫秒
    }

    private void initView() {
        txtTopbar.setText("已加入调查小组");
        buttonFunction.setVisibility(View.GONE);

        // 加载一个对话框：
        loadingDialog = com.xuexiang.xui.utils.WidgetUtils.getMiniLoadingDialog(this);

        // 创建列表，用于显示调查小组：
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();
        // The adapter receives the teams list object itself, which setTeams later refills and
        // announces with notifyDataSetChanged.
        teamAdapter = new ResearchTeamAdapter(this, teams, Constants.resultCodeDelete);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyTeam.setLayoutManager(layoutManager);
        // This second call replaces the LinearLayoutManager set just above, so the
        // XLinearLayoutManager is the one the list uses.
        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        rvMyTeam.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvMyTeam.getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvMyTeam.setItemAnimator(new DefaultItemAnimator());
        //设置完菜单后要给SwipeRecyclerView设置监听。菜单监听器：
        rvMyTeam.setSwipeMenuCreator(swipeMenuCreator); // 创建菜单
        rvMyTeam.setOnItemMenuClickListener(menuClickListener); // 响应菜单的点击事件
        rvMyTeam.setAdapter(teamAdapter);

        // 为item设置监听器
        teamAdapter.setListener(new ResearchTeamAdapter.ResearchTeamActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a row opens that team's chat; the long-press and action callbacks do
                // nothing.
                openTeamChat(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onActionClick(View view, int position) {
            }
        });

        // 下拉刷新：
        srlMyTeam.setOnRefreshListener(refreshLayout -> {
            // The reload starts after 500 ms, and finishRefresh runs right after the request is
            // issued, not when its response arrives.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(tag, "initView: 下拉刷新");

                page = 1;
                loadJoinedTeams();
                srlMyTeam.finishRefresh();
            }, 500);
        });

        // 上拉加载：
        srlMyTeam.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(tag, "initView: 上拉加载");
                // page is advanced before loading, so the first pull-up requests page 2, which
                // loadJoinedTeams adds after the teams already shown.
                page ++;
                loadJoinedTeams();
                srlMyTeam.finishLoadMore();
            }, 100);
        });
    }

    // 从服务器加载调查小组到列表：
    private void loadJoinedTeams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        // Asks for the current page with a page size of 10: page 1 replaces the list, a later
        // page is added after the teams already shown.
        params.put("page", "" + page);
        params.put("page_size", "10");

        OkHttpUtils.get()
                .url(HttpUtil.BASE_URL + "/group/user_joined_groups")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(tag, "onResponse: " + response);
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd")
                                .create();

                        try {
                            // 判断是否成功
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            int status = obj.get("status").getAsInt();
                            Log.d(tag, "onResponse: " + status);
                            if (status == 1) {
                                // 成功
                                List<ResearchTeam> fetchedTeams = gson.fromJson(obj.getAsJsonObject("data").getAsJsonArray("groups"), new TypeToken<List<ResearchTeam>>() {}.getType());
                                // For a later page, the teams already shown go in front. With 10
                                // rows shown and 4 fetched, fetchedTeams becomes those 10 followed
                                // by the 4 new ones, 14 in all, before setTeams copies it into
                                // teams.
                                if (page > 1) {
                                    fetchedTeams.addAll(0, teams);
                                }
                                setTeams(fetchedTeams);
                            } else {
                                // 失败
                                String errMsg = obj.get("msg").getAsString();
                                ToastUtils.showError(errMsg);

                            }
                        } catch (JsonSyntaxException e) {
                            // A response that is not valid JSON is only printed; the list stays as
                            // it was and no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        ToastUtils.showError(e.toString());
                    }
                });

    }
}
