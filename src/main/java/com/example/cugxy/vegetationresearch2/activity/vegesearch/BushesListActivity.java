/*
 * Shows the shrub-layer survey records for the current quadrat in a swipeable list, and lets the
 * user add, edit or delete them. The screen has two modes, taken from the launching intent. In
 * trace mode the records come from a server GET and the list is read-only. In any other mode the
 * records come from the local GreenDao table, and each row gets edit and delete swipe actions.
 * Edits and additions happen in BushesEditActivity. When that screen returns RESULT_OK, or a
 * delete succeeds, the code calls reloadData, which empties shrubLayers, refills it and notifies
 * the adapter. shrubLayers is the single list that the adapter is built with and that all loaders
 * append to.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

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
import com.example.cugxy.vegetationresearch2.logic.entity.ShrubLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload.Bushs;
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
import app.ui.vegetation.ShrubLayerAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 灌木层调查表：
 */
public class BushesListActivity extends BaseActivity {

    //列表数据源
    private List<ShrubLayer> shrubLayers = new ArrayList<>();
    LinearLayoutManager layoutManager;
    private ShrubLayerAdapter adapter;
    /**
     * Page counter changed by the refresh and load-more handlers; no loader in this class reads
     * it.
     */
    private int pageNo = 1;

    //当前页面的模式
    private int mode;
    // 数据库中的数据
    private List<ShrubLayer> localShrubLayers;
    /**
     * Log tag, e.g. "BushesListActivity".
     */
    private final String TAG = BushesListActivity.class.getSimpleName();
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.rv_shrub_layer)
    SwipeRecyclerView rvShrubLayer;
    @BindView(R.id.srl_shrub_layer)
    SmartRefreshLayout srlShrubLayer;
    @BindView(R.id.rl_shrub_layer_add)
    RelativeLayout rlShrubLayerAdd;

    //定义请求码, 当新增灌木数据时, 使用这个请求码
    private int addRequestCode = 230;

    /**
     * The order matters: views must be bound before initView uses them, and initView must set mode
     * before initData reads it to choose a source.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shrub_layer_research);

        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        shrubLayers.clear();
        // Trace mode loads asynchronously from the server, and the rows appear later in
        // appendBushes. Every other mode fills the list synchronously from the database.
        if (mode == Constants.requestCodeTrace) {
            loadRemoteBushes();
        } else {
            loadLocalBushes();
        }
    }


    private void initView() {
        // 获取当前页面模式
        if (getIntent() != null) {
            // With no extra present, the screen falls back to requestCodePlot, which is the
            // editable local mode.
            mode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            // Trace mode hides the add button and never registers the swipe menu, so its rows
            // cannot be changed from here.
            if (mode == Constants.requestCodeTrace) {
                // 隐藏添加按钮
                rlShrubLayerAdd.setVisibility(View.INVISIBLE);
            } else {
                //侧滑菜单
                rvShrubLayer.setSwipeMenuCreator(swipeMenuCreator);
                rvShrubLayer.setOnItemMenuClickListener(menuClickListener);
            }
        }
        //设置标题
        txtTopbar.setText("灌木层调查表");
        buttonFunction.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) srlShrubLayer.getLayoutParams();
        adapter = new ShrubLayerAdapter(BushesListActivity.this, shrubLayers);
        layoutManager = new LinearLayoutManager(BushesListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShrubLayer.setLayoutManager(layoutManager);
        // This XLinearLayoutManager is the one the list ends up using; it replaces the manager set
        // on the previous line.
        rvShrubLayer.setLayoutManager(new XLinearLayoutManager(rvShrubLayer.getContext()));
        rvShrubLayer.addItemDecoration(new DividerItemDecoration(rvShrubLayer.getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvShrubLayer.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        rvShrubLayer.setAdapter(adapter);
        //给列表设置监听
        adapter.setOnItemClickListener(new ShrubLayerAdapter.ShrubLayerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row goes through the same path as the swipe "edit" action.
                openEditor(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //刷新
        srlShrubLayer.setOnRefreshListener(refreshLayout -> {
            // After 500 ms this handler only resets pageNo to 1 and ends the refresh animation; it
            // reloads no data.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(TAG, "initView: 下拉刷新");
                pageNo = 1;
                srlShrubLayer.finishRefresh();
            }, 500);
        });
        //加载
        srlShrubLayer.setOnLoadMoreListener(refreshLayout -> {
            // After 100 ms this handler only increments pageNo and ends the load-more animation;
            // it fetches no further rows.
            refreshLayout.getLayout().postDelayed(() -> {
                Log.d(TAG, "initView: 上拉加载");
                ++pageNo;
                srlShrubLayer.finishLoadMore();
            }, 100);
        });

    }

    /**
     * 打开灌木层记录编辑器
     *
     * @param position 灌木层记录的index
     */
    private void openEditor(int position) {
        Log.d(TAG, "itemClick: " + position);
        // Remote records in trace mode are view-only, so taps on them do nothing.
        if (mode == Constants.requestCodeTrace) {
            return;
        }

        Intent intent = new Intent(BushesListActivity.this, BushesEditActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        // The record itself is passed as an extra, and the editor is opened in requestCodeRecord
        // mode so that it edits this record instead of creating one.
        intent.putExtra("shrubLayer", shrubLayers.get(position));
        // The result is handled in onActivityResult, which reloads the list on RESULT_OK.
        startActivityForResult(intent, Constants.requestCodeRecord);
    }


    /**
     * 初始化SwipeMenu
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {

            // Both swipe buttons share this width, read from the dp_70 dimension resource and
            // converted to pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            //添加右侧侧滑菜单：编辑、删除
            SwipeMenuItem rightItem = new SwipeMenuItem(BushesListActivity.this);
            rightItem.setBackground(R.color.green);
            rightItem.setText("编辑");
            rightItem.setTextColor(Color.WHITE);
            rightItem.setWidth(width);
            rightItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order of addMenuItem calls sets the menu positions: "编辑" (edit) is position 0,
            // matching editItem in menuClickListener.
            rightMenu.addMenuItem(rightItem);
            rightItem = new SwipeMenuItem(BushesListActivity.this);
            rightItem.setBackground(R.color.red);
            rightItem.setText("删除");
            rightItem.setTextColor(Color.WHITE);
            rightItem.setWidth(width);
            rightItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // "删除" (delete) is added second, so it is position 1, which triggers confirmDelete.
            rightMenu.addMenuItem(rightItem);
        }
    };

    /**
     * 侧滑菜单点击监听
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
            bridge.closeMenu();//关闭菜单
            // Only a right-side menu is ever created, so the direction check filters out any other
            // source.
            int direction = bridge.getDirection();//菜单方向，-1为右侧菜单
            int menuPosition = bridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    editItem(adapterPosition);
                } else if (menuPosition == 1) {
                    confirmDelete(adapterPosition);
                }
            }
        }
    };

    /**
     * 编辑列表条目，也就是打开编辑器
     *
     * @param i 被编辑的条目
     */
    private void editItem(int i) {
        openEditor(i);
    }

    /**
     * 确认删除信息
     *
     * @param i 被删除的条目
     */
    private void confirmDelete(int i) {
        MyConfirmDialog dialog = new MyConfirmDialog(this);
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCheckChanged(boolean check) {

            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The dialog is closed first so that it goes away even when the delete throws.
                dialog.dismiss();
                try {
                    // 删除灌木层的记录数据
                    GreenDaoManager.getInstance().getDaoSession().delete(shrubLayers.get(i));
                    ToastUtils.showToast("删除成功");
                    // Runs only if the delete succeeded; the list is reloaded from the database so
                    // it reflects the removal.
                    reloadData();
                } catch (Exception e) {
                    ToastUtils.showToast("删除失败");
                    e.printStackTrace();
                }
            }
        });
        dialog.setContentText("确定删除吗?");
        dialog.show();
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // initData clears shrubLayers before refilling it, so repeated reloads do not duplicate
        // rows.
        initData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a successful return from either the add request
        // (230) or the record edit request both trigger a reload.
        if (resultCode == RESULT_OK) {
            //数据有修改，刷新列表页面的数据
            reloadData();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_shrub_layer_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_shrub_layer_add:
                // 打开灌木层调查表编辑页面，附带本地的灌木层列表
                Intent intent = new Intent(BushesListActivity.this, BushesEditActivity.class);
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                // The local records are sent as a Gson JSON string, and only when at least one
                // exists; with an empty list the "localList" extra is left out entirely.
                if (localShrubLayers.size() > 0) {
                    // 将列表传入下一界面
                    intent.putExtra("localList", new Gson().toJson(localShrubLayers));
                }
                // addRequestCode (230) is used here, and onActivityResult reloads the list on
                // RESULT_OK whatever the code.
                startActivityForResult(intent, addRequestCode);
                break;
        }
    }

    /**
     * 从本地加载灌木层调查记录数据
     */
    private void loadLocalBushes() {
        QueryBuilder<ShrubLayer> qb = GreenDaoManager.getInstance().getDaoSession().getShrubLayerDao().queryBuilder();
        // Only records whose QuadratNo equals the quadrat currently selected in VegeSearchActivity
        // are loaded.
        qb.where(ShrubLayerDao.Properties.QuadratNo.eq(VegeSearchActivity.currentQuadrat.getQuadratNo()));
        // Ascending ID order keeps rows in creation order, e.g. IDs 3, 7, 9 appear top to bottom.
        qb.orderAsc(ShrubLayerDao.Properties.ID);
        // The query result is also kept in localShrubLayers, because the add button forwards it to
        // the editor.
        localShrubLayers = qb.build().list();
        shrubLayers.addAll(localShrubLayers);
    }

    /**
     * 从远程服务器获取灌木层调查记录数据
     */
    private void loadRemoteBushes() {
        // 访问网络获取该样方下的灌木层群落调查记录
        Map<String, String> params = new HashMap<>();
        // The server call is scoped by the current plot id and quadrat uuid, with type "bush"
        // selecting shrub-layer tables.
        params.put("plot_id", VegeSearchActivity.currentPlot.getId());
        params.put("quadrat_id", VegeSearchActivity.currentQuadrat.getUuid());

        params.put("type", "bush");
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(HttpUtil.BASE_URL + "/plot/survey_tb_list");
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                // 按日期格式构造Gson
                GsonBuilder builder = new GsonBuilder();
                // The items carry dates in yyyy-MM-dd form, so Gson needs this pattern to parse
                // them into the Bushs fields.
                builder.setDateFormat("yyyy-MM-dd");
                Gson gson = builder.create();
                try {
                    JsonObject jo = new JsonParser().parse(response).getAsJsonObject();
                    int result = jo.get("status").getAsInt();
                    Log.d(TAG, "onResponse: " + result);
                    // A status of 1 means success, and the rows are read from data.items. Any
                    // other status shows the server's msg text instead.
                    if (result == 1) {
                        JsonArray array = jo.getAsJsonObject("data").getAsJsonArray("items");
                        Log.d(TAG, "onResponse: " + array.size());
                        // TypeToken keeps the generic element type, so Gson builds a List of Bushs
                        // instead of a list of raw maps.
                        List<Bushs> bushes = gson.fromJson(array, new TypeToken<List<Bushs>>() {
                        }.getType());
                        appendBushes(bushes);
                    } else {
                        ToastUtils.showMessage(jo.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed body is only logged; the list stays as it was, with no rows
                    // added.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Network failures are logged and shown to the user as the exception text; the
                // list is left empty.
                Log.d(TAG, "onError: " + e.toString());
                ToastUtils.showMessage(e.toString());
            }
        });
    }

    /**
     * 将网络数据Bushes 转换为本地数据ShrubLayer
     *
     * @param bushsList 服务器返回的灌木数据
     */
    private void appendBushes(List<Bushs> bushsList) {
        // Rows are appended to shrubLayers, which initData has already cleared. Remote rows get no
        // database ID and are never saved by this method.
        for (Bushs bushs : bushsList) {
            ShrubLayer layer = new ShrubLayer();
            layer.setTreeNo(bushs.getNumber());
            layer.setName(bushs.getCn_name());
            layer.setJijing(bushs.getDiam());
            layer.setTreeHeight(bushs.getAltitude());
            layer.setRemark(bushs.getRemarks());
            // The quadrat number comes from the current quadrat as a string and is parsed to an
            // int; a non-numeric value would throw NumberFormatException here.
            layer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
            shrubLayers.add(layer);
        }
        // A single refresh after the loop redraws all the appended rows at once.
        adapter.notifyDataSetChanged();
    }
}
