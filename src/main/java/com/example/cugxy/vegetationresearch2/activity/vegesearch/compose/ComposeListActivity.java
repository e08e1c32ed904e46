/*
 * Lists the compose survey layers stored for one model entry and lets the user open, edit, delete
 * or add them through ComposeEditActivity. initView reads the mode and sets up the list, swipe
 * menus and refresh gestures. initData then fills the shared layers list, either from the local
 * GreenDao table or, in other modes, from rows passed as JSON in the intent. layers is the same
 * list the adapter shows, so every reload clears and refills it in place before the adapter is
 * notified. Any screen that returns RESULT_OK triggers a reload, and trace mode is view-only.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.ComposeSurveyLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.QuadratRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.greendao.query.QueryBuilder;

import app.db.GreenDaoManager;
import app.state.ResearchSession;
import app.ui.vegetation.ComposeSurveyAdapter;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ComposeListActivity extends BaseActivity {

    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.srl_tree_layer)
    SmartRefreshLayout srlTreeLayer;
    @BindView(R.id.rv_tree_layer)
    SwipeRecyclerView rvTreeLayer;
    @BindView(R.id.rl_tree_layer_add)
    RelativeLayout rlTreeLayerAdd;

    private ComposeSurveyAdapter adapter;
    /**
     * Shared with the adapter. The positions passed back from row taps and swipe menus index into
     * this list.
     */
    private List<ComposeSurveyLayer> layers = new ArrayList<>();
    private int mode;

    private int pageNo = 1;
    private final String TAG = ComposeListActivity.class.getSimpleName();
    /**
     * Rows from the last local query, handed to the editor as JSON when adding. It stays null
     * until loadLocalData runs.
     */
    private List<ComposeSurveyLayer> savedLayers;
    /**
     * The model entry for this list, taken from the info extra. Its name is the title and the
     * filter for local rows, and the add button may replace it with the full entry.
     */
    private Children parentChildren;
    /**
     * Request code for the add flow. onActivityResult does not check request codes, so any
     * RESULT_OK causes a reload.
     */
    private int addRequestCode = 230;
    /**
     * Every row gets the same two right-hand items, of equal width taken from the dp_70 dimension.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, position) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        SwipeMenuItem deleteItem;
        SwipeMenuItem editItem;
        editItem = new SwipeMenuItem(ComposeListActivity.this);
        editItem.setBackground(R.color.green);
        editItem.setText("编辑");
        editItem.setTextColor(Color.WHITE);
        editItem.setWidth(width);
        editItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(editItem);

        deleteItem = new SwipeMenuItem(ComposeListActivity.this);
        deleteItem.setBackground(R.color.red);
        deleteItem.setText("删除");
        deleteItem.setTextColor(Color.WHITE);
        deleteItem.setWidth(width);
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // -1 为右侧菜单
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // Menu items are indexed in the order menuCreator adds them, so 0 is edit and 1 is
                // delete; clicks from any other direction are ignored.
                if (menuPosition == 0) {
                    //点击的是编辑数据
                    openEditFromMenu(position);

                } else if (menuPosition == 1) {
                    //点击的是删除数据
                    showDeleteConfirm(position);
                }
            }
        }

    };
    private void showDeleteConfirm(int position) {
        MyConfirmDialog myConfirmDialog = new MyConfirmDialog(this);
        myConfirmDialog.setTitleText("确认");
        myConfirmDialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCheckChanged(boolean isCheckStatus) {

            }
            @Override
            public void onCancel() {
                myConfirmDialog.dismiss();
            }
            @Override
            public void onConfirm() {
                myConfirmDialog.dismiss();
                try {
                    // Deletes the entity at the tapped position, then reloadData clears and
                    // refills layers so the list matches the table. Any exception leaves the list
                    // as it was and shows a failure toast.
                    GreenDaoManager.getInstance().getDaoSession().delete(layers.get(position));
                    ToastUtils.showMessage("删除成功");
                    reloadData();
                } catch (Exception e) {
                    ToastUtils.showMessage("删除失败");
                    e.printStackTrace();
                }
            }
        });
        myConfirmDialog.setContentText("确定删除吗?");
        myConfirmDialog.show();
    }
    private void openEditFromMenu(int position) {
        openEditor(position);
    }

    private void openEditor(int position) {
        // Trace mode only views rows, so row taps open nothing.
        if (mode == Constants.requestCodeTrace) {
            return;
        }
        Intent intent = new Intent(ComposeListActivity.this, ComposeEditActivity.class);
        // The editor gets record mode and the selected layer, so it restores that row and saves it
        // with insertOrReplace.
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        intent.putExtra("treeLayer", layers.get(position));
        startActivityForResult(intent, Constants.requestCodeRecord);
    }

    private void initData() {
        layers.clear();
        if (null != getIntent()){
            parentChildren = (Children) getIntent().getSerializableExtra("info");
            // The info extra must be present, because its name is read right away for the title.
            txtTopbar.setText(parentChildren.getName());
            // Plot and record modes read the local table. Any other mode, trace included, hides
            // the add row and shows the rows passed in personalized_datas instead.
            if (mode == Constants.requestCodePlot || mode == Constants.requestCodeRecord) {
                loadLocalData();
            } else {
                rlTreeLayerAdd.setVisibility(View.GONE);
                String personalizedJson = getIntent().getStringExtra("personalized_datas");
                // The extra is the JSON array of the sub-table's rows, [{"matedata":{...}}, ...].
                // Strings of 4 characters or fewer are skipped, leaving the list empty.
                if (personalizedJson.length() > 4) {
                    layers.clear();
                    List<JsonObject> rows = new Gson().fromJson(personalizedJson, new TypeToken<List<JsonObject>>() {
                    }.getType());
                    Log.d(TAG, "initData: " + new Gson().toJson(rows));

                    String surveyDataJson = "";
                    // Each row keeps only its matedata object, serialized back to a JSON string as
                    // the survey data; the layer's other fields stay at their defaults.
                    for (JsonObject jsonObject : rows) {
                        ComposeSurveyLayer info = new ComposeSurveyLayer();

                        surveyDataJson = jsonObject.get("matedata").toString();
                        info.setSurveyDataJson(surveyDataJson);
                        layers.add(info);
                    }
                    adapter.notifyDataSetChanged();

                }
                Log.d(TAG, "initData: " + personalizedJson);
            }
        }
    }

    private void initView() {
        if (null != getIntent()){
            // A missing extra defaults to plot mode. The mode controls the add row, the swipe
            // menus and which data initData loads.
            mode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            // Swipe menus are installed only outside trace mode, so edit and delete menus never
            // appear in trace mode. The add row is hidden here and set to GONE again by initData.
            if (mode == Constants.requestCodeTrace) {
                //只能查看，不能新建和编辑
                rlTreeLayerAdd.setVisibility(View.INVISIBLE);
            } else {

                rvTreeLayer.setSwipeMenuCreator(menuCreator);
                rvTreeLayer.setOnItemMenuClickListener(menuClickListener);
            }
        }
        buttonFunction.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) srlTreeLayer.getLayoutParams();
        adapter = new ComposeSurveyAdapter(this, layers);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The XLinearLayoutManager set right after this replaces it, so that manager is the one in
        // effect.
        rvTreeLayer.setLayoutManager(layoutManager);
        //使用扩展的XLinearLayoutManager
        rvTreeLayer.setLayoutManager(new XLinearLayoutManager(rvTreeLayer.getContext()));

        rvTreeLayer.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration(rvTreeLayer.getContext(), LinearLayoutManager.VERTICAL,20, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));

        // 设置Item增加、移除动画
        rvTreeLayer.setItemAnimator(new DefaultItemAnimator());

        //设置适配器要显示的数据
        rvTreeLayer.setAdapter(adapter);
        adapter.setOnItemClickListener(new ComposeSurveyAdapter.ComposeSurveyClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openEditor(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Pull-to-refresh waits 500 ms, resets pageNo to 1, reloads all rows and then ends the
        // refresh animation.
        srlTreeLayer.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(TAG, "initView: 下拉刷新");
            pageNo = 1;
            reloadData();
            srlTreeLayer.finishRefresh();
        }, 500));
        // Pulling up waits 100 ms, advances pageNo and ends the load-more animation; the list
        // itself is not changed here.
        srlTreeLayer.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            //上拉加载更多
            Log.d(TAG, "initView: 上拉加载");
            pageNo++;
            srlTreeLayer.finishLoadMore();
        }, 100));
    }

    private void loadLocalData() {
        QueryBuilder<ComposeSurveyLayer> qb = GreenDaoManager.getInstance().getDaoSession().getComposeSurveyLayerDao().queryBuilder();
        // The three where clauses are combined with AND, so a row must match this entry's name,
        // the current user and the current quadrat's number.
        qb.where(ComposeSurveyLayerDao.Properties.ComposeName.eq(parentChildren.getName()));
        qb.where(ComposeSurveyLayerDao.Properties.UserId.eq(MyApplication.getInstance().getCurrentUser().getmUserId()));
        qb.where(ComposeSurveyLayerDao.Properties.QuadratNo.eq(ResearchSession.getInstance().getQuadrat().getQuadratNo()));
        // Sorted by survey time, oldest first, so the newest row is last in the list.
        qb.orderAsc(ComposeSurveyLayerDao.Properties.SurveyTime);

        savedLayers = qb.build().list();
        Log.d(TAG, "getLocalData: " + new Gson().toJson(savedLayers));
        // This appends rather than replaces; initData clears layers first, so each reload starts
        // from an empty list.
        layers.addAll(savedLayers);
    }

    LinearLayoutManager layoutManager;

    private void reloadData() {
        // initData re-reads the intent extras and the table each time, so a reload reflects
        // deletions and saved edits.
        initData();
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reloadData();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_list);
        ButterKnife.bind(this);
        initView();

        initData();
    }

    @OnClick({R.id.btn_back, R.id.btn_tree_layer_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_tree_layer_add:
                Log.d(TAG, "onViewClicked: " + new Gson().toJson(parentChildren));
                Log.d(TAG, "onViewClicked: " + mode);
                Intent intent = new Intent(ComposeListActivity.this, ComposeEditActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                // The existing rows go to the editor only when there are some; an empty or
                // never-loaded list sends no localList extra.
                if (null != savedLayers && savedLayers.size() > 0) {
                    intent.putExtra("localList", new Gson().toJson(savedLayers));
                }
                if (null != parentChildren) {
                    // An entry without children is looked up by name among the top-level entries
                    // of the current quadrat's model JSON. When several share the name the last
                    // one wins, and the field itself is replaced, so later titles and queries use
                    // the new entry.
                    if (parentChildren.getChildren() == null) {
                        //追溯到上一层的数据
                        QuadratRootBean quadratRootBean = new Gson().fromJson(ResearchSession.getInstance().getQuadrat().getModelStr(), QuadratRootBean.class);
                        for (Children item : quadratRootBean.getChildren()) {
                            if (parentChildren.getName().equals(item.getName())) {
                                parentChildren = item;
                            }
                        }
                    }
                    intent.putExtra("composeEdit", parentChildren);
                }
                startActivityForResult(intent, addRequestCode);
                break;
        }
    }
}
