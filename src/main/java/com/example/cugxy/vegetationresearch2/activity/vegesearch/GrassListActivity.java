/*
 * Lists the herb-layer survey records of the current quadrat in a swipeable list. The records come
 * from the local GreenDao database, or from the server in trace mode. onCreate binds the views,
 * then initView reads the mode from an intent extra and wires the adapter, swipe menu and refresh
 * listeners, and initData fills the shared grassLayers list that the adapter displays. Adding and
 * editing open GrassEditActivity for a result, and any RESULT_OK return rebuilds the list through
 * refresh. The current plot and quadrat are read from static fields of VegeSearchActivity, which
 * must already be set when this screen opens.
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.db.GreenDaoManager;
import app.ui.vegetation.GrassLayerAdapter;
import app.util.HttpUtil;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.GrassLayerDao;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.upload.Grasses;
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

import okhttp3.Call;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrassListActivity extends BaseActivity {
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.rv_grass_layer)
    SwipeRecyclerView rvGrassLayer;
    @BindView(R.id.srl_grass_layer)
    SmartRefreshLayout srlGrassLayer;
    @BindView(R.id.rl_grass_layer_add)
    RelativeLayout rlGrassLayerAdd;
    LinearLayoutManager layoutManager;
    private GrassLayerAdapter adapter;

    /**
     * The very list instance handed to the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter always sees its current contents.
     */
    private List<GrassLayer> grassLayers = new ArrayList<>();
    /**
     * Assigned only by loadGrassLayersLocal, so it is set in local mode alone; the add button
     * serializes it for the editor.
     */
    private List<GrassLayer> localGrassLayers;
    /**
     * Reset to 1 on pull-to-refresh and incremented on load-more.
     */
    private int pageNumber = 1;

    private final String tag = GrassListActivity.class.getSimpleName();
    /**
     * Mode taken from the launching intent; Constants.requestCodeTrace selects the remote,
     * read-only mode, and every other value selects the local, editable one.
     */
    private int listMode;
    /**
     * Request code for the add screen; onActivityResult does not compare request codes, so the add
     * and edit screens are handled alike.
     */
    private int addRequestCode = 230;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return from the add or edit screen reloads the whole list, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grass_layer);
        // Binding must come first because initView touches the bound views, and initView must run
        // before initData, since initData branches on listMode and the remote path notifies the
        // adapter created in initView.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Maps each server Grasses record onto a new GrassLayer entity (Chinese name to name, English
     * name to Latin name, overlap to coverage and so on), appends it to the shared list and
     * redraws once at the end.
     */
    private void addGrassLayers(List<Grasses> grasses) {
        for (Grasses grass : grasses) {
            GrassLayer grassLayer = new GrassLayer();
            grassLayer.setTreeNo(grass.getNumber());
            grassLayer.setName(grass.getCn_name());
            grassLayer.setLatinName(grass.getEn_name());
            grassLayer.setNum(grass.getPlant_num());
            grassLayer.setAverageHeight(grass.getAve_altitude());
            grassLayer.setCoverage(grass.getOverlap());
            grassLayer.setBiomass(grass.getBiomass());
            grassLayer.setRemark(grass.getRemarks());
            // The quadrat number is stored as a string and parsed here; a value that is not a
            // decimal integer makes parseInt throw NumberFormatException.
            grassLayer.setQuadratNo(Integer.parseInt(VegeSearchActivity.currentQuadrat.getQuadratNo()));
            grassLayers.add(grassLayer);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds two right-side swipe actions, edit then delete; this order sets the menu positions 0
     * and 1 that menuItemClickListener switches on.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each button is as wide as the dp_70 dimension converted to pixels, and both fill the
            // row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem editItem = new SwipeMenuItem(GrassListActivity.this);
            editItem.setBackground(R.color.green);
            editItem.setText("编辑");
            editItem.setTextColor(Color.WHITE);
            editItem.setWidth(width);
            editItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(GrassListActivity.this);
            deleteItem.setBackground(R.color.red);
            deleteItem.setText("删除");
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before acting so the row snaps back even if the action opens
            // another screen or a dialog.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // Only right-side items are created, so this check only filters out other directions;
            // position 0 edits the row and position 1 asks before deleting it.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                switch (menuPosition) {
                    case 0:
                        GrassListActivity.this.onItemClick(position);
                        break;
                    case 1:
                        confirmDelete(position);
                        break;
                }
            }
        }
    };

    /**
     * Handles the three ids bound in the view binder; buttonFunction matches no case and does
     * nothing, and initView hides it anyway.
     */
    @OnClick({R.id.btn_back, R.id.buttonFunction, R.id.btn_grass_layer_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_grass_layer_add:
                Intent intent = new Intent(this, GrassEditActivity.class);
                // Opens the editor in plot (add) mode, and passes the already saved local entries
                // as a JSON string under "localList" only when there is at least one.
                intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
                if (localGrassLayers.size() > 0) {
                    intent.putExtra("localList", new Gson().toJson(localGrassLayers));
                }
                startActivityForResult(intent, addRequestCode);
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the entity at that position straight through the
     * DaoSession and reloads the list; any exception from the delete is shown as a failure toast
     * and its stack trace printed.
     */
    private void confirmDelete(final int position) {
        final MyConfirmDialog dialog = new MyConfirmDialog(this);
        dialog.setTitleText("确认");
        dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                try {
                    GreenDaoManager.getInstance().getDaoSession().delete(grassLayers.get(position));
                    ToastUtils.showTip("删除成功");
                    refresh();
                } catch (Exception e) {
                    ToastUtils.showTip("删除失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckChanged(boolean isChecked) {

            }
        });
        dialog.setContentText("确定删除吗?");
        dialog.show();
    }

    /**
     * Reached from the swipe menu's edit item; it opens the same editor as a plain row tap.
     */
    private void onItemClick(int position) {
        openEditor(position);
    }

    private void openEditor(int position) {
        Log.d(tag, "itemClick: " + position);
        // Trace-mode lists show server data and are read-only, so taps are ignored.
        if (listMode == Constants.requestCodeTrace) return;
        Intent intent = new Intent(this, GrassEditActivity.class);
        intent.putExtra(Constants.vegeSearchTypeKey, Constants.requestCodeRecord);
        // The selected entity itself is passed under "grassLayer", with record mode, so the editor
        // changes an existing entry instead of adding a new one.
        intent.putExtra("grassLayer", grassLayers.get(position));
        startActivityForResult(intent, Constants.requestCodeRecord);
    }

    private void initData() {
        // Clearing first makes a reload replace the rows instead of appending to them. The remote
        // fetch is asynchronous, so in trace mode the list stays empty until its response arrives
        // and addGrassLayers notifies the adapter.
        grassLayers.clear();
        if (listMode == Constants.requestCodeTrace) {
            fetchGrassLayersRemote();
        } else {
            loadGrassLayersLocal();
        }

    }

    private void initView() {
        if (getIntent() != null) {
            // A missing extra defaults to plot mode, which loads local data and allows editing.
            listMode = getIntent().getIntExtra(Constants.vegeSearchTypeKey, Constants.requestCodePlot);
            if (listMode == Constants.requestCodeTrace) {
                // In trace mode the add container is hidden and no swipe menu is installed, so
                // edit and delete actions are both unavailable.
                rlGrassLayerAdd.setVisibility(View.INVISIBLE);
            } else {
                rvGrassLayer.setSwipeMenuCreator(swipeMenuCreator);
                rvGrassLayer.setOnItemMenuClickListener(menuItemClickListener);
            }
        }
        txtTopbar.setText("草本层调查表");
        buttonFunction.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) srlGrassLayer.getLayoutParams();
        adapter = new GrassLayerAdapter(this, grassLayers);

        layoutManager = new LinearLayoutManager(this);//设置recycleview
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGrassLayer.setLayoutManager(layoutManager);//HORIZONTAL 横向列表   VERTICAL   垂向列表
        // This second call replaces the LinearLayoutManager set just above, so the
        // XLinearLayoutManager is the one in effect.
        rvGrassLayer.setLayoutManager(new XLinearLayoutManager(rvGrassLayer.getContext()));
        // Vertical dividers, 20 units thick, drawn in the activity background colour, separate the
        // rows.
        rvGrassLayer.addItemDecoration(new DividerItemDecoration(rvGrassLayer.getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getApplicationContext(), R.color.activity_bg)));
        rvGrassLayer.setItemAnimator(new DefaultItemAnimator());
        rvGrassLayer.setAdapter(adapter);

        /* * 点击事件*/
        adapter.setOnItemClickListener(new GrassLayerAdapter.GrassLayerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openEditor(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // Pull-to-refresh waits 500 ms, resets the page counter, reloads from the current source
        // and then ends the refresh animation.
        srlGrassLayer.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            Log.d(tag, "initView: 下拉刷新");
            pageNumber = 1;
            refresh();
            srlGrassLayer.finishRefresh();
        }, 500));
        // Load-more waits 100 ms, increments the page counter and ends the animation; no data is
        // fetched on this path.
        srlGrassLayer.setOnLoadMoreListener(refreshlayout -> refreshlayout.getLayout().postDelayed(() -> {
            Log.d(tag, "initView: 上拉加载");
            pageNumber++;
            srlGrassLayer.finishLoadMore();
        }, 100));

    }


    /**
     * Fetches with a GET to BASE_URL plus /plot/survey_tb_list, sending the plot id, the quadrat
     * uuid and type "grass". The reply must be a JSON object with an integer status: 1 means
     * data.items holds the records, and any other value comes with a msg that is shown to the
     * user.
     */
    private void fetchGrassLayersRemote() {
        Map<String, String> params = new HashMap<>();
        params.put("plot_id", VegeSearchActivity.currentPlot.getId());
        params.put("quadrat_id", VegeSearchActivity.currentQuadrat.getUuid());
        params.put("type", "grass");

        GetBuilder builder = OkHttpUtils.get();
        builder.url(HttpUtil.BASE_URL + "/plot/survey_tb_list");
        builder.params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.d(tag, "onResponse: " + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Dates in the records are parsed with the yyyy-MM-dd pattern.
                gsonBuilder.setDateFormat("yyyy-MM-dd");
                Gson gson = gsonBuilder.create();
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(response).getAsJsonObject();
                    int status = root.get("status").getAsInt();
                    Log.d(tag, "onResponse: " + status);

                    if (status == 1) {
                        JsonObject data = root.getAsJsonObject("data");
                        JsonArray items = data.getAsJsonArray("items");

                        Log.d(tag, "onResponse: " + items.size());

                        // TypeToken keeps the generic element type, so Gson builds Grasses objects
                        // instead of plain maps.
                        List<Grasses> grassesList = gson.fromJson(items, new TypeToken<List<Grasses>>() {
                        }.getType());

                        addGrassLayers(grassesList);
                    } else {
                        ToastUtils.showMessage(root.get("msg").getAsString());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("数据异常");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(tag, "onError: " + e.toString());
                ToastUtils.showMessage(e.toString());
            }
        });
    }

    /**
     * Reads this quadrat's saved records ordered by ascending ID, keeps them in localGrassLayers
     * for the add screen and appends them to the displayed list.
     */
    private void loadGrassLayersLocal() {
        QueryBuilder<GrassLayer> builder = GreenDaoManager.getInstance().getDaoSession().getGrassLayerDao().queryBuilder();
        builder.where(GrassLayerDao.Properties.QuadratNo.eq(VegeSearchActivity.currentQuadrat.getQuadratNo()));
        builder.orderAsc(GrassLayerDao.Properties.ID);
        localGrassLayers = builder.build().list();
        grassLayers.addAll(localGrassLayers);
    }

    /**
     * Reloads through initData and then redraws. For local data the redraw shows the new rows at
     * once; for remote data it first shows the emptied list until the response arrives.
     */
    private void refresh() {
        initData();
        adapter.notifyDataSetChanged();
    }
}
