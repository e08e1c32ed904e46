/*
 * Lists public groups the current user has not applied to and lets them open one or send a join
 * request. loadPublicGroups fetches a page from the server and hands it to setTeams, which keeps
 * the teams whose applied value is -1 in the shared teams list that the adapter reads. The first
 * delayed load and pull-to-refresh set page back to 1, and load-more increments it. A successful
 * application or a sticky cancel_apply_success event reloads from page 1. EventBus registration
 * happens in onStart and is undone in onDestroy.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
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
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class NotApplyTeamFragment extends Fragment
{
	/**
	 * Built in initView over the same teams list object, so setTeams' in-place edits appear after
	 * notifyDataSetChanged.
	 */
	private ResearchTeamAdapter adapter;
	@BindView(R.id.rv_my_team)
	SwipeRecyclerView rvMyTeam;
	@BindView(R.id.srl_my_team)
	SmartRefreshLayout srlMyTeam;

	/**
	 * Mutated in place and never reassigned, because the adapter holds this reference; adapter
	 * positions index into it.
	 */
	private List<ResearchTeam> teams = new ArrayList<>();

	/**
	 * 1-based page number sent to the server; every full reload sets it back to 1 before loading.
	 */
	private int page = 1;

	/**
	 * The position comes from the adapter and must be valid in teams, which holds exactly the rows
	 * shown.
	 */
	private void openTeamDetail(int position)
	{
		Log.d(TAG, "itemClick: " + position);

		Intent intent = new Intent(getContext(), MyTeamDetailActivity.class);
		intent.putExtra("id", teams.get(position).getId());
		intent.putExtra("type", "not_applied");
		startActivity(intent);
	}

	private void initView(View view)
	{
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) srlMyTeam.getLayoutParams();
		adapter = new ResearchTeamAdapter(getContext(), teams, Constants.resultCodeCancel);
		linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rvMyTeam.setLayoutManager(linearLayoutManager);
		rvMyTeam.setLayoutManager(new XLinearLayoutManager(rvMyTeam.getContext()));
		rvMyTeam.addItemDecoration(new DividerItemDecoration(rvMyTeam.getContext(), LinearLayout.VERTICAL,20, androidx.core.content.ContextCompat.getColor(getContext(), R.color.activity_bg)));
		rvMyTeam.setItemAnimator(new DefaultItemAnimator());
		rvMyTeam.setAdapter(adapter);

		adapter.setListener(new ResearchTeamAdapter.ResearchTeamActionListener()
		{
			@Override
			public void onItemClick(View v, int position)
			{
				openTeamDetail(position);
			}

			@Override
			public void onItemLongClick(View v, int position)
			{

			}

			// 申请加入
			@Override
			public void onActionClick(View v, final int position)
			{
				Log.d(TAG, "onBtnClick: " + new Gson().toJson(teams.get(position)));
				// The dialog's input callback, not this click, sends the request.
				showApplyDialog(teams.get(position).getId());
			}
		});

		// Waits 500 ms, then restarts at page 1; finishRefresh runs right after the request is
		// sent, so the indicator stops before the response arrives.
		srlMyTeam.setOnRefreshListener(refreshlayout -> {
		    refreshlayout.getLayout().postDelayed(() -> {
				Log.d(TAG, "initView: 下拉刷新");
				page = 1;
		        loadPublicGroups();
		        srlMyTeam.finishRefresh();
		    }, 500);
		});
		// Load-more asks for the next page, whose teams are added after those shown.
		srlMyTeam.setOnLoadMoreListener(refreshlayout -> {
			refreshlayout.getLayout().postDelayed(() -> {
				Log.d(TAG, "initView: 上拉加载");
				// Increments before loading, so the first load-more after a reset asks for page 2.
				page++;
				loadPublicGroups();
				srlMyTeam.finishLoadMore();
			}, 100);
		});
	}

	// 显示申请框
	private void showApplyDialog(final String groupId)
	{
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
		builder.title("申请加入");
		builder
				.content("填写申请信息")
				.input("请输入", "", false, (dialog, input) -> {
					applyToGroup(groupId, input.toString());
				});

		// The commit button stays disabled until the text has 5 to 50 characters, so a 4-character
		// note cannot be sent.
		builder.inputRange(5, 50);
		// onPositive only logs the text; cancelable(false) means the dialog closes only through
		// its buttons.
		builder.positiveText(R.string.commit)
				.negativeText(R.string.cancel)
				.onPositive((dialog, which) -> Log.d(TAG, "showApplyDialog: 你输入了:" + dialog.getInputEditText().getText().toString()))
				.cancelable(false).show();
	}

	// 申请加入
	private void applyToGroup(String groupId, String message)
	{
		Map<String, String> params = new HashMap<>();
		params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
		params.put("message", message);
		params.put("group_id", groupId);
		PostFormBuilder postBuilder = OkHttpUtils.post();
		postBuilder.url(HttpUtil.BASE_URL + "/group/user_application");
		postBuilder.params(params);
		postBuilder.build().execute(new StringCallback()
		{
			@Override
			public void onResponse(String response, int id)
			{
				Log.d(TAG, "onResponse: " + response);
				Gson gson = new GsonBuilder().create();
				try
				{
					JsonObject json = new JsonParser().parse(response).getAsJsonObject();
					int status = json.get("status").getAsInt();
					Log.d(TAG, "onResponse: " + status);
					// Status 1 posts apply_success as a normal, non-sticky event and reloads from
					// page 1; any other status shows the server's msg text.
					if (status == 1)
					{
						EventBus.getDefault().post(new KeyValuePair("apply_success"));
						reloadTeams();
					} else
					{
						ToastUtils.show(json.get("msg").getAsString());
					}
				} catch (JsonSyntaxException jse)
				{
					jse.printStackTrace();
				}

			}

			@Override
			public void onError(Call request, Exception e, int id)
			{
				ToastUtils.show(e.toString());
			}
		});
	}

	/**
	 * Replaces, never appends: the list is cleared before filtering. An empty or fully applied
	 * teamList leaves nothing shown. For a later page, loadPublicGroups puts the teams already
	 * shown before it.
	 */
	private void setTeams(List<ResearchTeam> teamList) {
		teams.clear();
		for (ResearchTeam team : teamList) {
			if (team.getApplied() == -1)
				teams.add(team);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Asks for the current page with page_size 10. At most 10 groups come back, and the -1 filter
	 * can leave fewer on screen.
	 */
	private void loadPublicGroups()
	{
		Map<String, String> params = new HashMap<>();
		params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
		params.put("page", "" + page);
		params.put("page_size", "10");
		GetBuilder getBuilder = OkHttpUtils.get();
		getBuilder.url(HttpUtil.BASE_URL + "/group/public_groups");
		getBuilder.params(params);
		getBuilder.build().execute(new StringCallback()
		{
			@Override
			public void onResponse(String response, int id)
			{
				Log.d(TAG, "onResponse: " + response);
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				try
				{
					JsonObject json = new JsonParser().parse(response).getAsJsonObject();
					int status = json.get("status").getAsInt();
					Log.d(TAG, "onResponse: " + status);
					if (status == 1)
					{
						List<ResearchTeam> researchTeamList = gson.fromJson(
								json.getAsJsonObject("data").getAsJsonArray("groups"),
								new TypeToken<List<ResearchTeam>>(){}.getType());
						// Copies the rows already shown in front of the new page before setTeams
						// clears teams; for example, with 7 teams shown and a page 2 of 10 groups,
						// setTeams gets 17 and filters all of them again.
						if (page > 1)
							researchTeamList.addAll(0, teams);
						setTeams(researchTeamList);
					} else
					{
						ToastUtils.show(json.get("msg").getAsString());
					}
				} catch (JsonSyntaxException jse)
				{
					jse.printStackTrace();
					ToastUtils.show(MyApplication.getContext().getString(R.string.common_net_try));
				}
			}

			@Override
			public void onError(Call request, Exception e, int id)
			{
				Log.d(TAG, "onError: " + e.toString());
				ToastUtils.show(e.toString());
			}
		});
	}

	private void loadInitialData()
	{
		page = 1;
		loadPublicGroups();
	}

	/**
	 * Same steps as loadInitialData: drops the appended pages and shows page 1 again.
	 */
	private void reloadTeams()
	{
		page = 1;
		loadPublicGroups();
	}

	LinearLayoutManager linearLayoutManager;
	private final String TAG = NotApplyTeamFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frag_applicants, null);
		// Binding must come before initView, which uses rvMyTeam and srlMyTeam.
		ButterKnife.bind(this, view);
		initView(view);

		// The first page loads 500 ms after the view is created, through a Handler on the thread
		// running onCreateView.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				loadInitialData();
			}
		}, 500);


		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sticky, main-thread subscriber. Only "cancel_apply_success" triggers a reload; every other
	 * value is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMessageEvent(KeyValuePair keyValuePair)
	{
		Log.d(TAG, "onMoonEvent: ");
		String value = keyValuePair.getValue();
		if (value.equals("cancel_apply_success"))
		{
			reloadTeams();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d(TAG, "onPause: ");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume: ");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// onStart can run many times per instance while onDestroy runs once, so the isRegistered
		// check prevents a second register, which EventBus rejects with an exception. Registering
		// also delivers the latest sticky KeyValuePair at once, such as a page index from the
		// activity, which onMessageEvent ignores.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}
}
