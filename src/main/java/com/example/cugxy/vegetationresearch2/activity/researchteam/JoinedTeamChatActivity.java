/*
 * Shows a research team's group chat, paging its messages from the server, polling for new ones
 * every few seconds and posting the user's own messages. onCreate binds views, then initView
 * builds the list and keyboard listener, then initData reads the team from the intent and starts
 * the poll and load-more hooks. loadChat is the single fetch path: page 1 replaces the list when
 * the response text changed, and higher pages prepend older messages. The shared page counter
 * advances only on a load-more and is rolled back when that request yields nothing. Touch dispatch
 * and a global layout listener manage the soft keyboard around the input box.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.team.adapter.TeamChatAdapter;
import app.util.DateUtil;
import app.util.HttpUtil;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BasePermissionActivity;
import com.example.cugxy.vegetationresearch2.base.HttpUtils;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.team.TeamMessage;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队页面
 */
public class JoinedTeamChatActivity extends BasePermissionActivity {

    /**
     * Adapter over messages; every change to messages must be followed by a notify on it.
     */
    private TeamChatAdapter chatAdapter;
    /**
     * Ordered oldest first at index 0, newest last, which is why new batches are prepended and
     * sent messages appended.
     */
    private List<TeamMessage> messages = new ArrayList<>();
    private final String tag = JoinedTeamChatActivity.class.getSimpleName();
    private ResearchTeam team;
    /**
     * Highest page loaded so far; it starts at 1 and is reset to 1 whenever page 1 replaces the
     * list.
     */
    private int page = 1;
    private int pageSize = 20;

    private SmartRefreshLayout refreshLayout;
    private Handler handler;
    /**
     * Message code for the poll loop, rescheduled every refreshDelay milliseconds (5000, so five
     * seconds).
     */
    private int refreshWhat = 1;
    private int refreshDelay = 5000;
    private Button sendButton;
    /**
     * Raw text of the last page 1 response, compared so an unchanged poll leaves the list
     * untouched.
     */
    private String lastResponse = "";


    /**
     * Returns true when item i should carry a time stamp: the last batch item, a one-item batch,
     * or when item i+1 is over a minute away. If a time cannot be parsed, the default true is
     * kept.
     */
    private boolean shouldShowTime(int i, List<TeamMessage> batch) {
        boolean shouldShow = true;
        try {
            Date current = DateUtil.parseDateTime(batch.get(i).getCreate_time());
            // Because loadChat inserts each item at the front, batch item i+1 ends directly above
            // item i in the list, so this compares each message with the one shown above it.
            if (batch.size()!=1&&i >= 0  && i != batch.size() - 1) {

                Date next = DateUtil.parseDateTime(batch.get(i + 1).getCreate_time());
                shouldShow = isOverOneMinuteApart(current, next);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouldShow;
    }

    /**
     * Uses global screen coordinates, so it assumes the event coordinates are in the same space.
     */
    private boolean isPointInView(View v, float eventX, float eventY) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        return outRect.contains((int) eventX, (int) eventY);
    }


    /**
     * The absolute difference must exceed 60,000 ms; for example, 61 s apart gives true, and
     * exactly 60 s apart gives false.
     */
    private boolean isOverOneMinuteApart(Date date1, Date date2) {
        long diffInMilliseconds = date2.getTime() - date1.getTime();
        return diffInMilliseconds > 60 * 1000 || diffInMilliseconds < -60 * 1000;
    }
    /**
     * 加载聊天记录
     */
    private void loadChat(boolean isRefresh, boolean isSender) {
        // A poll or manual refresh always asks for page 1; a load-more first bumps page and
        // requests that one, for example going from 2 to page 3.
        int requestPage = 1;
        if (isSender) {
            page += 1;
            requestPage = page;
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_id", team.getId());
        params.put("page", Integer.toString(requestPage));
        params.put("page_size", Integer.toString(pageSize));
        Log.d(tag, "refreshChat: page :" + requestPage);
        int finalPage = requestPage;
        HttpUtils.get(HttpUtil.BASE_URL + "/group/group_chart_list", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(tag, "onSuccess: " + result);
                JsonObject response = new Gson().fromJson(result, JsonObject.class);
                int status = response.get("status").getAsJsonPrimitive().getAsInt();
                if (status == 1) {
                    JsonObject data = response.get("data").getAsJsonObject();
                    JsonArray charts = data.get("charts").getAsJsonArray();
                    // An empty page means no older history, so the speculative page increment is
                    // undone.
                    if (charts.size() == 0) {
                        if (isSender) {
                            page -= 1;
                        }
                        return;
                    } else {
                        // 如果没有更新的消息内容，直接返回
                        if (result.equals(lastResponse) && finalPage == 1) {
                            Log.d(tag, "onSuccess: 没有新的消息");
                            return;
                        }
                        // Changed page 1 content rebuilds the list from scratch and drops any
                        // older pages loaded earlier, so page goes back to 1.
                        if (finalPage == 1) {
                            messages.clear();
                            page = 1;
                        }
                    }



                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<TeamMessage>>() {
                    }.getType();
                    // Parsed with Gson through a TypeToken, because a generic List type cannot be
                    // passed as a class literal.
                    List<TeamMessage> batch = gson.fromJson(charts, listType);
                    for (int i = 0; i < batch.size(); i++) {
                        if (shouldShowTime(i, batch)) {

                            batch.get(i).setShowTime(true);

                        }
                        // Prepending each batch item reverses the batch order: batch [a,b,c] ends
                        // as c,b,a ahead of the existing items.
                        messages.add(0, batch.get(i));


                    }
                    chatAdapter.notifyDataSetChanged();
                    // After a load-more, position charts.size() is the first message that was at
                    // the top before, so the view stays where the user was; other loads jump to
                    // the newest message.
                    if (!isRefresh && isSender) {
                        rvMyTeam.scrollToPosition(charts.size());
                    } else {
                        rvMyTeam.scrollToPosition(messages.size() - 1);
                    }

                    tvChatLastTime.setText(DateUtil.formatChinese(System.currentTimeMillis()));

                } else {
                    if (isSender) {
                        page -= 1;
                    }
                }
                // Stored even when status is not 1, so a repeated error response is also treated
                // as unchanged.
                if (finalPage == 1) {
                    lastResponse = result;
                }

            }

            @Override
            public void onFailure() {
                // A failed load-more must give back its page increment, or the next attempt would
                // skip a page.
                if (isSender) {
                    page -= 1;

                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so the keyboard is hidden once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
              // A press on the send button keeps the keyboard up so the user can send several
              // messages in a row.
              if (!isPointInView(sendButton, ev.getX(), ev.getY())){
                  hideKeyboard(v.getWindowToken());
              }
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * A null token means there is no focused window to hide the keyboard from, so nothing is done.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    LinearLayoutManager layoutManager;

    /**
     * 发送消息
     */
    private void sendMessage() {
        // TextUtils.isEmpty treats both null and zero-length text as empty; whitespace-only text
        // still passes.
        if (TextUtils.isEmpty(etChatMsg.getText())) {
            ToastUtils.show("请输入内容");
            return;
        }
        // The local copy is time-stamped on the device and shown only after the server accepts the
        // post; it is not reloaded from the server here.
        TeamMessage message=new TeamMessage();
        message.setSpeaker(MyApplication.getInstance().getCurrentUser().getmUserId());
        message.setContent(etChatMsg.getText().toString());
        message.setGroup_id(team.getId());
        message.setCreate_time(DateUtil.nowDateTime());
        Map<String, String> params = new HashMap<>();
        params.put("speaker", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("group_id", team.getId());
        params.put("content", etChatMsg.getText().toString());
        HttpUtils.post(HttpUtil.BASE_URL + "/group/group_chart_add", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(tag, "onSuccess: " + result);
                JsonObject response = new Gson().fromJson(result, JsonObject.class);
                // A non-1 status shows the server's msg and keeps the typed text for another try.
                if (response.get("status").getAsInt() != 1) {
                    ToastUtils.showError(response.get("msg").getAsString());
                    return;
                }
                // The input is cleared only on success; on network failure nothing changes and the
                // text remains.
                etChatMsg.setText("");
                messages.add(message);
                chatAdapter.notifyDataSetChanged();
                rvMyTeam.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Expects a Serializable ResearchTeam under the "team" extra; team is used by every request
     * and by the details button.
     */
    private void initData() {
        if (getIntent() != null) {
            team = (ResearchTeam) getIntent().getSerializableExtra("team");
            txtTopbar.setText(team.getName());
            tvChatLeader.setText(team.getPrincipal_name());
            try {
                // Takes the first 10 characters of each time string. A shorter non-empty value
                // throws, is caught, and leaves the period text unset.
                String startTime = TextUtils.isEmpty(team.getStart_time()) ? "" : team.getStart_time().substring(0, 10);
                String endTime = TextUtils.isEmpty(team.getEnd_time()) ? "" : team.getEnd_time().substring(0, 10);
                tvChatResearchTime.setText(startTime + "~" + endTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The poll runs on the main looper, so its callbacks can update views; each handled
        // message schedules the next one.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == refreshWhat) {
                    loadChat(false, false);
                    handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);

                }
            }
        };
        // The first poll fires right away, which also performs the initial page 1 load.
        handler.sendEmptyMessage(refreshWhat);

        // Load-more fires loadChat with the sender flag, and the spinner is closed right after the
        // request is started, not when it returns.
        refreshLayout.setOnLoadMoreListener((layout) -> {
            layout.getLayout().postDelayed(() -> {
                Log.d(tag, "initView: 加载更多");
                loadChat(false, true);
                refreshLayout.finishLoadMore();
            }, 100);
        });


    }


    @BindView(R.id.tv_chat_last_time)
    TextView tvChatLastTime;
    @BindView(R.id.tv_chat_leader)
    TextView tvChatLeader;
    @BindView(R.id.tv_chat_research_time)
    TextView tvChatResearchTime;
    @BindView(R.id.et_chat_msg)
    EditText etChatMsg;
    @BindView(R.id.rv_my_team)
    SwipeRecyclerView rvMyTeam;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;

    /**
     * Must run after ButterKnife.bind, because it uses the bound rvMyTeam and buttonFunction
     * fields.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.srl_my_team);
        sendButton = findViewById(R.id.btn_chat_send);
        buttonFunction.setVisibility(View.VISIBLE);
        buttonFunction.setText("详情");

        chatAdapter = new TeamChatAdapter(this, messages);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        rvMyTeam.setLayoutManager(layoutManager);


        rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
        // 添加分割线。
        rvMyTeam.addItemDecoration(new DividerItemDecoration(rvMyTeam.getContext(), LinearLayoutManager.VERTICAL,
                48, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        // 设置Item增加、移除动画。
        rvMyTeam.setItemAnimator(new DefaultItemAnimator());

        rvMyTeam.setAdapter(chatAdapter);
        chatAdapter.setListener(new TeamChatAdapter.TeamChatActionListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // Registered here and removed in onDestroy, so the listener does not outlive the activity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }
    /**
     * Estimates the keyboard height as the root view height minus the bottom of the visible frame;
     * for example, 2000 minus 1200 gives 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // 获取当前窗口的可视区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // 获取屏幕的高度
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();

            // 计算键盘高度
            int keypadHeight = screenHeight - r.bottom;

            Log.d(tag, "onGlobalLayout: keyboardHeight:"+keypadHeight);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvMyTeam.getLayoutParams();
            int topMargin = layoutParams.topMargin; // 获取上边距
            // Gaps of 100 px or less, such as a navigation bar, are not treated as a keyboard.
            if (keypadHeight > 100) {
                // 键盘弹出，滚动到最后一条消息
                Log.d(tag, "onGlobalLayout: 22");
                // Keeps the newest message visible above the keyboard.
                rvMyTeam.scrollToPosition(messages.size() - 1);

            } else {
                Log.d(tag, "onGlobalLayout: 11");


            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_team_chat);

        // Binding must precede initView and initData, which read the bound view fields.
        ButterKnife.bind(this);

        // initView creates refreshLayout, which initData then uses, so this order is required.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing pending poll messages stops the loop, because each run reschedules itself only
        // when it is handled.
        handler.removeMessages(refreshWhat);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Every id here is wired to this method by the binder, so it is the single click dispatcher
     * for the screen.
     */
    @OnClick({R.id.btn_back, R.id.btn_chat_send, R.id.iv_chat_refresh, R.id.tv_chat_refresh,R.id.buttonFunction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_chat_send:
                sendMessage();
                break;
            case R.id.iv_chat_refresh:
            case R.id.tv_chat_refresh:
                // The stamp is set immediately; a successful load then overwrites it in loadChat's
                // own format.
                tvChatLastTime.setText(DateUtil.formatDate(new Date(), "yyyy年MM月dd日 HH:mm:ss"));
                loadChat(true, false);
                break;
            case R.id.buttonFunction:
                {
                   // The details screen receives only the team id, under the "id" extra.
                   Intent intent=new Intent(this, MyTeamDetailActivity.class);
                   intent.putExtra("id",team.getId());
                   startActivity(intent);
                }
                break;



        }

    }



}
