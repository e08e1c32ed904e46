/*
 * Shows a research team's members in a swipeable list and lets the team principal remove members.
 * When the view is created, the members come from a TeamDetailBean serialized into the host
 * activity's intent. They are loaded again from the group_detail endpoint when a sticky
 * KeyValuePair event with value apply_team_success arrives, and both paths rebuild the shared
 * members list through showMembers. Tapping the right-swipe delete item leads through
 * confirmDelete, which checks the principal rules and shows a confirm dialog, to deleteMember,
 * which posts to group_user_remove and drops the member locally on status 1. All of these rely on
 * teamDetail having been set first.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.TeamDetailBean;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.Users;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.util.HttpUtil;
import app.util.ToastUtils;
import app.team.adapter.MemberAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MembersFragment extends Fragment {

    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.srl_my_team)
    SmartRefreshLayout srlMyTeam;

    /**
     * The same list instance is handed to MemberAdapter, so every update mutates it in place and
     * then notifies the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private List<User> members = new ArrayList<>();
    private MemberAdapter memberAdapter;
    LinearLayoutManager layoutManager;
    MiniLoadingDialog loadingDialog;

    /**
     * Starts at 1 and is incremented only by the load-more listener in initView.
     */
    private int page = 1; //分页的第几页

    /**
     * Set in initData from the intent and replaced by loadTeamDetail; the delete checks read the
     * principal name from it, and deleteMember and the event handler read the group id from it.
     */
    TeamDetailBean teamDetail;
    private final String tag = MembersFragment.class.getSimpleName();

    /**
     * Dereferences rvMyTeam and srlMyTeam, so it must run after ButterKnife.bind has filled them.
     */
    private void initView(View view) {

        loadingDialog = WidgetUtils.getMiniLoadingDialog(getContext());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();

        memberAdapter = new MemberAdapter(getContext(), members);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvMyTeam.setLayoutManager(layoutManager);
        // This manager replaces the one set on the previous line, so the list lays out with
        // XLinearLayoutManager.
        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        rvMyTeam.addItemDecoration(new DividerItemDecoration(rvMyTeam.getContext(),
                LinearLayoutManager.VERTICAL, 20,
                ContextCompat.getColor(getContext(), R.color.activity_bg)));

        rvMyTeam.setItemAnimator(new DefaultItemAnimator());
        // Both the swipe menu creator and the menu click listener are field initializers, so they
        // already exist when initView runs.
        rvMyTeam.setSwipeMenuCreator(swipeMenuCreator);
        rvMyTeam.setOnItemMenuClickListener(onItemMenuClickListener);

        rvMyTeam.setAdapter(memberAdapter);

        memberAdapter.setListener(new MemberAdapter.MemberActionListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        //设置RefreshListener监听器
        srlMyTeam.setOnRefreshListener(refreshLayout ->
                refreshLayout.getLayout().postDelayed(() -> {
                    // Pull-to-refresh only logs and ends the refresh animation after 500 ms; no
                    // data is reloaded here.
                    Log.d(tag, "initView: 下拉刷新");
                    srlMyTeam.finishRefresh();
                }, 500));


        srlMyTeam.setOnLoadMoreListener(refreshLayout ->
                refreshLayout.getLayout().postDelayed(() -> {

                    Log.d(tag, "initView: 上拉加载");

                    // Load-more increments page and ends the animation after 100 ms without
                    // issuing a request.
                    page++;
                    srlMyTeam.finishLoadMore();


                }, 100));

    }

    /**
     * 创建菜单：删除时要
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Resolves the dp_70 dimension to pixels, so the delete button keeps the same physical
            // width on every screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The right menu holds only this item, so menu position 0 in onItemMenuClickListener
            // always means delete.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * MenuItem点击监听
     */
    private OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 任何操作必须先先关闭菜单
            menuBridge.closeMenu();
            // 左侧还是右侧菜单，-1 为右侧菜单
            int direction = menuBridge.getDirection();
            // 菜单项的位置
            int menuItemPosition = menuBridge.getPosition();

            // The direction must be right and the menu position 0 to match the single delete item;
            // position is the adapter row that was swiped.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuItemPosition == 0) {


                confirmDelete(position);

            }
        }
    };

    private void confirmDelete(int position) {

        // Only a logged-in user whose name equals the team principal's name gets past this check;
        // any other user sees a warning and nothing is removed.
        if (!MyApplication.getInstance().getCurrentUser().getmUserName().equals(teamDetail.getPrincipal_name())) {
            ToastUtils.warning("只有负责人可以删除成员");
            return;
        }

        // The member's name is checked for null before equals, so a member without a name passes
        // this check, while the principal's own row is refused.
        if (members.get(position).getmUserName() != null && members.get(position).getmUserName().equals(teamDetail.getPrincipal_name())) {
            ToastUtils.warning("负责人不能被删除");
            return;
        }
        //删除用户
        final MyConfirmDialog dialog = new MyConfirmDialog(getContext());
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean flag) {

            }

            @Override
            public void onConfirm() {
                dialog.dismiss();

                // Uses the row index captured when the dialog was built and reads members at that
                // index when the user confirms.
                deleteMember(members.get(position));
            }
        });

        dialog.setContentText("确定删除吗?");
        dialog.show();

    }

    /**
     * Shows the loading dialog and posts user_id and group_id as form parameters; both callbacks
     * dismiss the dialog, so it does not stay on screen.
     */
    private void deleteMember(User user) {

        Log.d(tag, "deleteMember: " + new Gson().toJson(user));
        loadingDialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("user_id", user.getmUserId());
        map.put("group_id", teamDetail.getId());
        Log.d(tag, "deleteMember: " + user.getmUserId() + "," + teamDetail.getId());

        OkHttpUtils
                .post()
                .url(HttpUtil.BASE_URL + "/group/group_user_remove")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(tag, "onResponse: " + response);

                        loadingDialog.dismiss();

                        Gson gson;
                        GsonBuilder builder = new GsonBuilder();
                        builder.setDateFormat("yyyy-MM-dd");
                        gson = builder.create();

                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                            // status 1 means success; any other value shows the response's msg
                            // after the failure prefix.
                            int status = jsonObject.get("status").getAsInt();

                            if (status == 1) {

                                ToastUtils.success("操作成功");
                                // Removes the very User instance that confirmDelete took from
                                // members, then redraws the whole list.
                                members.remove(user);
                                memberAdapter.notifyDataSetChanged();


                            } else {
                                ToastUtils.error("操作失败：" + jsonObject.get("msg").getAsString());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                        // On a network or HTTP failure, the exception text itself is shown to the
                        // user.
                        ToastUtils.error(e.toString());


                    }

                });

    }


    /**
     * Sends a GET for group_detail with group_id; on status 1 it parses data using a yyyy-MM-dd
     * date format and redraws the members.
     */
    private void loadTeamDetail(String groupId) {

        Map<String, String> map = new HashMap<>();
        map.put("group_id", groupId);

        OkHttpUtils
                .get()
                .url(HttpUtil.BASE_URL + "/group/group_detail")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        Log.d(tag, "onResponse: " + response);

                        Gson gson;
                        GsonBuilder builder = new GsonBuilder();
                        builder.setDateFormat("yyyy-MM-dd");
                        gson = builder.create();

                        try {
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();

                            Log.d(tag, "onResponse: " + status);

                            if (status == 1) {

                                // Replacing teamDetail means later principal checks and deletes
                                // use the freshly loaded principal and id.
                                teamDetail = gson.fromJson(jsonObject.get("data"), TeamDetailBean.class);

                                showMembers(teamDetail.getUsers());

                            } else {
                                ToastUtils.error(jsonObject.get("msg").getAsString());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        ToastUtils.error(e.toString());
                    }
                });
    }

    /**
     * Rebuilds members from the server's Users entries, copying only the name and login id into
     * new User objects and leaving other User fields at their defaults.
     */
    private void showMembers(List<Users> users) {

        // Clearing first keeps a reload from appending duplicates; an empty users list leaves the
        // screen empty.
        members.clear();

        for (Users user : users) {
            User member = new User();
            member.setmUserName(user.getUsername());
            // Concatenating with an empty string turns the login id into text, for example 42
            // becomes "42", which deleteMember later sends as user_id.
            member.setmUserId(user.getUser_login_id() + "");
            members.add(member);
        }

        memberAdapter.notifyDataSetChanged();

    }

    private void initData() {

        // Reads the team detail that the host activity received as a Serializable extra under the
        // key "teamDetail".
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            teamDetail = (TeamDetailBean) intent.getSerializableExtra("teamDetail");
            Log.d(tag, "initData: " + new Gson().toJson(teamDetail));
            showMembers(teamDetail.getUsers());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.frag_members, null);

        // Binding must come before initView, which uses the bound views, and initView before
        // initData, whose showMembers notifies the adapter created in initView.
        ButterKnife.bind(this, view);
        initView(view);
        initData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; onStart can run many times per fragment
        // instance, while onDestroy runs once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a double registration, which EventBus rejects, when
        // onStart repeats after the fragment was stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 使用EventBus进行通信
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(KeyValuePair event) {
        // Because the subscription is sticky, an event posted before registration is still
        // delivered on register; it is handled on the main thread, and only the apply_team_success
        // value triggers a reload for teamDetail's group id.
        if (event.getValue().equals("apply_team_success")) {
            Log.d(tag, "onMoonEvent: apply_team_success");
            //使用eventbus监听是否已经申请成功了新的加入技术小组，然后马上刷新数据.
            loadTeamDetail(teamDetail.getId());


        }

    }

}
