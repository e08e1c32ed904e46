/*
 * Shows the current user's submitted records as a paged, pull-to-refresh list, with a manage mode
 * for selecting, editing and deleting them. initData and the refresh and load-more listeners all
 * request pages through listHandler, which appends or replaces rows in records and rolls the page
 * number back when a page brings nothing. In manage mode a row tap toggles its checked flag, and
 * allSelected with totalCount stands for selecting every record on the server, including rows not
 * yet loaded. The bottom buttons read that selection: modify opens the editor for the single
 * checked record and reloads from page 1 when the editor returns. Delete confirms through a
 * dialog, sends the chosen ids, and deleteHandler removes the returned ids from the list.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.gson.deleterecord.DeleteResult;
import com.example.cugxy.vegetationresearch2.logic.entity.preview.ImageViewInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

import cz.msebera.android.httpclient.Header;

import app.util.AppInitializer;
import com.xuexiang.xui.utils.DensityUtils;
import app.util.ToastUtil;
import app.base.common.module.ui.adapter.RecordAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitRecordActivity2 extends BaseActivity {
    private static final String TAG = "CommitRecordActivity2";

    private MyApplication app;
    private User user;

    private RecordAdapter recordAdapter;
    /**
     * The list handed to RecordAdapter; each mutation is followed by notifyDataSetChanged so the
     * rows match it.
     */
    private List<CommitRecord2> records = new ArrayList<>();
    /**
     * One-based number of the page last requested; the handlers decrement it whenever a request
     * yields no rows, so the next load-more asks for the same page again.
     */
    private int page = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;

    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;

    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.btn_record_delete)
    Button btnRecordDelete;

    public Boolean manageMode = false; //管理模式，编辑模式
    @BindView(R.id.edit_bottom_view)
    LinearLayout editBottomView; //编辑底部
    private RelativeLayout.LayoutParams listLayoutParams;
    /**
     * Position of the last row toggled in manage mode (not necessarily a checked one, so the
     * modify button looks for the checked row instead).
     */
    private int clickedPosition = -1;


    /**
     * Filled by the delete button before the dialog opens and sent by deleteRecords once the user
     * confirms.
     */
    private List<String> selectedRecordIds = new ArrayList<>();
    List<ImageViewInfo> previewInfos = new ArrayList<>();
    @BindView(R.id.rl_pull_to_refresh_record)
    RelativeLayout rlPullToRefreshRecord;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_select_all)
    Button btnSelectAll;
    @BindView(R.id.arc_loading)
    ARCLoadingView arcLoading;

    /**
     * When true, the selection means every record on the server, not just the loaded rows, and
     * getSelectedCount reports totalCount without counting.
     */
    private boolean allSelected;

    /**
     * Server-side record total taken from the "total" field of a page response; it can exceed
     * records.size() while pages are still unloaded.
     */
    private int totalCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + "---" + resultCode + "---" + data);

        // 1001: request code of the record editor, 5: its result code
        if (1001 == requestCode && 5 == resultCode) {
            // Only a non-null result reloads, and the reload starts again from page 1 so edited
            // values replace the cached rows.
            if (data != null) {
                initData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitrecord);
        // Binding must precede initData, which uses the bound arcLoading view.
        ButterKnife.bind(this);
        Log.d(TAG, "onCreate: ");
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    /**
     * With allSelected the count is totalCount, not a count of checked rows. Example: 20 records
     * on the server, 10 loaded and select-all pressed gives 20.
     */
    private int getSelectedCount() {
        int count = 0;
        if (allSelected) {
            count = totalCount;
        } else {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).checked)
                    count++;
            }
        }
        Log.d(TAG, "getSelectNum: 已选择数量：" + count);
        return count;
    }

    /**
     * Ends whichever gesture is running; it is called on every outcome so the spinner and the
     * refresh header never stay active.
     */
    private void finishRefresh() {
        arcLoading.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Starts the loading spinner and requests page 1; listHandler clears the old rows when the
     * page-1 reply succeeds.
     */
    private void initData() {
        arcLoading.setVisibility(View.VISIBLE);
        arcLoading.start();

        new AppInitializer(MyApplication.getInstance());
        app = (MyApplication) getApplication();
        user = app.getCurrentUser();

        page = 1;
        if (user != null)
            ApiClient.getCommitRecords(MyApplication.getInstance(), 1, user.getmUserId(), listHandler);
    }

    /**
     * Returns the on-screen rectangle of the row's image, used as the start bounds of the preview
     * animation; the row must be laid out for findViewByPosition to return it.
     */
    private Rect getItemRect(int position) {
        RelativeLayout item = (RelativeLayout) rvRecord.getLayoutManager().findViewByPosition(position);
        ImageView imgView = item.findViewById(R.id.commit_record_img_view);
        Rect clickRect = new Rect();
        imgView.getGlobalVisibleRect(clickRect);
        Log.d(TAG, "getClickItemRect: " + new Gson().toJson(clickRect));
        return clickRect;
    }

    private void onItemClick(int position) {

        // Manage mode toggles the row instead of opening it; allSelected is cleared first so
        // updateSelectAllText counts real checks rather than totalCount. Example: totalCount 3,
        // all three loaded, two checked; checking the third gives a count of 3, which sets
        // allSelected again.
        if (manageMode) {
            clickedPosition = position;
            CommitRecord2 record = records.get(position);
            record.checked = !record.checked;
            if (allSelected) allSelected = false;
            recordAdapter.notifyDataSetChanged();
            updateSelectAllText();
        } else {
            CommitRecord2 item = records.get(position);
            Intent intent = new Intent(this, MainActivity2.class);
            JSONObject msg = new JSONObject();

            Log.d(TAG, "itemClick: " + new Gson().toJson(item));
            try {
                //自动识别的描述不一定有
                if (!TextUtils.isEmpty(item.getReview_result())) {
                    // review_result holds a JSON string; only its "formation" field is forwarded,
                    // as "description".
                    JSONObject jsonObject = new JSONObject(item.getReview_result());
                    if (jsonObject.has("formation"))
                        msg.put("description", jsonObject.getString("formation"));
                }
                msg.put("imgUuid", item.getImg_uuid());
                msg.put("review_id", item.getRecord_id());
                msg.put("other_description", item.getDescription());
                msg.put("score", item.getScore());
                msg.put("reviewState", item.getReview_state());
                msg.put("latitude", item.getLatitude());
                msg.put("longitude", item.getLongitude());
                msg.put("has_img", item.getHas_img());
                // The map screen receives every field as one JSON string under "json", and "tag"
                // tells it to show the location.
                intent.putExtra("json", msg.toString());
                intent.putExtra("tag", "show_location");

                Log.i(TAG, "itemClick: " + position);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initView() {
        listLayoutParams = (RelativeLayout.LayoutParams) rlPullToRefreshRecord.getLayoutParams();
        recordAdapter = new RecordAdapter(this, records);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRecord.setLayoutManager(layoutManager);

        rvRecord.setLayoutManager(new XLinearLayoutManager(rvRecord.getContext()));
        rvRecord.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvRecord.getContext(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getApplicationContext(), R.color.light_gray)));
        rvRecord.setItemAnimator(new DefaultItemAnimator());
        rvRecord.setAdapter(recordAdapter);

        recordAdapter.setRecordItemListener(new RecordAdapter.RecordItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommitRecordActivity2.this.onItemClick(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onImgClick(View view, int position) {
                // Builds one preview entry per 600-pixel thumbnail URL, with a null URL turned
                // into an empty string. Every entry shares the row image's bounds, and the preview
                // opens at the first image.
                previewInfos.clear();
                for (String url : records.get(position).getThumbnail_urls_600()) {
                    ImageViewInfo imageViewInfo;
                    if (url != null) {
                        imageViewInfo = new ImageViewInfo(url);
                    } else {
                        imageViewInfo = new ImageViewInfo("");
                    }
                    imageViewInfo.setBounds(getItemRect(position));
                    previewInfos.add(imageViewInfo);
                }
                Log.d(TAG, "onImgClick: " + new Gson().toJson(previewInfos));
                PreviewBuilder.from(CommitRecordActivity2.this)
                        .setImgs(previewInfos)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setProgressColor(R.color.xui_config_color_main_theme)
                        .setType(PreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
        // Pull-to-refresh: after 500 ms, reset to page 1. The handler clears the old rows only
        // once page 1 succeeds, so a failed refresh keeps them. With no user, as in initData, no
        // request is sent and the refresh just ends.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                        Log.d(TAG, "initView: 下拉刷新");
                        if (user == null) {
                            finishRefresh();
                            return;
                        }
                        page = 1;
                        ApiClient.getCommitRecords(MyApplication.getInstance(), 1, user.getmUserId(), listHandler);
                    },
                    500);
        });

        // Load-more: after 100 ms, request the next page. The handler undoes the increment if
        // nothing comes back. With no user, no request is sent and the load-more just ends.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                        Log.d(TAG, "initView: 上拉加载");
                        if (user == null) {
                            finishRefresh();
                            return;
                        }
                        page++;
                        ApiClient.getCommitRecords(MyApplication.getInstance(), page, user.getmUserId(), listHandler);
                    },
                    100);
        });
    }

    private JsonHttpResponseHandler listHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // Failures with a text body roll the page back silently; only the JSON-body failure
            // below also shows a network-error toast.
            page--;
            finishRefresh();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Example: a load-more raised page from 2 to 3, and this failure returns it to 2.
            page--;
            finishRefresh();
            ToastUtil.showShort(MyApplication.getInstance(), getString(R.string.common_net_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Logger.t(TAG).d((Object) ("onSuccess: 第" + page + "页：" + response));
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 1) {
                    // Rows are replaced only for page 1; later pages append, so a failed refresh
                    // never empties the list.
                    if (page == 1) records.clear();
                    JSONObject dataObj = response.getJSONObject("data");
                    JSONArray data = dataObj.getJSONArray("records");
                    if (dataObj.has("total"))
                        totalCount = dataObj.getInt("total");
                    int len = data.length();
                    // An empty page undoes the increment made by load-more, so the next attempt
                    // asks for the same page.
                    if (len == 0) page--;
                    for (int i = 0; i < len; i++) {
                        JSONObject recordJson = data.getJSONObject(i);
                        CommitRecord2 record = new Gson().fromJson(recordJson.toString(), CommitRecord2.class);
                        // Rows arriving while select-all is active are checked too, keeping the
                        // loaded rows consistent with allSelected.
                        if (allSelected) record.checked = true;
                        records.add(record);
                    }
                    recordAdapter.notifyDataSetChanged();
                    updateSelectAllText();
                } else {
                    ToastUtil.showLong(MyApplication.getInstance(), getString(R.string.no_more_data));
                    // Any status other than 1 is treated as no more data and the page number is
                    // rolled back.
                    page--;
                }
            } catch (JSONException e) {
                // A malformed body is only logged and leaves page unchanged; finishRefresh still
                // runs through finally.
                e.printStackTrace();
            } finally {
                finishRefresh();
            }
        }
    };

    private JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShort(MyApplication.getInstance(), getString(R.string.common_net_err));
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Log.d(TAG, "onSuccess: " + response);
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // Statuses -1 and 0 are shown as the three-day deletion limit; any status other
                // than -1, 0 or 1 falls through with no feedback.
                if (status == -1 || status == 0) {
                    ToastUtil.showShort(MyApplication.getInstance(), getString(R.string.data_older_than_three_days_cannot_be_deleted));
                } else if (status == 1) {
                    DeleteResult deleteRecord = new Gson().fromJson(response.toString(), DeleteResult.class);
                    // Rows are removed by the ids the server reports as deleted, not by the ids
                    // that were sent. The count in the toast is that reported number.
                    List<Integer> deletedIds = deleteRecord.getData().getDelete_ids();
                    List<CommitRecord2> willDeleteRecords = new ArrayList<>();
                    for (CommitRecord2 record : records) {
                        for (int i = 0; i < deletedIds.size(); i++) {
                            if (record.getRecord_id() == deletedIds.get(i))
                                willDeleteRecords.add(record);
                        }
                    }
                    // Matches are collected first and removed afterwards, because removing from
                    // records inside the for-each over it would throw
                    // ConcurrentModificationException.
                    records.removeAll(willDeleteRecords);
                    recordAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(MyApplication.getInstance(), String.format("成功删除%s条数据", deletedIds.size()));
                    // Delete is only reachable in manage mode, so this toggle leaves it and clears
                    // the selection through updateManageView.
                    toggleManageMode();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @OnClick({R.id.btn_back, R.id.tv_manage, R.id.btn_modify, R.id.btn_record_delete, R.id.btn_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_manage:
                toggleManageMode();
                break;
            case R.id.btn_modify:
                String message;
                // Editing needs exactly one selection. The record opened is the checked one.
                if (getSelectedCount() != 1)
                    message = getString(R.string.please_select_a_data_to_edit);
                else {
                    // records.get(0) is only a starting value; the loop keeps the last checked
                    // row, which with a count of one is the checked row.
                    CommitRecord2 commitRecord = records.get(0);
                    for (CommitRecord2 record : records) if (record.checked) commitRecord = record;
                    if (commitRecord.getCan_edit()) {
                        Intent intent = new Intent(this, RecordDescActivity.class);
                        intent.putExtra("tag", "CommitRecordActivity2");
                        intent.putExtra("CommitRecord", commitRecord);
                        // Request code 1001 is what onActivityResult matches to reload the list;
                        // the return skips the toast below.
                        startActivityForResult(intent, 1001);
                        return;
                    } else {
                        message = getString(R.string.can_not_edited);
                    }
                }
                ToastUtil.showShort(this, message);
                break;
            case R.id.btn_record_delete:
                if (getSelectedCount() == 0) {
                    ToastUtil.showShort(this, getString(R.string.please_select_a_data_to_edit));
                } else {
                    String deleteHint = getString(R.string.sure_to_delete);
                    selectedRecordIds.clear();
                    // Under select-all no ids are collected, and String.format ignores the extra
                    // count argument because this hint has no placeholder.
                    if (allSelected) deleteHint = "确定删除全部数据？";
                    else {
                        for (CommitRecord2 record : records) {
                            if (record.checked)
                                selectedRecordIds.add(Integer.toString(record.getRecord_id()));
                        }
                    }
                    final MyConfirmDialog dialog = new MyConfirmDialog(this);
                    dialog.setTitleText(getString(R.string.dialog_hint));
                    dialog.setConfirmText(getString(R.string.sure));
                    dialog.setCancelText(getString(R.string.cancel));
                    dialog.setNoRemindEnabled(false);
                    dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            deleteRecords();
                            dialog.dismiss();
                        }
                    });
                    // For the normal hint the placeholder is filled with the number of selected
                    // ids.
                    dialog.setContentText(String.format(deleteHint, selectedRecordIds.size() + ""));
                    dialog.show();
                }
                break;
            case R.id.btn_select_all:
                if (!allSelected) {
                    selectAll();
                } else {
                    clearSelection();
                }
                break;
        }
    }

    /**
     * In manage mode the list gets a 47 dp bottom margin while the edit bar is visible, and the
     * margin returns to 0 when manage mode ends.
     */
    private void toggleManageMode() {
        manageMode = !manageMode;
        listLayoutParams.bottomMargin = manageMode ? DensityUtils.dp2px(this, 47) : 0;
        rlPullToRefreshRecord.setLayoutParams(listLayoutParams);
        updateManageView();
    }

    /**
     * getSelectedCount is called only for its log line; updateSelectAllText then keeps allSelected
     * true, since the count equals totalCount.
     */
    private void selectAll() {
        allSelected = true;
        for (int i = 0; i < records.size(); i++) {
            if (!records.get(i).checked) records.get(i).checked = true;
        }
        getSelectedCount();
        recordAdapter.notifyDataSetChanged();
        updateSelectAllText();
    }

    /**
     * Sets allSelected from the counts. Example: totalCount 10 with 4 rows loaded and all checked
     * gives 4 ≠ 10, so allSelected becomes false and the button offers select-all.
     */
    private void updateSelectAllText() {
        if (getSelectedCount() == totalCount) {
            allSelected = true;
            btnSelectAll.setText(getString(R.string.unselect_all));
        } else {
            allSelected = false;
            btnSelectAll.setText(getString(R.string.local_select_all));
        }
    }

    private void updateManageView() {
        if (manageMode) {
            tvManage.setText(R.string.cancel);
            editBottomView.setVisibility(View.VISIBLE);
            // Entering manage mode with an empty list skips clearing the selection; every other
            // entry or exit clears it.
            if (records.size() == 0) return;
        } else {
            tvManage.setText(R.string.manage);
            editBottomView.setVisibility(View.INVISIBLE);
        }
        clearSelection();
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Clears allSelected before unchecking, so the count that follows reflects the rows rather
     * than totalCount.
     */
    private void clearSelection() {
        allSelected = false;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).checked) records.get(i).checked = false;
        }
        getSelectedCount();
        recordAdapter.notifyDataSetChanged();
        updateSelectAllText();
    }

    private void deleteRecords() {
        // Sends the ids gathered when the delete button was pressed; app must already be set by
        // initData.
        ApiClient.deleteCommitRecords(MyApplication.getInstance(), selectedRecordIds, app.getCurrentUser().getmUserId(), deleteHandler);
    }
}
