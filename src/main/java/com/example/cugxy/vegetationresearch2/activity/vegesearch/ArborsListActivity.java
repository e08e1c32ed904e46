/*
 * Shows the tree-layer records of the currently selected quadrat in a swipeable, pull-to-refresh
 * list. The intent extra under Constants.vegeSearchTypeKey picks the mode. In trace mode, rows
 * come from a GET request and are converted into TreeLayer objects, with no swipe menu or editing
 * and with the add bar hidden. Otherwise rows are read from the local GreenDao database by quadrat
 * number. treeLayers is the one list shared with the adapter, so each load clears and refills it
 * before the adapter is notified. Delete reloads directly, while add and edit reload through
 * onActivityResult when the edit screen returns RESULT_OK.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.app.Activity;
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
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.TreeLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload.Arbers;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import app.db.GreenDaoManager;
import app.ui.vegetation.TreeLayerAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乔木层调查Activity
 */
public class ArborsListActivity extends BaseActivity {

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


    LinearLayoutManager layoutManager;

    /**
     * Built once in initView over treeLayers itself, so list changes appear only after
     * notifyDataSetChanged.
     */
    private TreeLayerAdapter adapter;

    /**
     * Result of the last local query. It is assigned only by loadLocalData, so in trace mode it
     * stays null. It is sent to the add screen as JSON.
     */
    private List<TreeLayer> localTreeLayers;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<TreeLayer> treeLayers = new ArrayList<>();

    private int page = 1;   //  分页加载
    /**
     * Read once in initView. Constants.requestCodeTrace selects cloud data; any other value,
     * including the default requestCodePlot when the extra is absent, selects local data.
     */
    private int dataMode;   //  获取云端还是本地数据

    private final String tag = ArborsListActivity.class.getSimpleName();
    private int addRequestCode = 230;


    /**
     * Reloads on any RESULT_OK without checking the request code, so returns from both the add
     * screen (addRequestCode) and the edit screen (requestCodeRecord) refresh the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    /**
     * Views must be bound before initView touches them, and initView must set dataMode before
     * initData uses it to choose the data source.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_layer_research);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {

        if (getIntent() != null) {
            dataMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);

            // Trace mode never sets the swipe menu creator or menu listener, so its rows cannot be
            // swiped to edit or delete.
            if (dataMode == Constants.requestCodeTrace) {
                //  追查模式无 侧滑删除,新建 功能
                rlTreeLayerAdd.setVisibility(View.INVISIBLE);
            } else {
                rvTreeLayer.setSwipeMenuCreator(swipeMenuCreator);
                rvTreeLayer.setOnItemMenuClickListener(menuClickListener);
            }
        }

        txtTopbar.setText("乔木层调查表");
        buttonFunction.setVisibility(View.GONE);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)srlTreeLayer.getLayoutParams();

        adapter = new TreeLayerAdapter(this, treeLayers);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTreeLayer.setLayoutManager(layoutManager);
        rvTreeLayer.setLayoutManager(new XLinearLayoutManager(rvTreeLayer.getContext()));
        rvTreeLayer.addItemDecoration(new DividerItemDecoration(rvTreeLayer.getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvTreeLayer.setItemAnimator(new DefaultItemAnimator());

        rvTreeLayer.setAdapter(adapter);
        // A plain tap also opens the edit screen; startEditActivity ignores it in trace mode.
        adapter.setOnItemClickListener(new TreeLayerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startEditActivity(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //  设置下拉刷新listener
        srlTreeLayer.setOnRefreshListener(refreshLayout -> {
            // After a 500 ms delay, resets page to 1, reloads from the source chosen by dataMode,
            // then ends the refresh animation.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(tag, "initView: 下拉刷新");
                page = 1;
                reload();
                srlTreeLayer.finishRefresh();
            }, 500);

        });

        // 设置上拉加载listener
        srlTreeLayer.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(tag, "initView: 上拉加载");
                page++;
                srlTreeLayer.finishLoadMore();
            }, 100);
        });
    }

    /**
     * Adds two right-side items of the dp_70 width at full row height. Their add order fixes menu
     * position 0 as edit and 1 as delete, which menuClickListener relies on.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int size = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem edit = new SwipeMenuItem(ArborsListActivity.this);
            edit.setBackground(R.color.green);
            edit.setText("编辑");
            edit.setTextColor(Color.WHITE);
            edit.setWidth(size);
            edit.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(edit);

            SwipeMenuItem delete = new SwipeMenuItem(ArborsListActivity.this);
            delete.setBackground(R.color.red);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setWidth(size);
            delete.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(delete);
        }
    };

    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int position = menuBridge.getPosition();
            // -1: the menu on the right side, where the items were added
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // position is the index within the right menu and adapterPosition is the row. For
                // example, swiping row 2 and tapping the second item calls confirmDelete(2).
                if (position == 0) {
                    onEditClicked(adapterPosition);
                } else if (position == 1) {
                    confirmDelete(adapterPosition);
                }
            }

        }
    };

    /**
     * Asks for confirmation before deleting the row's TreeLayer entity through the GreenDao
     * session. This path is reachable only in local mode, where rows are entities loaded from the
     * database.
     */
    private void confirmDelete(int position) {

        MyConfirmDialog dialog = new MyConfirmDialog(ArborsListActivity.this);
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onCheckChanged(boolean isSelected) {
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                try {
                    // position was captured when the dialog was built. On success, reload queries
                    // the database again instead of editing the list in place. Any exception shows
                    // a failure toast rather than propagating.
                    GreenDaoManager.getInstance().getDaoSession().delete(treeLayers.get(position));
                    ToastUtils.show("删除成功");
                    reload();
                } catch (Exception e) {
                    ToastUtils.show("删除失败");
                    e.printStackTrace();
                }
            }
        });
        dialog.setContentText("确定删除吗?");
        dialog.show();
    }

    private void onEditClicked(int position) {

        startEditActivity(position);

    }

    /**
     * Opens the edit screen in record mode with the row's TreeLayer as an extra. The request code
     * requestCodeRecord leads back to onActivityResult.
     */
    private void startEditActivity(int position) {

        if (dataMode == Constants.requestCodeTrace) {
            return;
        }

        Intent intent = new Intent(ArborsListActivity.this, ArborsEditActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        intent.putExtra("treeLayer",treeLayers.get(position));
        startActivityForResult(intent, Constants.requestCodeRecord);

    }

    /**
     * Clearing first makes repeated calls replace rows rather than append them. In trace mode the
     * list stays empty until the network answer arrives, because loadCloudData returns before it.
     */
    private void initData() {

        treeLayers.clear();
        if (dataMode == Constants.requestCodeTrace) {
            loadCloudData();
        } else {
            loadLocalData();
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {

        // Filters on the quadrat number from the static VegeSearchActivity.currentQuadrat, which
        // must already be set when this screen loads, and sorts rows by ascending TreeNo.
        QueryBuilder<TreeLayer> builder = GreenDaoManager.getInstance().getDaoSession().getTreeLayerDao().queryBuilder();
        builder.where(TreeLayerDao.Properties.QuadratNo.eq(VegeSearchActivity.currentQuadrat.getQuadratNo()));
        builder.orderAsc(TreeLayerDao.Properties.TreeNo);

        // No notify happens here. On first load the list is filled before the RecyclerView lays
        // out, and reload notifies afterwards.
        localTreeLayers = builder.build().list();
        treeLayers.addAll(localTreeLayers);
    }

    //  加载云端数据
    private void loadCloudData() {

        Log.d(tag, "getCloudData: "+new Gson().toJson(VegeSearchActivity.currentPlot));

        // Identifies the plot by id and the quadrat by uuid, and asks only for arbor rows.
        Map<String, String> map = new HashMap<>();
        map.put("plot_id", VegeSearchActivity.currentPlot.getId());
        map.put("quadrat_id", VegeSearchActivity.currentQuadrat.getUuid());
        map.put("type", "arbor");
        GetBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(HttpUtil.BASE_URL + "/plot/survey_tb_list");
        requestBuilder.params(map);
        // execute is asynchronous, so the callbacks run after initData has already returned.
        requestBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(tag, "onResponse: " + response);

                GsonBuilder gsonBuilder = new GsonBuilder();
                // Dates in the payload are parsed in year-month-day form.
                gsonBuilder.setDateFormat("yyyy-MM-dd");

                Gson gson = gsonBuilder.create();
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(response).getAsJsonObject();
                    // status 1 means data.items holds the rows. Any other value shows msg as an
                    // error. Only JsonSyntaxException is caught here, and shown as an error.
                    int status = root.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + status);
                    if (status == 1) {
                        JsonArray items = root.getAsJsonObject("data").getAsJsonArray("items");
                        Log.d(tag, "onResponse: " + items.size());
                        Type listType = new TypeToken<List<Arbers>>() {
                        }.getType();
                        // Each JSON item maps onto Arbers fields, which addArborsFromCloud then
                        // copies into TreeLayer objects.
                        List<Arbers> arbers = gson.fromJson(items, listType);
                        addArborsFromCloud(arbers);

                    } else {

                        ToastUtils.showError(root.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showError("数据异常");
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                Log.d(tag, "onError: " + e.toString());
                ToastUtils.showError(e.toString());
            }
        });

    }

    private void addArborsFromCloud(List<Arbers> arbers) {

        // Each answer replaces the rows, so a refresh while the first request is pending does not
        // list them twice.
        treeLayers.clear();
        for (Arbers arb : arbers) {
            TreeLayer treeLayer = new TreeLayer();
            // Copies number to TreeNo, cn_name to name, diam to xiongjing, altitude to tree height
            // and remarks to remark.
            treeLayer.setTreeNo(arb.getNumber());
            treeLayer.setName(arb.getCn_name());
            treeLayer.setXiongjing(arb.getDiam());
            treeLayer.setTreeHeight(arb.getAltitude());
            treeLayer.setRemark(arb.getRemarks());
            // Every row gets the current quadrat's number, parsed from its string form, so a
            // quadrat number of 3 is stored as the int 3.
            treeLayer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
            treeLayers.add(treeLayer);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * In local mode the notify runs after the list is refilled. In trace mode it shows the cleared
     * list, and addArborsFromCloud notifies again when the data arrives.
     */
    private void reload() {
        initData();
        adapter.notifyDataSetChanged();
    }


    /**
     * Wired by the ViewBinder to both buttons, and the clicked view's id picks the action.
     */
    @OnClick({R.id.btn_back, R.id.btn_tree_layer_add})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_tree_layer_add:
                Intent intent = new Intent(ArborsListActivity.this, ArborsEditActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                // The existing local rows are sent as JSON only when there are any, so for an
                // empty quadrat the add screen receives no localList extra.
                if (localTreeLayers.size() > 0) {
                    intent.putExtra("localList", new Gson().toJson(localTreeLayers));
                }
                startActivityForResult(intent, addRequestCode);
                break;
            default:
                break;
        }
    }


}
