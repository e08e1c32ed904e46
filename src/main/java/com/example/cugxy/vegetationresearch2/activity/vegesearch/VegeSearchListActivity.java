/*
 * Lists vegetation survey quadrats for a user or a team, mixing records from the server with
 * drafts kept in the local GreenDao database, and lets the user open, edit, delete, create and
 * upload them. onCreate binds the views and sets up the swipe list. initData then picks the team
 * from the intent or from the user's teams, clears both lists and fires the cloud request. It
 * appends local quadrats at once, and cloud rows follow when the response arrives. researches, the
 * rows the adapter shows, and quadrats stay index-aligned, so one list position indexes both. Most
 * actions end in refreshData, which reruns initData.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.compose.ComposeSurveyMainActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.HttpUtils;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.ComposeSurveyLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.GrassLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.PlotDao;
import com.example.cugxy.vegetationresearch2.logic.entity.QuadratDao;
import com.example.cugxy.vegetationresearch2.logic.entity.ShrubLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.TreeLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.QuadratRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Plot;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.Quadrat;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.QuadratsBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.VegeResearch;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload.UploadComposeQuadratsBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload.UploadComposeQuadratsListBean;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.ui.vegetation.RecordImageAdapter;
import app.util.DateUtil;
import app.util.HttpUtil;
import app.util.ToastUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name: 群落调查
 */

public class VegeSearchListActivity extends BaseActivity {

    /**
     * Assigned to the list in initView.
     */
    LinearLayoutManager layoutManager;

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.srl_vege_search)
    SmartRefreshLayout srlVegeSearch;
    private RecordImageAdapter adapter;
    /**
     * The rows the adapter shows. Index i here always describes quadrats.get(i), because both
     * lists are cleared together and every append adds one entry to each.
     */
    private List<VegeResearch> researches = new ArrayList<>();
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.et_research_team)
    EditText etResearchTeam;
    @BindView(R.id.btn_research_new)
    Button btnResearchNew;
    @BindView(R.id.rl_research_team)
    RelativeLayout rlResearchTeam;
    @BindView(R.id.rv_vege_search)
    SwipeRecyclerView rvVegeSearch;

    /**
     * The entity behind each row. Local rows come from the database, while cloud rows are built in
     * memory from server beans and are never saved.
     */
    private List<Quadrat> quadrats = new ArrayList<>();
    /**
     * Not changed anywhere in this class, so every cloud request asks for page 1 with a page size
     * of 100.
     */
    private int page = 1;
    /**
     * Counts the cloud requests; only the latest one's answer is listed, so two refreshes in
     * flight do not list the cloud rows twice.
     */
    private int cloudRequest = 0;
    private final String TAG = VegeSearchListActivity.class.getSimpleName();

    /**
     * Both codes go to startActivityForResult. onActivityResult does not check which one came back
     * and refreshes on any RESULT_OK.
     */
    private int newRequestCode = 230;
    private int editRequestCode = 231;

    List<ResearchTeam> teamList = new ArrayList<>();
    /**
     * selectedTeam is the team passed in or auto-selected. chosenTeam is the default or the team
     * picked in the sheet, and once it is set selectDefaultTeam no longer replaces it.
     */
    ResearchTeam selectedTeam;
    ResearchTeam chosenTeam;
    MiniLoadingDialog loadingDialog;
    /**
     * teamId is sent as groupId to the new-survey screen. groupId filters the cloud list and is
     * set only from the intent.
     */
    String teamId; //选择的小组Id
    String groupId; //选择的小组Id
    /**
     * The current team's template detail. It is null while loading or after a failed load, and
     * creating a new survey is refused while it is null.
     */
    JsonObject templateJson; //模型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vege_search_list);
        // Binding must come before initView, which uses the bound views. initView must run before
        // initData, because initData calls the adapter that initView creates.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen opened for a result, whether new, edit or open, triggers a full reload when
        // it returns RESULT_OK.
        Log.d(TAG, "onActivityResult: ");
        //刷新列表
        if (resultCode == RESULT_OK) {
            Log.d(TAG, "onActivityResult: 111");
            refreshData();
        }
    }




    private void initData() {
        //从上一个界面跳转时自带小组参数时，不需要选择小组
        if (getIntent() != null && (getIntent().hasExtra("ResearchTeam") || getIntent().hasExtra("group_id"))) {
            Log.d(TAG, "initData: 111");
            // The intent may carry a whole ResearchTeam, which includes its template id, or only
            // group_id and group_name. Either way the team field is disabled so the team cannot be
            // changed.
            if (getIntent().hasExtra("ResearchTeam")) {
                selectedTeam = (ResearchTeam) getIntent().getSerializableExtra("ResearchTeam");
                // Both ids take the team's id, so the cloud list is filtered by this group rather
                // than by user.
                teamId = selectedTeam.getId();
                groupId = selectedTeam.getId();
                etResearchTeam.setText(selectedTeam.getName());
                etResearchTeam.setEnabled(false);
                loadTemplate(selectedTeam.getTempate_id());
            }

            if (getIntent().hasExtra("group_id")) {
                String item = getIntent().getStringExtra("group_id");
                teamId = item;
                groupId = item;
                etResearchTeam.setText(getIntent().getStringExtra("group_name"));
                etResearchTeam.setEnabled(false);
                // The team's template id comes with the user's teams.
                loadMyTeams();
            }
        } else {
            // No team was given, so the user's teams are loaded, and a default team may be
            // auto-selected when they arrive.
            loadMyTeams();
        }

        Log.d(TAG, "initData: 222");
        // Both lists are cleared together before any rows are added, which keeps their indexes
        // aligned. The cloud request starts next, and its rows are appended after the local ones
        // once the response comes back.
        researches.clear();
        quadrats.clear();

        //获取云端数据
        loadCloudQuadrats();

        //获取本地调查记录
        QueryBuilder<Quadrat> qb = GreenDaoManager.getInstance().getDaoSession().getQuadratDao().queryBuilder();
        // Local quadrats are listed in descending order of quadrat number.
        qb.orderDesc(QuadratDao.Properties.QuadratNo);
        List<Quadrat> localQuadrats = qb.build().list();

        Log.d(TAG, "initData: quadratList:" + new Gson().toJson(localQuadrats));
        // A local quadrat is shown only if a plot with its plot number exists for the current
        // researcher. Quadrats without such a plot are left out of both lists.
        for (Quadrat qua : localQuadrats) {
            QueryBuilder<Plot> builder = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
            // The plot must match both the quadrat's plot number and the current researcher's id.
            // If several plots match, only the first one is used.
            builder.where(PlotDao.Properties.Number.eq(qua.getPlotNo()))
                    .where(PlotDao.Properties.Researcher_id.eq(MyApplication.getInstance().getCurrentUser().getmUserId()))
                    .orderDesc(PlotDao.Properties.Number);
            List<Plot> plots = builder.build().list();
            if (plots.size() > 0) {
                Plot p = plots.get(0);
                Log.d(TAG, "initData: " + new Gson().toJson(p));
                // The title joins the plot name, a fixed label and the quadrat name. For example,
                // plot "A" with quadrat name "3" gives "A-样方3".
                String title = p.getName() + "-样方" + qua.getName();

                // The last argument, -1, marks a local row. openItem, editItem and confirmDelete
                // all branch on getUpdateStatus() != -1.
                VegeResearch reBean = new VegeResearch(title, p.getArea(),
                        DateUtil.formatDay(p.getResearch_time()), qua.getImgJson(), -1);
                Log.d(TAG, "initData: " + new Gson().toJson(reBean));
                researches.add(reBean);
                quadrats.add(qua);
            }
        }
        // At this point only local rows are shown. showCloudQuadrats notifies the adapter again
        // when the cloud rows are added.
        adapter.notifyDataSetChanged();

    }

    private void initView() {
        // Shown during upload and closed by the upload callbacks.
        loadingDialog = com.xuexiang.xui.utils.WidgetUtils.getMiniLoadingDialog(this);

        txtTopbar.setText("群落调查");
        buttonFunction.setVisibility(View.GONE);
        // Watches the team field so the new-survey button changes look once a team name is filled
        // in.
        etResearchTeam.addTextChangedListener(searchWatcher);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) srlVegeSearch.getLayoutParams();

        // researches is only ever edited in place and then followed by notifyDataSetChanged, never
        // replaced, so the adapter is built once with it.
        adapter = new RecordImageAdapter(this, researches);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVegeSearch.setLayoutManager(layoutManager);
        rvVegeSearch.setLayoutManager(new XLinearLayoutManager(rvVegeSearch.getContext()));
        rvVegeSearch.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvVegeSearch.getContext(),
                LinearLayoutManager.VERTICAL, 20,
                ContextCompat.getColor(this.getApplicationContext(), R.color.activity_bg)));
        rvVegeSearch.setItemAnimator(new DefaultItemAnimator());
        // Every row gets a right-side swipe menu, and menuItemListener handles its clicks by item
        // position.
        rvVegeSearch.setSwipeMenuCreator(swipeMenuCreator);
        rvVegeSearch.setOnItemMenuClickListener(menuItemListener);
        rvVegeSearch.setAdapter(adapter);
        // A tap opens the row through openItem. A long press does nothing.
        adapter.setOnItemClickListener(new RecordImageAdapter.VegeResearchClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // A pull waits 500 ms, reloads, and ends the refresh animation straight away, without
        // waiting for the cloud response.
        srlVegeSearch.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(TAG, "initView: 下拉刷新");

            refreshData();

            srlVegeSearch.finishRefresh();
        }, 500));
        // A load-more pull only ends its animation after 100 ms. No further data is fetched.
        srlVegeSearch.setOnLoadMoreListener(loadLayout -> loadLayout.getLayout().postDelayed(() -> {
            Log.d(TAG, "initView: 上拉加载");

            srlVegeSearch.finishLoadMore();
        }, 100));

    }

    /**
     * 加载云端数据
     *
     */
    private void loadCloudQuadrats() {
        Log.d(TAG, "getCloudData: ");
        // With no logged-in user nothing is requested, and only local rows are shown.
        if (MyApplication.getInstance().getCurrentUser() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("page_size", "100");
        String type = "user_id";
        String value = MyApplication.getInstance().getCurrentUser().getmUserId();
        // The filter is group_id when groupId is non-empty, otherwise user_id. For example, opened
        // with group_id "g1" the request carries group_id=g1; opened without one it carries
        // user_id set to the current user's id.
        if (groupId != null && groupId.length() > 0) {
            type = "group_id";
            value = groupId;
        }
        params.put(type, value);

        GetBuilder builder = OkHttpUtils.get();
        builder.url(HttpUtil.BASE_URL + "/plot/quadrat_list_ex2");
        // The token is taken before sending and compared again in the callback.
        final int request = ++cloudRequest;
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                com.orhanobut.logger.Logger.d((Object) ("onResponse:quadrats: " + response));
                if (request != cloudRequest) return;
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {
                    // The expected reply has a status field and, when status is 1, a data.quadrats
                    // array. Any other status shows the server's msg. A parse error or a missing
                    // field is caught and only printed, so the list keeps just its local rows.
                    JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        JsonObject data = object.getAsJsonObject("data");
                        JsonArray array = data.getAsJsonArray("quadrats");
                        Log.d(TAG, "onResponse11111: " + array.toString());
                        List<QuadratsBean> quadratDatas = gson.fromJson(array.toString(),
                                new TypeToken<List<QuadratsBean>>() {}.getType());
                        showCloudQuadrats(quadratDatas);
                    } else {
                        String msg = object.get("msg").getAsString();
                        ToastUtils.showError(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // A network failure shows the exception text. The local rows stay as they are.
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }


    /**
     * Turns each server bean into an in-memory Quadrat and a row marked 1, appending them as a
     * pair so the two lists stay aligned.
     */
    private void showCloudQuadrats(List<QuadratsBean> qList) {
        Log.d(TAG, "showCloudListData: " + qList.size());
        for (QuadratsBean bean : qList) {
            Quadrat q = new Quadrat();
            // The server id becomes the uuid, which deleteQuadrat later sends as the id to delete.
            q.setUuid(bean.getId());
            q.setPlotNo(bean.getPlot_number());
            q.setPlotId(bean.getPlot_id());
            q.setPlotName(bean.getPlot_name());
            q.setQuadratNo(bean.getNumber() + "");
            q.setName(bean.getName() + "");
            q.setGroupId(bean.getGroup_id());
            q.setGroup_name(bean.getGroup_name());

            // The metadata and personalized data are kept as JSON text on the Quadrat.
            q.setMatedata(new Gson().toJson(bean.getMatedata()));
            q.setPersonalized_datas(new Gson().toJson(bean.getPersonalized_datas()));

            List<LocalMedia> images = new ArrayList<>();
            // Each photo path is wrapped in a LocalMedia that has only its path set, then
            // serialized in the same form as local images. A bean with no photos gives "[]".
            if (bean.getPhoto_info() != null && bean.getPhoto_info().length > 0) {
                for (String path : bean.getPhoto_info()) {
                    LocalMedia image = new LocalMedia();
                    image.setPath(path);
                    images.add(image);
                }
            }
            q.setImgJson(new Gson().toJson(images));
            // The remark joins vegetation type, research time and researcher name with commas. A
            // null part appears as "null", for example "a,null,c".
            String remark = bean.getVegetation_type() + "," + bean.getResearch_time() + "," + bean.getResearcher_name();
            q.setRemark(remark);

            quadrats.add(q);

            // Cloud titles use the bean's number after the fixed label, while local titles use the
            // quadrat name.
            VegeResearch reBean = new VegeResearch(q.getPlotName() + "-样方" + bean.getNumber(), bean.getArea(),
                    bean.getResearch_time(), q.getImgJson(), 1);
            researches.add(reBean);
        }
        // The rows are appended after the local rows already shown.
        adapter.notifyDataSetChanged();
    }


    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filling the team field, whether typed or set from code, enables the new-survey
            // button and turns it green. Emptying the field leaves the button as it was.
            if (!s.toString().isEmpty()) {
                getCurrentFocus();
                if (TextUtils.isEmpty(etResearchTeam.getText())) {
                    btnResearchNew.setClickable(false);
                    btnResearchNew.setTextColor(getResources().getColor(R.color.text_grad));
                    btnResearchNew.setBackground(getDrawable(R.drawable.bg_research_edittext));
                } else {
                    btnResearchNew.setClickable(true);
                    btnResearchNew.setTextColor(getResources().getColor(R.color.text_bg));
                    btnResearchNew.setBackground(getDrawable(R.drawable.btn_bg_green));
                }
            }
        }
    };

    private List<String> mAuthors = new ArrayList<>();


    /**
     * RecyclerView 创建菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both items share a width and fill the row height. They are added in order, so edit
            // is position 0 and delete is position 1, which menuItemListener depends on.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            {
                SwipeMenuItem detailItem = new SwipeMenuItem(VegeSearchListActivity.this);
                detailItem.setBackground(R.color.green);
                detailItem.setText("编辑");
                detailItem.setTextColor(Color.WHITE);
                detailItem.setWidth(width);
                detailItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(detailItem);
            }
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(VegeSearchListActivity.this);
                deleteItem.setBackground(R.color.red);
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setWidth(width);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    /**
     * 菜单的点击事件
     */
    private OnItemMenuClickListener menuItemListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before acting so the row slides back even if a dialog or a new
            // screen follows.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int id = menuBridge.getPosition();
            // Only a right menu is created, and its positions map to 0 for edit and 1 for delete.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (id == 0) {
                    //编辑
                    editItem(adapterPosition);
                } else if (id == 1) {
                    confirmDelete(adapterPosition);
                }
            }
        }
    };

    /**
     * 弹框确认是否删除
     *
     * @param position
     */
    private void confirmDelete(int position) {
        MyConfirmDialog confirmDialog = new MyConfirmDialog(VegeSearchListActivity.this);
        confirmDialog.setTitleText("确认");
        confirmDialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCheckChanged(boolean checkedId) {
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                //do nothing
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                try {
                    // A cloud row is deleted on the server by uuid, and the list refreshes in that
                    // request's callback. A local row is deleted from the database together with
                    // its layers and refreshes at once. An exception here, such as a bad index,
                    // shows the failure toast.
                    if (researches.get(position).getUpdateStatus() != -1) {
                        deleteQuadrat(quadrats.get(position));
                    } else {
                        deleteLocalQuadrat(quadrats.get(position)); //删除普通的数据及其各层数据
                        ToastUtils.showSuccess("删除成功");
                        refreshData();
                    }

                } catch (Exception e) {
                    ToastUtils.showError("删除失败");
                    e.printStackTrace();
                }

            }
        });
        confirmDialog.setContentText("确定删除吗?");
        confirmDialog.show();
    }

    private void editItem(int position) {
        Log.d(TAG, "editItemClick: " + position);
        // Only local rows can be edited. A cloud row gets an info toast instead.
        if (researches.get(position).getUpdateStatus() != -1) {
            ToastUtils.showInfo("已上传数据暂不支持编辑");
            return;
        }

        // Record mode is set both in the shared session and in the intent extra, and the row's
        // Quadrat travels in the intent.
        ResearchSession.getInstance().setIndex(Constants.requestCodeRecord);
        Intent intent = new Intent(this, ComposeSurveyMainActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey,
                Constants.requestCodeRecord);
        intent.putExtra(Constants.quadratType, quadrats.get(position));
        // onActivityResult reloads the list when the edit screen returns RESULT_OK.
        startActivityForResult(intent, editRequestCode);
    }

    private void openItem(int position) {
        Log.d(TAG, "itemClick: " + position + "," + new Gson().toJson(quadrats.get(position)));
        Intent intent = new Intent(this, ComposeSurveyMainActivity.class);
        //未上传的从草稿箱打开，已上传的从样地回溯打开
        if (researches.get(position).getUpdateStatus() != -1) {
            // A cloud row opens in trace mode and a local row opens in record mode.
            intent.putExtra(Constants.vegeSearchTypeKey,
                    Constants.requestCodeTrace);
            ResearchSession.getInstance().setIndex(Constants.requestCodeTrace);
        } else {
            intent.putExtra(Constants.vegeSearchTypeKey,
                    Constants.requestCodeRecord);
            ResearchSession.getInstance().setIndex(Constants.requestCodeRecord);
        }
        intent.putExtra(Constants.quadratType, quadrats.get(position));

        // The same Quadrat is also stored in the shared session, next to the intent extra.
        ResearchSession.getInstance().setQuadrat(quadrats.get(position));
        ResearchSession.getInstance().setIndex(Constants.requestCodeTrace);

        // The quadrat's model string is parsed into the session's root bean. showCloudQuadrats
        // sets no model string on the Quadrats it builds.
        QuadratRootBean root = new Gson().fromJson(quadrats.get(position).getModelStr(), QuadratRootBean.class);
        ResearchSession.getInstance().setQuadratRoot(root);
        // The row's group name is stored under the key groupName in the mmkv store before the
        // screen opens.
        mmkv.encode("groupName", quadrats.get(position).getGroup_name());
        startActivityForResult(intent, editRequestCode);
    }

    /**
     * 删除云端的某一条调查数据
     *
     * @param q
     */
    private void deleteQuadrat(Quadrat q) {
        Map<String, String> map = new HashMap<>();
        // Only the id field is sent. For a cloud row it holds the server id copied in
        // showCloudQuadrats.
        map.put("id", q.getUuid());
        HttpUtils.post(HttpUtil.BASE_URL + "/plot/delete_quadrat_ex", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.d(TAG, "onSuccess: " + body);
                // The list reloads only on success. A failure leaves the list unchanged and shows
                // nothing.
                refreshData();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void deleteLayersByQuadratNo(String quadratNo) {
        List<TreeLayer> treeLayerList = new ArrayList<>();
        List<ShrubLayer> shrubLayerList = new ArrayList<>();
        List<GrassLayer> grassLayerList = new ArrayList<>();
        try {
            QueryBuilder<TreeLayer> query = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().queryBuilder();
            query.where(TreeLayerDao.Properties.QuadratNo.eq(quadratNo));
            treeLayerList = query.build().list();

            QueryBuilder<ShrubLayer> sQuery = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().queryBuilder();
            sQuery.where(ShrubLayerDao.Properties.QuadratNo.eq(quadratNo));
            shrubLayerList = sQuery.build().list();

            QueryBuilder<GrassLayer> gquery = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().queryBuilder();
            gquery.where(GrassLayerDao.Properties.QuadratNo.eq(quadratNo));
            grassLayerList = gquery.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().deleteInTx(treeLayerList);
        GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().deleteInTx(shrubLayerList);
        GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().deleteInTx(grassLayerList);
    }

    /**
     * 加载当前用户所属的小组
     */
    private void loadMyTeams() {
        Log.d(TAG, "getMyTeamData: ");
        Map<String, String> params = new HashMap<>();
        // user_id is sent only when a user is logged in. The request asks for page 1 with a page
        // size of 10 and status 0.
        if (MyApplication.getInstance().getCurrentUser() != null)
            params.put("user_id", MyApplication.getInstance().getCurrentUser().getmUserId());
        params.put("page", "1");
        params.put("page_size", "10");
        params.put("status", "0");

        GetBuilder builder = OkHttpUtils.get();
        builder.url(HttpUtil.BASE_URL + "/group/user_joined_groups");
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "getMyTeamData:onResponse: " + response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {
                    JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        JsonObject data = object.getAsJsonObject("data");
                        JsonArray array = data.getAsJsonArray("groups");
                        // The fetched list replaces teamList, which the picker and
                        // selectDefaultTeam both read.
                        teamList = gson.fromJson(array,
                                new TypeToken<List<ResearchTeam>>() {}.getType());
                        // Team selection runs only after a reply with status 1.
                        selectDefaultTeam();

                    } else {
                        String msg = object.get("msg").getAsString();
                        ToastUtils.showError(msg);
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

    /**
     * Auto-selects a team only when the first team in the list is flagged default (b_default ==
     * 1) and no team is chosen yet, so a refresh keeps the team the user picked. It sets teamId
     * but not groupId, so the cloud list stays filtered by user.
     */
    private void selectDefaultTeam() {
        if (groupId != null) {
            // Opened for one team: only its template is needed.
            for (ResearchTeam team : teamList) {
                // The template is requested for every team whose id equals groupId. If none
                // matches, no template is requested.
                if (team.getId().equals(groupId)) {
                    loadTemplate(team.getTempate_id());
                }
            }
            return;
        }
        // For example, with teams [T1 with b_default 1, T2] and nothing chosen yet, T1 is
        // selected. If T1 has b_default 0, nothing is selected, even when T2 is flagged default.
        if (chosenTeam == null && teamList.size() > 0 && teamList.get(0).getB_default() == 1) {
            selectedTeam = teamList.get(0);
            chosenTeam = selectedTeam;
            loadTemplate(selectedTeam.getTempate_id());
            teamId = selectedTeam.getId();
            etResearchTeam.setText(selectedTeam.getName());
        }
    }

    private void loadTemplate(String id) {
        // Cleared first so a new survey is refused until this team's template arrives. A failed
        // reply, or one with no data, leaves it null.
        templateJson = null;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(HttpUtil.BASE_URL + "/plot/template_detail");
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "getModelData:" +
                        "onResponse: " + response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {
                    JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        JsonObject data = object.getAsJsonObject("data");
                        // A missing data object leaves templateJson null, and the new-survey
                        // button then shows the no-template message.
                        if (data != null) {
                            templateJson = data;
                        }
                    } else {
                        String msg = object.get("msg").getAsString();
                        ToastUtils.showError(msg);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }

    private void refreshData() {
        // initData already notifies the adapter. Each refresh also clears the lists, requests the
        // cloud list again and reloads the teams or the template.
        initData();
        adapter.notifyDataSetChanged();
    }

    private void showTeamPicker() {
        // The list is empty if teams were never requested, the request failed, or the user has no
        // teams.
        if (teamList.size() == 0) {
            ToastUtils.showInfo("没有获取到调查队信息");
            return;
        }
        BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(this);

        for (ResearchTeam te : teamList)
            builder.addItem(te.getName());
        builder.setIsCenter(true);
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            Log.d(TAG, "showResearchTeam: " + position + ":" + tag);
            // Picking a team sets chosenTeam and teamId, but groupId is left as it was, so the
            // cloud list keeps its earlier filter.
            chosenTeam = teamList.get(position);
            teamId = chosenTeam.getId();
            // tag is the item text added above, which is the team name. Setting it fires
            // searchWatcher and enables the new-survey button.
            etResearchTeam.setText(tag);
            loadTemplate(chosenTeam.getTempate_id());
        });

        BottomSheet bottomSheet = builder.build();
        bottomSheet.show();
    }

    @OnClick({R.id.btn_back, R.id.btn_research_new, R.id.et_research_team, R.id.rl_search_upload})
    public void onViewClicked(View view) {
        // The four ids match the listeners wired by the generated binder.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_search_upload:
                Log.d(TAG, "onViewClicked: " + researches.size());
                confirmUpload();
                break;
            case R.id.et_research_team:
                showTeamPicker();
                break;
            case R.id.btn_research_new:
                Log.d(TAG, "onViewClicked: " + new Gson().toJson(templateJson));
                // With no team name set, the click is ignored.
                if (TextUtils.isEmpty(etResearchTeam.getText())) {
                    return;
                }
                // The template may still be loading or may have failed to load; in both cases no
                // new survey is started.
                if (templateJson == null) {
                    ToastUtils.showInfo("当前小组没有可用模板");
                    return;
                }

                ResearchSession.getInstance().setIndex(Constants.requestCodePlot);
                Intent intent = new Intent(this, ComposeSurveyMainActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey,
                        Constants.requestCodePlot);
                // teamId is sent under the key groupId, and String.valueOf turns the template
                // object into its JSON text.
                intent.putExtra("groupId", teamId);
                intent.putExtra("model", String.valueOf(templateJson));
                mmkv.encode("groupName", etResearchTeam.getText().toString());
                startActivityForResult(intent, newRequestCode);
                break;
        }
    }

    private void confirmUpload() {
        // Every local quadrat is counted, including any that initData hides because they have no
        // plot for the current researcher.
        QueryBuilder<Quadrat> builder = GreenDaoManager.getInstance().getDaoSession().getQuadratDao().queryBuilder();
        builder.orderDesc(QuadratDao.Properties.QuadratNo);
        List<Quadrat> qList = builder.build().list();

        if (qList.size() == 0) {
            ToastUtils.showInfo("当前没有未上传的数据");
            return;
        }
        MyConfirmDialog confirmDialog = new MyConfirmDialog(VegeSearchListActivity.this);
        confirmDialog.setTitleText(getString(R.string.dialog_hint));
        confirmDialog.setConfirmText(getString(R.string.sure));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setNoRemindEnabled(false);
        confirmDialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The upload starts before the dialog is dismissed. Its progress is shown by the
                // loading dialog.
                uploadLocalQuadrats();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setContentText("确定上传本地记录吗？");

        confirmDialog.show();
    }

    private void uploadLocalQuadrats() {
        loadingDialog.show();
        QueryBuilder<Quadrat> builder = GreenDaoManager.getInstance().getDaoSession().getQuadratDao().queryBuilder();
        builder.orderDesc(QuadratDao.Properties.QuadratNo);
        // Plots are matched here by number only, not by researcher, unlike the lookup in initData.
        List<Quadrat> qList = builder.build().list();

        // sum counts the quadrats that have a plot. For example, 3 quadrats with one lacking a
        // plot give 2 requests and sum 2. sum is used only to close the dialog when it reaches 0.
        int sum = qList.size();
        for (Quadrat q : qList) {
            QueryBuilder<Plot> bd = GreenDaoManager.getInstance().getDaoSession().getPlotDao().queryBuilder();
            bd.where(PlotDao.Properties.Number.eq(q.getPlotNo()))
                    .orderDesc(PlotDao.Properties.Number);
            List<Plot> plots = bd.build().list();
            if (plots.size() > 0) {
                Plot p = plots.get(0);
                Log.d(TAG, "uploadLocalData: plot.getId():" + p.getId());
                // A plot that already has a server id skips creation, and its quadrat is sent
                // directly. Otherwise the plot is created first.
                if (p.getId() != null && p.getId().length() > 0) {
                    uploadQuadrats(p.getId(), p, q);
                } else {
                    uploadPlot(p, q);
                }
            } else {
                sum--;
            }
        }
        // Nothing was sent, so no response closes the loading dialog.
        if (sum == 0) {
            loadingDialog.dismiss();
        }

    }

    private void uploadPlot(Plot plot, Quadrat q) {
        Log.d(TAG, "uploadPlot: plot：" + new Gson().toJson(plot));
        Log.d(TAG, "uploadPlot: quadrat：" + new Gson().toJson(q));
        Map<String, String> map = new HashMap<>();
        // Plot fields are sent as form parameters. Numeric fields become text through + "", and
        // the research time is formatted by DateUtil.formatDay.
        map.put("name", plot.getName());
        map.put("number", plot.getNumber());
        map.put("vegetation_type", plot.getVegetation_type());
        map.put("area", plot.getArea());
        map.put("lon", plot.getLon() + "");
        map.put("lat", plot.getLat() + "");
        map.put("altitude", plot.getAltitude() + "");
        map.put("slope", plot.getSlope() + "");
        map.put("aspect", plot.getAspect());
        map.put("slope_pt", plot.getSlope_pt());
        map.put("soil_type", plot.getSoil_type());
        map.put("researcher_id", plot.getResearcher_id());
        map.put("group_id", plot.getGroup_id());
        map.put("topography", plot.getTopography());
        map.put("tempate_id", plot.getTempate_id());
        map.put("research_time", DateUtil.formatDay(plot.getResearch_time()));
        Log.d(TAG, "uploadPlot: " + new Gson().toJson(map));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(HttpUtil.BASE_URL + "/plot/create_plot");
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "create_plot onResponse: " + response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {
                    JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        // The server's new plot id is stored on the plot and saved, so a later
                        // upload of this plot's quadrats takes the direct path in
                        // uploadLocalQuadrats.
                        String plotId = object.getAsJsonObject("data").get("id").getAsString();
                        plot.setId(plotId);
                        // The quadrat is sent only after the plot id is saved, because the quadrat
                        // request carries that id.
                        GreenDaoManager.getInstance().getDaoSession().insertOrReplace(plot);
                        uploadQuadrats(plot.getId(), plot, q);
                    } else {
                        loadingDialog.dismiss();
                        String msg = object.get("msg").getAsString();
                        ToastUtils.showError(getString(R.string.upload_fail) + msg);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }

    private void uploadQuadrats(String plotId, Plot plot, Quadrat q) {
        UploadComposeQuadratsListBean quadratListUploadBean = new UploadComposeQuadratsListBean();
        List<UploadComposeQuadratsBean> qList = new ArrayList<>();
        UploadComposeQuadratsBean quadratBean = new UploadComposeQuadratsBean();
        // The body holds one quadrat in a list under "quadrats", serialized to JSON and sent as
        // the form field info.
        quadratBean.setPlot_id(plotId);
        quadratBean.setNumber(q.getQuadratNo());
        quadratBean.setGroup_id(q.getGroupId());
        JsonObject record = new JsonObject();
        try {
            // The stored metadata is a list of name/value objects flattened into one object keyed
            // by name. For example, [{"name":"cover","value":80},{"name":"height","value":2}]
            // becomes {"cover":80,"height":2}. A repeated name keeps its last value. A syntax
            // error is caught and printed, and the upload goes on with whatever was added so far.
            List<JsonObject> subdataList = new Gson().fromJson(
                    q.getMatedata(), new TypeToken<List<JsonObject>>() {}.getType());

            for (JsonObject subdata : subdataList) {
                //层·条目的dataJosn
                record.add(subdata.get("name").getAsString(), subdata.get("value"));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        quadratBean.setMatedata(record);

        QueryBuilder<ComposeSurveyLayer> builder = GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao().queryBuilder();
        // Compose layers are matched by quadrat number and current user, in ascending ID order.
        builder.where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(q.getQuadratNo()))
                .where(ComposeSurveyLayerDao.Properties.UserId.eq(MyApplication.getInstance().getCurrentUser().getmUserId()))
                .orderAsc(ComposeSurveyLayerDao.Properties.ID);
        List<ComposeSurveyLayer> layerList = builder.build().list();
        Log.d(TAG, "111uploadQuadratsCompose: " + new Gson().toJson(layerList));

        //选取composeName，去除重复项
        HashMap<String, String> namesMap = new HashMap<>();
        // The map's keys act as the set of distinct compose names, and the values are not used.
        for (ComposeSurveyLayer composeSurveyLayer : layerList) {
            namesMap.put(composeSurveyLayer.getComposeName(), "1");
        }
        Log.d(TAG, "222uploadQuadratsCompose: " + new Gson().toJson(namesMap));

        JsonObject personalizedDatas = new JsonObject();
        List<JsonObject> entries = new ArrayList<>();
        // Each compose name maps to an array of {"matedata": layer JSON} objects in ID order. For
        // example, layers A(1), B(2), A(3) give {"A":[m1,m3],"B":[m2]}. Key order follows the
        // HashMap.
        for (String key : namesMap.keySet()) {
            for (ComposeSurveyLayer composeSurveyLayer : layerList) {
                if (composeSurveyLayer.getComposeName().equals(key)) {
                    JsonObject entry = new JsonObject();
                    entry.add("matedata", new Gson().fromJson(
                            composeSurveyLayer.getSurveyDataJson(), JsonObject.class));
                    entries.add(entry);
                    Log.d(TAG, "===============: " + key + new Gson().toJson(entries));
                }
            }
            // The list's text is built from each entry's JSON, then parsed back into a JSON array.
            // entries is reused, so it is cleared after each name.
            personalizedDatas.add(key, new JsonParser().parse(entries.toString()));
            entries.clear();
        }

        Log.d(TAG, "---uploadQuadratsCompose:--- " + new Gson().toJson(personalizedDatas));
        quadratBean.setPersonalized_datas(personalizedDatas);


        Log.d(TAG, "===uploadQuadratsCompose:=== " + new Gson().toJson(quadratBean));
        qList.add(quadratBean);

        quadratListUploadBean.setQuadrats(qList);
        // The whole body goes as a single form field rather than as separate parameters.
        String info = new Gson().toJson(quadratListUploadBean);
        Log.d(TAG, "uploadLocalData: " + info);
        Map<String, String> map = new HashMap<>();
        map.put("info", info);
        PostFormBuilder builder2 = OkHttpUtils.post();
        builder2.url(HttpUtil.BASE_URL + "/plot/create_quadrat_ex2");
        // Photos come from the stored image JSON. A null or empty list sends no files.
        List<LocalMedia> photos = new Gson().fromJson(q.getImgJson(), new TypeToken<List<LocalMedia>>() {}.getType());
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                // If any photo file is missing, this quadrat's upload is abandoned before sending,
                // the loading dialog closes and a toast is shown.
                File file = new File(photos.get(i).getPath()); //处理文件路径
                if (!file.exists()) {
                    loadingDialog.dismiss();
                    ToastUtils.showInfo("文件不存在，请修改文件路径");
                    return;
                }
                String fileName = file.getName();
                // Files are attached as mFile0, mFile1 and so on, in list order.
                builder2.addFile("mFile" + i, fileName, file);
            }
        }
        builder2.params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Every quadrat's response closes the shared loading dialog, even while other
                // uploads from the same batch are still running.
                loadingDialog.dismiss();

                Log.d(TAG, "uploadQuadrats-onResponse: " + response);
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {
                    JsonObject object = new JsonParser().parse(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + status);
                    if (status == 1) {
                        ToastUtils.showSuccess(getString(R.string.upload_success));
                        // The local copy and its layers are removed only when the server replies
                        // with status 1, and the list then reloads.
                        deleteLocalQuadrat(q);
                        refreshData();
                    } else {
                        String msg = object.get("msg").getAsString();
                        ToastUtils.showError(getString(R.string.upload_fail) + msg);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });
    }

    /**
     * Removes every tree, shrub, grass and compose layer with this quadrat number, then the
     * quadrat itself. Used by the local delete and after an upload.
     */
    private void deleteLocalQuadrat(Quadrat q) {
        AbstractDao treeLayerDao = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao();
        QueryBuilder<TreeLayer> treeLayerQueryBuilder = treeLayerDao.queryBuilder();
        // Layers are matched by quadrat number alone, for any user.
        treeLayerQueryBuilder.where(TreeLayerDao.Properties.QuadratNo.eq(q.getQuadratNo()));
        treeLayerQueryBuilder.orderAsc(TreeLayerDao.Properties.TreeNo);
        List<TreeLayer> treeLayerList = treeLayerQueryBuilder.build().list();
        treeLayerDao.deleteInTx(treeLayerList);

        AbstractDao shrubLayerDao = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao();
        QueryBuilder<ShrubLayer> shrubLayerQueryBuilder = shrubLayerDao.queryBuilder();
        shrubLayerQueryBuilder.where(ShrubLayerDao.Properties.QuadratNo.eq(q.getQuadratNo()));
        shrubLayerQueryBuilder.orderAsc(ShrubLayerDao.Properties.TreeNo);
        List<ShrubLayer> shrubLayerList = shrubLayerQueryBuilder.build().list();
        shrubLayerDao.deleteInTx(shrubLayerList);

        AbstractDao grassLayerDao = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao();
        QueryBuilder<GrassLayer> grassLayerQueryBuilder = grassLayerDao.queryBuilder();
        grassLayerQueryBuilder.where(GrassLayerDao.Properties.QuadratNo.eq(q.getQuadratNo()));
        grassLayerQueryBuilder.orderAsc(GrassLayerDao.Properties.TreeNo);
        List<GrassLayer> grassLayerList = grassLayerQueryBuilder.build().list();
        grassLayerDao.deleteInTx(grassLayerList);

        AbstractDao composeSurveyLayerDao = GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao();
        QueryBuilder<ComposeSurveyLayer> composeSurveyLayerQueryBuilder = composeSurveyLayerDao.queryBuilder();
        composeSurveyLayerQueryBuilder.where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(q.getQuadratNo()));
        List<ComposeSurveyLayer> composeSurveyLayerList = composeSurveyLayerQueryBuilder.build().list();
        composeSurveyLayerDao.deleteInTx(composeSurveyLayerList);

        // The quadrat row goes last, after all layers that share its number.
        GreenDaoManager.getInstance().getDaoSession().delete(q);
    }

}
