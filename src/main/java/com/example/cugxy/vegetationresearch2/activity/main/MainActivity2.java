/*
 * Runs the main map screen of a vegetation survey app. It shows an AMap base map or Tianditu tiles
 * with WMS thematic layers chosen from stored settings, draws record markers fetched from the
 * server for the visible area and local records from the database, and offers tool modes for
 * capturing a point, picking a navigation target, planning a route, and measuring area or
 * distance. onCreate builds the views and the map. onResume re-applies the user, layers and
 * sensors. The camera-finish listener reloads markers, and map taps feed the shared pathPoints
 * list for the active tool. The static mapType decides every conversion between WGS-84 and GCJ-02
 * coordinates, while recordMap and markerMap tie each drawn marker to its record. toolMode, read
 * by updateWidgetVisibility and the click listeners, decides what a tap or button does.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.CaptureLoginActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity;
import com.example.cugxy.vegetationresearch2.activity.poi.POIListActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.RecordActivity;
import com.example.cugxy.vegetationresearch2.activity.record.RecordDescActivity;
import com.example.cugxy.vegetationresearch2.activity.researchteam.ResearchTeamActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.InformActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.UserActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.CompassActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.EmergencyActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.TransformActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.route.DriveRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.tools.route.RideRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.tools.route.WalkRouteOverlay;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchListActivity;
import com.example.cugxy.vegetationresearch2.base.ActivityCollector;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.fragment.RecordTrackFragment;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.MapBaseView;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.gson.FormationRootBean;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.record.MapRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.record.Record;
import com.example.cugxy.vegetationresearch2.logic.entity.record.Review;
import com.example.cugxy.vegetationresearch2.widget.CircleImageView2;
import com.example.cugxy.vegetationresearch2.widget.animation.CompassRotateAnimation;
import com.example.cugxy.vegetationresearch2.widget.dialog.MapNavigationDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.MyConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.popup.ToolsPopupWindow;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xuexiang.xui.widget.banner.recycler.BannerLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;

import app.vegetation.client.core.data.adapter.RecordImageAdapter;
import app.vegetation.client.core.data.adapter.VegeDetailAdapter;
import app.db.GreenDaoManager;
import app.vegetation.client.core.data.layer.WmsLayerRepository;
import app.util.ClipShareUtil;
import app.vegetation.client.core.util.CoordFormatUtil;
import app.util.CoordTransform;
import app.util.DateUtil;
import com.xuexiang.xui.utils.DensityUtils;
import app.vegetation.client.core.util.FastClickUtil;
import app.util.FileUtil;
import app.vegetation.client.core.util.GeoUtil;
import app.util.ImageUtil;
import app.util.MarkerIconUtil;
import app.util.NetworkUtil;
import app.vegetation.client.core.util.PointTileProvider;
import app.vegetation.client.core.util.StatusBarUtil;
import app.vegetation.client.core.util.SystemUtil;
import app.vegetation.client.core.util.TiandituTileProvider;
import app.util.ToastUtil;
import app.util.ToastUtils;
import app.util.WmsTileProvider;
import app.vegetation.client.core.util.route.RouteFormatUtil;
import cz.msebera.android.httpclient.Header;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own route-search listener (set in planRoute), orientation-sensor listener
 * (registered in onResume) and MapBaseView location callback (passed to MapBaseView in onCreate),
 * so all of those results arrive in the methods of this class.
 */
public class MainActivity2 extends BaseActivity implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, RouteSearch.OnRouteSearchListener, SensorEventListener,
        MapBaseView.LocationCallBack
{

    private Context context = this;

    // 131：高德底图，132：天地图
    public static int mapType = 131;


    private MyApplication myApplication;

    private User currentUser;

    private File filesDir; // 应用文件目录
    /**
     * Created empty by loadClassifyData when absent. classifyHandler later overwrites it with the
     * downloaded list, one entry per line.
     */
    private File classifyFile; // classify分类文件

    /**
     * Both buttons are focus targets of the newbie guide. superimposeButton opens the POI list and
     * is hidden in every mode except the basic one. mapLayerButton is not given the shared click
     * listener in initView.
     */
    public RelativeLayout
            superimposeButton = null
            , mapLayerButton = null;

    /**
     * Each named overlay field holds the one tile layer of its kind, so switchToGaodeMap can
     * remove it and null the field. refreshOverlays creates them again from stored settings.
     */
    private TileOverlay googleOverlay = null;
    private TileOverlay tiandituOverlay = null;
    private TileOverlay contourOverlay = null;
    private TileOverlay vege100Overlay = null;
    private TileOverlay vege50Overlay = null;
    private TileOverlay vege50PlaqueOverlay=null;
    private TileOverlay pointWmsOverlay=null;
    private boolean hasShownLocation =false;// 已显示指定位置时，onResume 中不再移回上次的地图中心
    /**
     * Guards addPointWmsOverlay so the point layer is added only once. The camera listener sets it
     * back to false when it removes that layer at zoom 8 and above.
     */
    private boolean pointWmsAdded = false;

    /**
     * Label tiles drawn over tiandituOverlay. switchToGaodeMap removes it only in the branch where
     * tiandituOverlay itself exists.
     */
    private TileOverlay tiandituNoteOverlay = null;

    /**
     * Request code for the system location settings screen. When that screen returns,
     * onActivityResult checks GPS again and starts recording if it is now on.
     */
    private static int locationSettingsRequestCode = 887;

    private RelativeLayout toolsButton = null;
    private RelativeLayout pointButton = null;

    private RelativeLayout trackButton = null;

    private RelativeLayout userButton = null;

    private RelativeLayout userLocationButton = null;

    private ImageView cameraButton = null;

    /**
     * Found in onCreate from the layout and handed the AMap instance. beginTrackRecording shows
     * and resumes it, and hideTrackToolbar hides it and stops its recording.
     */
    private RecordTrackFragment recordTrackFragment;

    /**
     * Time in milliseconds of the back press that showed the exit toast, or 0 before the first
     * one. onKeyDown compares it with a 2000 ms window.
     */
    private long lastBackPressTime = 0;

    /**
     * Keyed by the AMap marker id, so the marker click listener can find the record behind a
     * tapped marker. Markers missing from this map open nothing.
     */
    private Map<String, MapRecord> recordMap = new HashMap<>();
    /**
     * Holds every record marker so clearMarkers can remove them. Most keys are random UUIDs, but
     * recordImageHandler keys its marker by image UUID so pointImageHandler can find it.
     */
    private Map<String, Marker> markerMap = new HashMap<>();
    /**
     * The last JSON passed to addLocationMarker. recordImageHandler reads its coordinates and
     * texts when the image response arrives, so a newer call changes what a pending response uses.
     */
    private JSONObject markerJson;

    /**
     * Set true by switchToGaodeMap before the plaque layer is removed. refreshOverlays sets it
     * back to false only when the stored plaque setting names that layer.
     */
    public static boolean plaqueLayerHidden;

    public static boolean layerFlag;

    /**
     * Created in onCreate before initView and initMap, which both call into it. It owns the AMap
     * instance, its view, the location style and the camera moves used throughout this class.
     */
    protected MapBaseView mapBaseView;

    private View rootView;

    @BindView(R.id.bl_info_horizontal)
    BannerLayout blInfoHorizontal;
    @BindView(R.id.bottom_sheet)
    NestedScrollView bottomSheet;
    @BindView(R.id.btn_area_clear)
    Button btnAreaClear;
    @BindView(R.id.btn_area_next)
    Button btnAreaNext;
    @BindView(R.id.btn_area_previous)
    Button btnAreaPrevious;
    @BindView(R.id.ll_tools_area_bottom)
    LinearLayout llToolsAreaBottom;
    @BindView(R.id.rl_tools_area_calc)
    RelativeLayout rlToolsAreaCalc;
    @BindView(R.id.tv_area_result)
    TextView tvAreaResult;
    @BindView(R.id.tv_tools_ranging_info)
    TextView tvToolsRangingInfo;

    //标记兴趣点
    private Button okButton = null, cancelButton = null;
    private RelativeLayout addPointContainer = null;
    private ToolsPopupWindow popupSelector;
    private LinearLayout addPointButtonContainer = null;

    private TextView latitudeText, longitudeText, accuracyText, altitudeText, elevationText, zoomText;
    private TextView addLngText = null, addLatText = null;
    private TextView addDistanceText = null, addAngleText = null;
    private TextView targetAddressText = null;
    private Marker pointMarker = null;

    /**
     * Base and thematic layers added by refreshOverlays. Every refresh removes them all and clears
     * the list before adding the ones the settings name.
     */
    private List<TileOverlay> overlayList = new ArrayList<>();
    /**
     * User-defined WMS layers rebuilt by reloadWmsOverlays. An entry is null when its layer is not
     * set to load, which keeps one entry per repository layer.
     */
    private List<TileOverlay> wmsOverlayList = new ArrayList<>();
    private WmsLayerRepository wmsLayerRepository = WmsLayerRepository.getInstance();

    /**
     * Shared by the measuring and planning lines from redrawPath and by the straight line to the
     * current location from drawDistanceLine. Each of those removes the previous line before
     * drawing.
     */
    private Polyline pathPolyline;
    private BottomSheetBehavior reviewSheetBehavior;
    /**
     * Kept so a tap while the sheet is open does not stack a second sheet. showReviewSheet returns
     * early while this dialog is showing.
     */
    private BottomSheetDialog reviewBottomSheet;
    /**
     * Created once and reused. Each showReviewDetail call swaps in new content and shows it again
     * at the bottom of the map.
     */
    private PopupWindow detailPopup;
    private ImageView avatarView;

    private ImageView zoomInView, zoomOutView;

    /**
     * Uses US symbols so the zoom text always has a '.' decimal point, which the camera listener
     * parses back with Double.parseDouble. For example, zoom 12.34 formats as "12.3" and zoom 7.96
     * as "8".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#", java.text.DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Rounds the degree, minute and second parts to whole numbers, e.g. 30.6 seconds becomes "31".
     */
    private DecimalFormat integerFormat = new DecimalFormat("#");

    /**
     * Latest fix from the location callback, or null. showDistanceInfo and drawDistanceLine
     * measure from it.
     */
    private AMapLocation currentLocation;
    private AMapLocation lastGcjLocation;
    /**
     * One-shot flag set by showLocationFromJson. The next finished camera move keeps the marker
     * just placed instead of clearing markers and reloading, and the camera listener resets the
     * flag.
     */
    private boolean suppressCameraUpdate = false;

    private SensorManager sensorManager; //传感器管理对象
    private Sensor orientationSensor; // 方向传感器
    /**
     * Azimuth from the previous sensor event. It is the start angle for the compass animation and
     * is compared with the new value to skip repeats.
     */
    private float lastAzimuth;
    private CompassRotateAnimation rotateAnimation ;

    private View.OnClickListener viewClickListener = null;

    /**
     * The camera target after each finished move, kept in GCJ-02: on the Tianditu map the WGS-84
     * target is converted. Reverse geocoding, the distance text and the distance line all read it.
     */
    private LatLng clickedLatLng;
    private GeocodeSearch geocodeSearch;
    //规划路线
    private TabControlView transportTabs;

    private DriveRouteResult driveRouteResult;
    private DriveRouteOverlay driveRouteOverlay;
    private RideRouteResult rideRouteResult;
    private WalkRouteResult walkRouteResult;
    private WalkRouteOverlay walkRouteOverlay;

    public static String languageCode;
    Locale locale;

    /**
     * Reads the first configured locale, from the locale list on Android N and later or from the
     * single legacy field before that. Its language code, such as "zh" or "en", goes into the
     * static languageCode.
     */
    private void initMapLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = getResources().getConfiguration().locale;
        }
        languageCode = locale.getLanguage();
        Log.d(TAG, "initSetting: " + languageCode);
    }

    /**
     * Reads the current user from the application. onResume and onRestoreInstanceState both call
     * this. A null user leaves the avatar untouched, and a user without avatar data gets the
     * default person icon.
     */
    private void initUser() {
        myApplication = (MyApplication) getApplication();
        currentUser = myApplication.getCurrentUser();
        Log.i(TAG, "initUser: " + new Gson().toJson(currentUser));
        if(currentUser!=null) {
            if (currentUser.getmAvatarImgData() != null) {

                Bitmap bitmap =  ImageUtil.scaleBitmap(currentUser.getmAvatarImgData(), 200, 100);
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(R.mipmap.icon_person_default);
            }
        }
    }

    /**
     * Closes pathPoints into a filled polygon at z-index 100. redrawPath calls it only in area
     * mode with three or more points, after removing the previous polygon.
     */
    private void drawAreaPolygon() {
        PolygonOptions polygonOption = new PolygonOptions();
        for (LatLng point : pathPoints) {
            polygonOption.add(point);
        }
        polygonOption
                .strokeWidth(6)
                .strokeColor(0xFF7B81E8)  // 线颜色
                .fillColor(0x886C6CEC)   // 填充色
                .zIndex(100);
        drawnAreaPolygon = mapBaseView.mMap.addPolygon(polygonOption);
    }

    /**
     * Draws pathPoints as an open line in the polygon's outline colour and keeps it in
     * pathPolyline. redrawPath removes that line before every redraw.
     */
    private void drawPathPolyline() {
        PolylineOptions options = new PolylineOptions()
                .addAll(pathPoints)
                .width(6)
                .color(0xFF7B81E8)
                .zIndex(100);
        pathPolyline = mapBaseView.mMap.addPolyline(options);
    }

    /**
     * Finishes every activity tracked by ActivityCollector, not only this one, so the whole app
     * closes.
     */
    private void exitOnBackPress() {
        ActivityCollector.getInstance().finishAll();
    }

    // 在首页处理返回区域工具，更新主界面并清理覆盖物
    private void resetAreaMode() {
        // The measuring panels are hidden here because updateWidgetVisibility only ever shows
        // them. Switching to basic mode alone would leave them on screen.
        rlToolsAreaCalc.setVisibility(View.GONE);
        llToolsAreaBottom.setVisibility(View.GONE);
        toolMode = ToolModeBasic;
        updateWidgetVisibility();
        // Runs after toolMode is already basic, so the mode-specific prompt text in
        // clearRouteOverlays is skipped.
        clearRouteOverlays();
        // The camera listener reloads markers only while the location type is SHOW, so this
        // re-enables reloads after follow mode.
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
    }

    // 延迟加载剪贴板分享的信息
    private void loadClipDataLater(){
        // The Handler is created on the main thread here. The clipboard is read 500 ms later,
        // after onResume has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipShareUtil.loadSharedClipData(MainActivity2.this);
            }
        }, 500);//ms
    }

    /**
     * 简化版地图坐标获取，可能误差
     * @return
     */
    private LatLng getMapCenter(){
        // Takes half the view's width and height as a point in the view's own pixels, e.g. a 1080
        // × 1920 view gives (540, 960). It then asks the projection for the coordinate under that
        // point, in the same system as the camera target.
        int left = mapBaseView.mMapView.getLeft();
        int top = mapBaseView.mMapView.getTop();
        int right = mapBaseView.mMapView.getRight();
        int bottom = mapBaseView.mMapView.getBottom();
        int x = (right - left)/2;
        int y = (bottom - top) / 2;
        LatLng point = mapBaseView.mMap.getProjection().fromScreenLocation(new Point(x, y));
        return point;
    }

    private void loadMapDataInView() {
        // Without a logged-in user nothing is requested from the server or drawn from the
        // database.
        if(currentUser==null){
            return;
        }
        // The four corners of the visible area. On the Tianditu map (132) each corner is converted
        // from WGS-84 to GCJ-02 before being sent, so the server always gets GCJ-02.
        VisibleRegion visibleRegion = mapBaseView.mMap.getProjection().getVisibleRegion();
        double nearLeftLng = visibleRegion.nearLeft.longitude;
        double nearLeftLat = visibleRegion.nearLeft.latitude;
        double nearRightLng = visibleRegion.nearRight.longitude;
        double nearRightLat = visibleRegion.nearRight.latitude;
        double farRightLng = visibleRegion.farRight.longitude;
        double farRightLat = visibleRegion.farRight.latitude;
        double farLeftLng = visibleRegion.farLeft.longitude;
        double farLeftLat = visibleRegion.farLeft.latitude;
        if(mapType == 132){
            nearLeftLng = CoordTransform.wgs84ToGcj02(visibleRegion.nearLeft).longitude;
            nearLeftLat = CoordTransform.wgs84ToGcj02(visibleRegion.nearLeft).latitude;
            nearRightLng = CoordTransform.wgs84ToGcj02(visibleRegion.nearRight).longitude;
            nearRightLat = CoordTransform.wgs84ToGcj02(visibleRegion.nearRight).latitude;
            farRightLng = CoordTransform.wgs84ToGcj02(visibleRegion.farRight).longitude;
            farRightLat = CoordTransform.wgs84ToGcj02(visibleRegion.farRight).latitude;
            farLeftLng = CoordTransform.wgs84ToGcj02(visibleRegion.farLeft).longitude;
            farLeftLat = CoordTransform.wgs84ToGcj02(visibleRegion.farLeft).latitude;
        }
        // Grid size for the request: map width and height in dp divided by 48, with integer
        // division. A 411 × 731 dp view asks for 8 × 15 images.
        int imgCountX = ImageUtil.pxToDp(MyApplication.getAppContext(), mapBaseView.mMapView.getWidth()) / 48;
        int imgCountY = ImageUtil.pxToDp(MyApplication.getAppContext(), mapBaseView.mMapView.getHeight()) / 48;
        final String userId = currentUser.getmUserId();

        // Only the server request needs the network. Local records below are drawn with or without
        // a connection.
        if (NetworkUtil.isNetworkAvailable(this))
        {
            ApiClient.getMapImages(MyApplication.getAppContext(),
                    userId,
                    nearLeftLng,
                    nearLeftLat,
                    nearRightLng,
                    nearRightLat,
                    farRightLng,
                    farRightLat,
                    farLeftLng,
                    farLeftLat,
                    imgCountX,
                    imgCountY,
                    mapRangeImageHandler);
        }

        // Local records are drawn unless the is_show_local_on_map setting is false, and a missing
        // setting counts as true. Only the near-left and far-right corners are passed on as the
        // bounding box.
        if(mmkv.decodeBool("is_show_local_on_map",true)) loadLocalRecordsInView(nearLeftLng,nearLeftLat,farRightLng,farRightLat);
    }

    /**
     * 获取屏幕高度(px)
     */
    private int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Used by onCreate when the launching intent does not ask to add a track: hides the track
     * fragment and stops its recording.
     */
    private void hideTrackToolbar() {
        Log.d(TAG, "hideTrackToolbar: ");
        getFragmentManager().beginTransaction().hide(recordTrackFragment).commit();
        recordTrackFragment.stopRecording();
    }


    /**
     * Runs from initMap during onCreate, before onResume registers the listener for
     * orientationSensor. The 200 ms animation keeps its end angle because fill-after is on.
     */
    private void initSensors(){
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        rotateAnimation = new CompassRotateAnimation();
        // 设置动画持续时间-200毫秒
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
    }

    /**
     * 打开图层管理页面
     */
    private void openMapLayer() {
        Log.d(TAG, "mapLayerClicked: ");
        // Started for a result under MAP_LAYER_RESULT_CODE, but onActivityResult does nothing for
        // that code. The chosen layers are read again from stored settings by refreshOverlays when
        // this activity resumes.
        Intent intent = new Intent(MainActivity2.this, MapLayerActivity.class);
        startActivityForResult(intent, MapBaseView.MAP_LAYER_RESULT_CODE);
    }

    private void startPlanning() {
    }

    /**
     * Drops the last tapped point and its marker, checking each list separately, then redraws and
     * refreshes the result text for the active mode.
     */
    private void undoLastPoint() {
        // 删除线上最后一个点
        if (this.pathPoints.size() > 0) {
            this.pathPoints.remove(this.pathPoints.size() - 1);
        }
        // 删除最后添加的一个marker
        if (this.pathMarkers.size() > 0) {
            int markerIndex = this.pathMarkers.size() - 1;
            this.pathMarkers.get(markerIndex).remove();
            this.pathMarkers.remove(markerIndex);
        }

        redrawPath();
        if(this.toolMode == ToolModeArea){
            if(pathPoints.size()>=3) {
                // Shows AMapUtils' area in square metres as is, without the km² scaling the map
                // click applies. With fewer than three points the area prompt comes back.
                tvAreaResult.setText(AMapUtils.calculateArea(pathPoints) + "㎡");
            }else{
                tvAreaResult.setText(getString(R.string.map_confrom_area));
            }
        }else if(this.toolMode == ToolModeDistance){
            // With fewer than two points the start-and-end prompt replaces the length.
            if(pathPoints.size()<2) {
                tvAreaResult.setText(R.string.click_choose_start_end);
                return;
            }
            tvAreaResult.setText(GeoUtil.formatPathLength(pathPoints));
        }
    }

    private void startRanging() {
        Log.d(TAG, "ranging: ");
        tvAreaResult.setText(R.string.click_choose_start_end);
    }


    /**
     * Resets to the plain AMap base map: labels, buildings and max zoom 20 are restored, mapType
     * becomes 131, and every named overlay is removed and its field nulled.
     */
    private void switchToGaodeMap() {
        enableGaodeOptions();
        mapType = 131;
        mapBaseView.mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The study-area polygon is added together with the Tianditu tiles in addTiandituOverlays,
        // so it is removed only in this branch.
        if (tiandituOverlay != null) {
            tiandituOverlay.remove();
            tiandituOverlay = null;

            if (tiandituNoteOverlay != null) {
                tiandituNoteOverlay.remove();
                tiandituNoteOverlay = null;
            }
            Log.d(TAG, "updateOverlay: gridPolygon.remove()");
            areaPolygon.remove();

        }
        if (googleOverlay != null) {
            googleOverlay.remove();
            googleOverlay = null;
        }
        if (contourOverlay != null) {
            contourOverlay.remove();
            contourOverlay = null;
        }
        if(vege100Overlay!=null){
            vege100Overlay.remove();
            vege100Overlay = null;
        }
        if(vege50Overlay!=null){
            vege50Overlay.remove();
            vege50Overlay = null;
        }
        // Marked hidden before the plaque layer goes. refreshOverlays sets it false again when the
        // plaque setting is chosen.
        plaqueLayerHidden = true;
        if(vege50PlaqueOverlay!=null){
            vege50PlaqueOverlay.remove();
            vege50PlaqueOverlay = null;
        }
    }

    /**
     * Returns to basic mode and removes the point marker. The marker is nulled so the next
     * showPointInfo builds a fresh one with the icon for its mode. The current line is removed and
     * the OK button text reset.
     */
    private void cancelMarking() {
        toolMode = ToolModeBasic;
        updateWidgetVisibility();
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
        if (pathPolyline != null) {
            pathPolyline.remove();
        }
        okButton.setText(getString(R.string.next));

    }

    /**
     * Reuses one dialog. dismissProgress closes it when a route callback arrives, and it is
     * cancelable so the user can close it while the search runs.
     */
    private void showSearchProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索...");
        progressDialog.show();
    }

    /**
     * Queues five guides shown one after another: POI, layers, tracks, tools, then point capture.
     * Writing newbieGuide marks the guide as seen, so initView skips it on later starts.
     */
    private void showNewbieGuide() {
        com.xuexiang.xui.widget.guidview.GuideCaseView.Builder builder1 = new com.xuexiang.xui.widget.guidview.GuideCaseView.Builder(this);
        builder1.title("兴趣点，标记感兴趣的区域");
        builder1.titleSize(64, 0);
        builder1.focusOn(superimposeButton);
        com.xuexiang.xui.widget.guidview.GuideCaseView guide1 = builder1.build();

        com.xuexiang.xui.widget.guidview.GuideCaseView.Builder builder2 = new com.xuexiang.xui.widget.guidview.GuideCaseView.Builder(this);
        builder2.title("图层，选择和添加图层");
        builder2.titleSize(64, 0);
        builder2.focusOn(mapLayerButton);
        com.xuexiang.xui.widget.guidview.GuideCaseView guide2 = builder2.build();

        com.xuexiang.xui.widget.guidview.GuideCaseView.Builder builder3 = new com.xuexiang.xui.widget.guidview.GuideCaseView.Builder(this);
        builder3.title("轨迹，查看和新增轨迹记录");
        builder3.titleSize(64, 0);
        builder3.focusOn(trackButton);
        com.xuexiang.xui.widget.guidview.GuideCaseView guide3 = builder3.build();

        com.xuexiang.xui.widget.guidview.GuideCaseView.Builder builder4 = new com.xuexiang.xui.widget.guidview.GuideCaseView.Builder(this);
        builder4.title("工具箱，实用的户外小工具");
        builder4.titleSize(64, 0);
        builder4.focusOn(toolsButton);
        com.xuexiang.xui.widget.guidview.GuideCaseView guide4 = builder4.build();

        com.xuexiang.xui.widget.guidview.GuideCaseView.Builder builder5 = new com.xuexiang.xui.widget.guidview.GuideCaseView.Builder(this);
        builder5.title("打点，选择地图上的点来记录");
        builder5.titleSize(64, 0);
        builder5.focusOn(pointButton);
        com.xuexiang.xui.widget.guidview.GuideCaseView guide5 = builder5.build();

        com.xuexiang.xui.widget.guidview.GuideCaseQueue guideSequence = new com.xuexiang.xui.widget.guidview.GuideCaseQueue();
        guideSequence.add(guide1);
        guideSequence.add(guide2);
        guideSequence.add(guide3);
        guideSequence.add(guide4);
        guideSequence.add(guide5);
        guideSequence.show();

        mmkv.encode("newbieGuide", "1");
    }


    /**
     * Builds a new popup each time with a transparent background and a 0.5 background alpha,
     * anchored to the bottom of rootView. toolsClickListener dismisses it on any choice.
     */
    private void showToolsPopup() {
        popupSelector = new ToolsPopupWindow(this, this.toolsClickListener);
        ColorDrawable dw = new ColorDrawable(0);
        popupSelector.setBackgroundDrawable(dw);

        popupSelector.setBackgroundAlpha(MainActivity2.this, 0.5f);
        popupSelector.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 检查GPS定位服务，开启后开始记录轨迹
     */
    private void startGpsTracking() {
        // If GPS is off, offers the system location settings, started with
        // locationSettingsRequestCode. onActivityResult can then start recording once GPS is on,
        // and cancelling records nothing. With GPS on, recording starts at once.
        SystemUtil.initLocationService(MyApplication.getAppContext());
        Log.d(TAG, "start: 是否开启GPS：" + SystemUtil.isGpsEnabled(MyApplication.getAppContext()));
        if (!SystemUtil.isGpsEnabled(MyApplication.getAppContext())) {
            MyConfirmDialog dialog = new MyConfirmDialog(this);
            dialog.setTitleText(getString(R.string.dialog_hint));
            dialog.setConfirmText(getString(R.string.sure));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, locationSettingsRequestCode);
                    dialog.dismiss();
                }
            });
            dialog.setContentText("使用地图定位、轨迹相关功能，需开启手机「定位」服务");
            dialog.show();
        } else {
            beginTrackRecording();
        }
    }

    /**
     * Shows and resumes the track fragment, then switches the location style to follow mode unless
     * it is already following. While not in SHOW mode the camera listener skips marker reloads.
     */
    private void beginTrackRecording() {
        Log.d(TAG, "开始记录轨迹: ");
        getFragmentManager().beginTransaction().show(recordTrackFragment).commit();
        recordTrackFragment.resumeRecording();

        if(mapBaseView.myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_FOLLOW){
            mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        }
    }



    /**
     * Undoes switchToTianditu's settings: AMap labels and buildings come back and the zoom limit
     * returns to 20 from the Tianditu limit of 18.9.
     */
    private void enableGaodeOptions() {
        Log.d(TAG, "switchGaode: 切换高德");
        mapBaseView.mMap.showMapText(true);
        mapBaseView.mMap.showBuildings(true);
        mapBaseView.mMap.setMaxZoomLevel(20);
    }

    /**
     * Sets mapType to 132 first, so later coordinate conversions treat the map as WGS-84. AMap's
     * own labels and buildings are hidden under the Tianditu tiles.
     */
    private void switchToTianditu() {
        Log.d(TAG, "switchTDT: 切换天地图");
        mapType = 132;
        mapBaseView.mMap.showMapText(false);
        mapBaseView.mMap.showBuildings(false);

        addTiandituOverlays();
    }

    /**
     * Rebuilds every base and thematic layer from stored settings in three steps: reset to the
     * plain AMap map, remove the listed overlays, then add what each setting names. An empty or
     * unknown value adds nothing, e.g. a satellite_map of "" keeps the normal AMap map.
     */
    private void refreshOverlays() {
        // SHOW mode lets camera moves reload markers again after any follow mode.
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        switchToGaodeMap();
        //remove当前overlays
        for (TileOverlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
        String satelliteMap = mmkv.decodeString("satellite_map", "");
        String vegeMap = mmkv.decodeString("vege_map", "");
        String plaqueMap = mmkv.decodeString("plaque_map", "");
        String contourLine = mmkv.decodeString("contour_line", "");
        Log.d(TAG, "显示图层: " + satelliteMap);
        Log.d(TAG, "显示图层:vege_map: " + vegeMap);
        Log.d(TAG, "显示图层:plaque_map: " + plaqueMap);
        Log.d(TAG, "显示图层:contour_line: " + contourLine);
        //根据设置的map刷新
        switch (satelliteMap) {
            case "gaode":
                mapBaseView.mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case "tianditu":
                switchToTianditu();
                break;
            case "google":
                addGoogleOverlay();
                break;
        }
        switch (vegeMap) {
            case "vege100":
                Log.d(TAG, "updateOverlay: 1:100W checked");
                addVege100Overlay();
                break;
            case "vegeNew50":
                Log.d(TAG, "updateOverlay: 1:50W checked");
                addVege50Overlay();
                break;
        }
        switch (plaqueMap) {
            case "vege50_plaque":
                plaqueLayerHidden = false;
                Log.d(TAG, "updateOverlay: 1:50W斑块 checked");
                addVege50PlaqueOverlay();
                break;
        }
        switch (contourLine) {
            case "contour_line":
                addContourOverlay();
                break;
        }
    }

    /**
     * Returns null for a layer whose load flag is off. reloadWmsOverlays still stores that null
     * and skips nulls when removing. Loaded layers sit at z-index 100 with disk and memory caches
     * on.
     */
    private TileOverlay createWmsOverlay(WMSLayer wmsLayer){
        if(!wmsLayer.getmMapLoad()){
            return null;
        }
        WmsTileProvider wmsTileProvider = new WmsTileProvider(this, wmsLayer.getmUuid(), wmsLayer.getmUrl(), wmsLayer.getmName(),
                null, null, null, null, wmsLayer.getmUuid());
        TileOverlay wmsOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/wms")
                .diskCacheEnabled(true)
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        return wmsOverlay;
    }
    /**
     * Returns four corners in the order south-west, south-east, north-east, north-west. With
     * center (28.7, 104.315) and offsets 31 and 25, as addStudyAreaPolygon passes, latitudes span
     * 3.7 to 53.7 and longitudes 73.315 to 135.315.
     */
    private List<LatLng> buildRectangleCorners(LatLng center, double lngOffset, double latOffset) {
        List<LatLng> corners = new ArrayList<>();
        corners.add(new LatLng(center.latitude - latOffset, center.longitude - lngOffset));
        corners.add(new LatLng(center.latitude - latOffset, center.longitude + lngOffset));
        corners.add(new LatLng(center.latitude + latOffset, center.longitude + lngOffset));
        corners.add(new LatLng(center.latitude + latOffset, center.longitude - lngOffset));
        return corners;
    }


    private void openRecordDescription(double lat,double lng){
        // Opens the record form for a captured point. The OK handler has already converted the
        // coordinates to WGS-84. The image fields are null, the vegetation type is -1, ispoint is
        // true, and the result comes back under request code 121.
        Intent intent = new Intent(MainActivity2.this, RecordDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude",lat);
        bundle.putDouble("longitude",lng);
        bundle.putString("full",null);
        bundle.putString("single",null);
        bundle.putString("max_ratio",null);
        bundle.putInt("vegetation_type",-1);
        bundle.putInt("review_state", 1);
        bundle.putString("activity_from","MainActivity2");
        bundle.putBoolean("ispoint",true);

        intent.putExtras(bundle);
        startActivityForResult(intent, 121);
    }

    /**
     * 显示地图可视范围的本地记录
     *
     * @param minLng
     * @param minLat
     * @param maxLng
     * @param maxLat
     */
    private void loadLocalRecordsInView(double minLng, double minLat, double maxLng, double maxLat) {
        // Reads every local record of the current user from the database and keeps only those
        // inside the bounds. Nothing is drawn without a user.
        if(currentUser==null){return;}
        org.greenrobot.greendao.query.QueryBuilder<LocalRecord> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getLocalRecordDao().queryBuilder();
        queryBuilder.where(LocalRecordDao.Properties.MUserId.eq(currentUser.getmUserId()));
        List<LocalRecord> list = queryBuilder.build().list();
        Logger.t("本地数据").d((Object) new Gson().toJson(list));
        for (LocalRecord localRecord : list) {
            LatLng latLng = new LatLng(localRecord.getMgpsLat(), localRecord.getMgpsLng());
            // The bounds test uses the record's stored coordinates before any conversion for the
            // displayed map.
            if (!GeoUtil.isInBounds(latLng, minLng, minLat, maxLng, maxLat)) continue;
            addLocalRecordMarker(localRecord);
        }
    }

    private void showPointInfo(int mode,LatLng center) {
        // The screen pixel of center is taken before anything else. A newly created marker is
        // pinned to that pixel.
        Point mapCenterPoint = mapBaseView.mMap.getProjection().toScreenLocation(center);
        double lng,lat;
        // The coordinate texts show WGS-84. On the AMap map (131) center is GCJ-02 and is
        // converted; on the Tianditu map it is shown as is.
        if(mapType == 131 ){
            LatLng point = CoordTransform.gcjToWgs84(center);
            lat = point.latitude;
            lng = point.longitude;
        }else{
            lat = center.latitude;
            lng = center.longitude;
        }
        addLngText.setText(String.valueOf(lng));
        addLatText.setText(String.valueOf(lat));
        // The marker is created only once, so later calls keep its icon and only refresh the
        // texts, the address and the distance.
        if (pointMarker == null) {
            Log.d(TAG, "showPointInfo: "+mode);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title(getString(R.string.map_add_recoder));
            markerOptions.snippet(getString(R.string.lng) + String.valueOf(lng) + "\n" + getString(R.string.lat) + String.valueOf(lat));
            BitmapDescriptor markerIcon;
            // Navigation and distance modes use the destination icon; point capture uses the
            // purple pin.
            if(mode == ToolModeNavigation||mode == ToolModeDistance){
                markerIcon = BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.destination));
            }else {
                markerIcon = BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.pin_purple_64));
            }
            markerOptions.icon(markerIcon);
            markerOptions.position(center);
            pointMarker = mapBaseView.mMap.addMarker(markerOptions);

            // Pinned to the center's screen pixel plus 16 px down, so it stays at that spot on
            // screen while the map moves under it.
            pointMarker.setPositionByPixels(mapCenterPoint.x, mapCenterPoint.y + 16);
            pointMarker.setZIndex(4000);
        }
        // The address is looked up for clickedLatLng, the last camera target, not for center.
        reverseGeocode(clickedLatLng);
        // Only navigation and distance modes draw the line to the current location dashed.
        boolean drawDash = (mode == ToolModeNavigation || mode == ToolModeDistance);
        tvToolsRangingInfo.setVisibility(View.INVISIBLE);
        showDistanceInfo( drawDash);
    }

    /**
     * Starts the activity with lng and lat extras. If the activity is already running, onNewIntent
     * shows the location for any nonzero lat.
     */
    public static void launchWithLocation(Context context, double lng, double lat) {
        Intent intent = new Intent(context, MainActivity2.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        context.startActivity(intent);
    }

    //显示我的位置信息
    private void updateLocationInfo(AMapLocation aMapLocation) {
        // Stored before the null check, so a null fix clears currentLocation and the distance
        // tools lose their start point.
        currentLocation = aMapLocation;
        if(aMapLocation == null){
            return;
        }
        Log.d(TAG, "location.getLatitude():" + aMapLocation.getLatitude());
        Log.d(TAG, "location.getLongitude():" + aMapLocation.getLongitude());
        Log.d(TAG, "location.getAltitude():" + aMapLocation.getAltitude());
        Log.d(TAG, "location.getStreet():" + aMapLocation.getStreet());
        Log.d(TAG, "location.getAddress():" + aMapLocation.getAddress());
        //以度分秒格式显示
        ArrayList<Double> lng = CoordFormatUtil.toDms(aMapLocation.getLongitude());
        ArrayList<Double> lat = CoordFormatUtil.toDms(aMapLocation.getLatitude());
        String lngStr = integerFormat.format(lng.get(0)) + "°" +
                integerFormat.format(lng.get(1)) + "′" +
                integerFormat.format(lng.get(2)) + "″" + "E,";
        String latStr = integerFormat.format(lat.get(0)) + "°" +
                integerFormat.format(lat.get(1)) + "′" +
                integerFormat.format(lat.get(2)) + "″" + "N,";
        longitudeText.setText(lngStr);
        latitudeText.setText(latStr);
        // Accuracy is cut to whole metres, e.g. 12.9 shows as 12m,.
        accuracyText.setText((int) (aMapLocation.getAccuracy()) + "m,");
    }
    private void addPathMarker(LatLng latLng) {
        // The tapped point is moved down on screen by half the icon height before use, e.g. 20 px
        // for a 40 px icon, so the icon's middle rather than its edge lines up with the tap.
        Point mapCenterPoint = mapBaseView.mMap.getProjection().toScreenLocation(latLng);
        MarkerOptions markerOptions = new MarkerOptions();
        Bitmap icon = MarkerIconUtil.createCircleIcon();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        mapCenterPoint.y += icon.getHeight() / 2;
        LatLng position = mapBaseView.mMap.getProjection().fromScreenLocation(mapCenterPoint);
        markerOptions.position(position);

        Marker pathMarker = mapBaseView.mMap.addMarker(markerOptions);
        // pathMarkers runs parallel to pathPoints, so undoLastPoint can remove the last entry of
        // each.
        pathMarkers.add(pathMarker);
    }

    /**
     * 显示本地记录标记到地图
     *
     * @param localRecord
     */
    private void addLocalRecordMarker(LocalRecord localRecord) {
        //mapType是在切换图层时同步改变的变量
        Log.d(TAG, "showLocalMarker: " + new Gson().toJson(localRecord));
        // Local records store WGS-84. They are converted to GCJ-02 only on the AMap map (131) and
        // used as is on the Tianditu map.
        LatLng wgsLatLng = new LatLng(localRecord.getMgpsLat(), localRecord.getMgpsLng());
        LatLng latLng;
        if(mapType == 131){
            latLng = CoordTransform.wgs84ToGcj02(wgsLatLng);
        }else {
            latLng = wgsLatLng;
        }
        MarkerOptions m = new MarkerOptions();
        m.position(latLng);
        m.draggable(false);
        m.zIndex(-1);
        View markerItemView = LayoutInflater.from(this).inflate(R.layout.marker_item, mapBaseView.mMapView, false);
        CircleImageView2 markerThumbImg = markerItemView.findViewById(R.id.img_marker);
        String imgPath = localRecord.getImagePath1();
        Bitmap bitmap;
        // A record without a first image path gets the not-found picture. Both are then scaled
        // with the same arguments.
        if(imgPath!=null&&!imgPath.equals("")){
            bitmap =  ImageUtil.decodeScaledFile(imgPath,50,50);
        }else{
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_not_found);
        }
        bitmap =  ImageUtil.scaleBitmap(bitmap, 130, 50);
        markerThumbImg.setImageBitmap(bitmap);
        markerThumbImg.setRingColor(R.color.darkorange);
        m.icon(BitmapDescriptorFactory.fromView(markerItemView));
        m.setFlat(false);
        Marker localRecordMarker = mapBaseView.mMap.addMarker(m);
        String markerId = localRecordMarker.getId();
        String imgUrls="";
        // Only non-point records carry image paths, joined by commas, e.g. a.jpg,b.jpg,c.jpg, plus
        // the extra paths when that field is not empty. Point records keep an empty string.
        if(!localRecord.getIsPoint()){
            imgUrls += localRecord.getImagePath1() + "," + localRecord.getImagePath2() + "," + localRecord.getImagePath3();
            if(!localRecord.getImagePathMore().equals("")) imgUrls += "," + localRecord.getImagePathMore();
        }
        // Built with 0 and -1 as its last two values. onRecordClicked takes its offline branch for
        // a review state of -1.
        MapRecord mapRecord = new MapRecord(
                localRecord.getMImgUuid(),
                localRecord.getMDesc(),
                imgUrls,
                localRecord.getMgpsLat(),
                localRecord.getMgpsLng(),
                localRecord.getMOther(),
                0,
                -1);
        // recordMap is keyed by marker id for taps, and markerMap by a fresh random UUID for
        // clearMarkers.
        recordMap.put(markerId, mapRecord);
        String markerUuid = UUID.randomUUID().toString();
        markerMap.put(markerUuid, localRecordMarker);
    }

    /**
     * 点击Marker时的回调
     *
     * @param mapRecord
     */
    private void onRecordClicked(MapRecord mapRecord) {

        // A review state of -1 is shown at once from the record's own fields in the detail popup.
        // Any other state fetches the review by id, and reviewHandler then opens the bottom sheet.
        if(mapRecord.getReview_state()==-1){
            Review review;
            List<String> matchedThumbnails = new ArrayList<>();
            if(mapRecord.getImg_url()!=null){
                // img_url is split on commas into the image list, e.g. "a.jpg,b.jpg" gives two
                // entries.
                String[] imgs = mapRecord.getImg_url().split(",");
                for (int i = 0; i < imgs.length; i++) {
                    matchedThumbnails.add(imgs[i]);
                }
            }
            review = new Review();
            review.setFinal_review_result(mapRecord.getImg_uuid());
            review.setReview_result(mapRecord.getDescription());
            review.setImg_urls(matchedThumbnails);
            review.setGps_lat(mapRecord.getLatitude());
            review.setGps_lng(mapRecord.getLongitude());
            review.setDesc(mapRecord.getOtherDescription());
            review.setReview_state(-1);
            showReviewDetail(review);

        }else{

            // Fetching details from the server needs a logged-in user. Without one the tap does
            // nothing.
            if (currentUser == null)
            {
                Log.d(TAG, "RecordClick: ------------");
                return;
            }

            ApiClient.getReviewDetail(MyApplication.getAppContext(), "" + mapRecord.getReview_id(), reviewHandler);

        }

    }

    /**
     * Fills the detail layout from the review, then shows it in a new bottom sheet. If a sheet is
     * already showing, the filled view is dropped and nothing new appears.
     */
    @SuppressLint("WrongConstant")
    private void showReviewSheet(Review review) {
        View mDialogView = View.inflate(this, R.layout.dialog_marker_detail, null);
        TextView tvResult = mDialogView.findViewById(R.id.tvInfoResult);
        TextView tvOtherDesc = mDialogView.findViewById(R.id.tvInfoOtherDesc);
        TextView tvFrom = mDialogView.findViewById(R.id.tvInfoFrom);
        TextView tvLocation = mDialogView.findViewById(R.id.tvInfoLng);
        TextView tvDateTime = mDialogView.findViewById(R.id.tvInfoTime);
        TextView tvState = mDialogView.findViewById(R.id.tvState);
        BannerLayout horizontalView = mDialogView.findViewById(R.id.bl_info_horizontal);
        // A null or empty result shows the unknown-formation text instead.
        tvResult.setText(review.getReview_result()!=null&&review.getReview_result().length()>0 ? review.getReview_result() : "未知群系");
        tvOtherDesc.setText(review.getDesc() != null ? review.getDesc() : "无描述信息");
        tvFrom.setText("来自：" + review.getUsername());
        // Longitude and latitude with eight decimals, followed by the altitude.
        tvLocation.setText(
                String.format("%.8f", review.getGps_lng()) + "，" +
                        String.format("%.8f", review.getGps_lat()) + "，" +
                        "海拔：" + review.getAltitude());
        tvDateTime.setText(DateUtil.formatUnixSeconds(review.getCommit_time()));
        // States 0, 1 and 2 get gray, blue and green labels; any other value gets the orange
        // not-uploaded label.
        switch (review.getReview_state()){
            case 0:
                tvState.setTextColor(getApplicationContext().getResources().getColor(R.color.gray));
                tvState.setText("未审核");
                break;
            case 1:
                tvState.setTextColor(getApplicationContext().getResources().getColor(R.color.blue));
                tvState.setText("已初审");
                break;
            case 2:
                tvState.setTextColor(getApplicationContext().getResources().getColor(R.color.green2));
                tvState.setText("已终审");
                break;
            default:
                tvState.setTextColor(getApplicationContext().getResources().getColor(R.color.orange));
                tvState.setText("未上传");
        }
        // An empty thumbnail list hides the image banner, but the adapter is still set.
        if(review.getThumbnail_urls_600().size()==0){
            horizontalView.setVisibility(View.GONE);
        }
        horizontalView.setAdapter(new RecordImageAdapter(review.getThumbnail_urls_600()));
        if(reviewBottomSheet!=null&&reviewBottomSheet.isShowing()){
            return;
        }
        reviewBottomSheet = new BottomSheetDialog(MainActivity2.this);
        reviewBottomSheet.setContentView(mDialogView);
        // Clears the default sheet background so the layout's own shape shows through.
        reviewBottomSheet.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(
                getResources().getColor(android.R.color.transparent));//去除弹窗默认背景
        View parent = (View) mDialogView.getParent();
        reviewSheetBehavior = BottomSheetBehavior.from(parent);

        // Peeks at a quarter of the screen height, e.g. 480 px on a 1920 px screen.
        reviewSheetBehavior.setPeekHeight(getScreenHeight()/4);
        reviewSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.d(TAG, "onSlide: "+slideOffset);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Log.d(TAG, "onStateChanged: "+ newState);
                // Expanded moves the sender text to the left with a 10 dp margin; collapsed moves
                // it to the right with a 20 dp margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvFrom.getLayoutParams();
                if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    layoutParams.leftMargin = DensityUtils.dp2px(context,10);
                    tvFrom.setLayoutParams(layoutParams);
                    tvFrom.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }else if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    layoutParams.rightMargin = DensityUtils.dp2px(context,20);
                    tvFrom.setLayoutParams(layoutParams);
                    tvFrom.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                // 隐藏时关闭弹窗并恢复为折叠状态
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    reviewBottomSheet.dismiss();
                    reviewSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

        });
        reviewBottomSheet.show();
    }


    private void addLocationMarker(JSONObject recordJson) {
        // Stored first so recordImageHandler can read this JSON when the thumbnail response
        // arrives.
        markerJson = recordJson;
        LatLng latLng = null;
        try {

            String userName = currentUser.getmUserName();

            // Optional keys fall back to empty text or 0. A missing imgUuid, longitude or latitude
            // throws, and the exception is only printed.
            String description = recordJson.has("description") ? recordJson.getString("description") : "";
            String otherDescription = recordJson.has("other_description") ? recordJson.getString("other_description") : "";
            String imgUuid = recordJson.getString("imgUuid");
            double longitude = recordJson.getDouble("longitude");
            double latitude = recordJson.getDouble("latitude");
            int score = recordJson.has("score") ? recordJson.getInt("score") : 0;
            int reviewState = recordJson.has("reviewState") ? recordJson.getInt("reviewState") : 0;
            Log.d(TAG, "addLocationMarker000: "+latitude+","+longitude);
            // toMapLatLng chooses the conversion from shownIsLocal, which showLocationFromJson
            // sets before calling here.
            latLng = toMapLatLng(new LatLng(latitude, longitude));
            Log.d(TAG, "addLocationMarker111: "+latLng.latitude+","+latLng.longitude);
            MarkerOptions m = new MarkerOptions();
            m.position(latLng);
            m.draggable(false);
            int hasImg = recordJson.has("has_img")?recordJson.getInt("has_img"):0;
            // Without an image (has_img missing or 0) the marker is added now with the not-found
            // picture. Otherwise only the thumbnail is requested, and recordImageHandler adds the
            // marker later.
            if(hasImg==0){
                Bitmap icon =  ImageUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_not_found), 130, 50);
                m.icon(BitmapDescriptorFactory.fromBitmap(icon));
                m.setFlat(false);
                m.zIndex(-1);
                Marker recordMarker = mapBaseView.mMap.addMarker(m);
                String markerId = recordMarker.getId();
                Record uploadedRecord = new Record(userName, description, otherDescription, imgUuid, score, reviewState,false);
                MapRecord mapRecord = new MapRecord(description, "", latitude, longitude, otherDescription, recordJson.optInt("review_id"),reviewState);
                recordMap.put(markerId, mapRecord);
                String markerUuid = UUID.randomUUID().toString();
                markerMap.put(markerUuid, recordMarker);
            }else{
                if (currentUser != null)
                {
                    String userId = currentUser.getmUserId();
                    ApiClient.getRecordImage(MyApplication.getAppContext(), imgUuid, userId, 48, recordImageHandler);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A sticky subscriber, so the last such event posted before onCreate registers is still
     * delivered, always on the main thread. A stop key with traceRecord as value resumes the map
     * view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValuePair keyValuePair){
        if(keyValuePair.getValue().equals("traceRecord") && keyValuePair.getKey().equals("stop")){
            mapBaseView.resume();
        }
    }

    /**
     *
     * @param dashed
     */
    private void drawDistanceLine(boolean dashed) {
        // Draws a red line from clickedLatLng to the current location at z-index 5000, dashed when
        // asked, after removing the previous line.
        List<LatLng> pointList = new ArrayList<>();
        pointList.clear();
        if(pathPolyline!=null){
            pathPolyline.remove();
        }
        LatLng startPoint;
        LatLng endPoint;
        // Both ends are GCJ-02, so on the Tianditu map both are converted to WGS-84 first.
        if(mapType == 131){
            startPoint = clickedLatLng;
            endPoint = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        }else{
            startPoint = CoordTransform.gcjToWgs84(clickedLatLng);
            LatLng temp = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            endPoint = CoordTransform.gcjToWgs84(temp);
        }
        pointList.add(startPoint);
        pointList.add(endPoint);
        pathPolyline =
                mapBaseView.mMap.addPolyline(new PolylineOptions()
                        .addAll(pointList)
                        .width(10)
                        .setDottedLine(dashed)
                        .color(Color.argb(255, 255, 0, 0)));
        pathPolyline.setZIndex(5000);
    }

    /**
     * doInBackground hands the first argument to showMarkersFromJson on the main thread, where the
     * views, markers and marker maps belong. JSON errors are only printed, and the result is
     * always null.
     */
    class MarkerLoadTask extends AsyncTask<JSONObject,Integer,String>{

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(final JSONObject... jsonObjects) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showMarkersFromJson(jsonObjects[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * 绘制WMS覆盖层，这里是geoserver发布的地图，geoserver是开源的
     */
    private void reloadWmsOverlays() {
        // Removes all WMS overlays, skipping null entries, then creates one per repository layer
        // again. Layers not set to load add null, keeping one entry per layer.
        for (TileOverlay overlay : wmsOverlayList) {
            if(overlay==null){
                continue;
            }
            overlay.remove();
        }
        wmsOverlayList.clear();
        List<WMSLayer> wmsLayerList = wmsLayerRepository.getLayers();
        TileOverlay wmsOverlay;
        for (WMSLayer wmsLayer : wmsLayerList) {
            wmsOverlay = createWmsOverlay(wmsLayer);
            wmsOverlayList.add(wmsOverlay);
        }
    }

    private void reverseGeocode(LatLng mapCenter) {
        // The obtaining-location text shows until the asynchronous answer replaces it. A new
        // search object is made for each call.
        targetAddressText.setText(R.string.obtaining_location);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failed search (e.g. no network) gives an error code and no address.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    targetAddressText.setText(R.string.get_location_failed);
                    return;
                }
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                Log.i(TAG, "onRegeocodeSearched: 的地址为：\n"+regeocodeAddress.getFormatAddress());
                String text;
                // An empty formatted address also shows the failure text.
                if(regeocodeAddress.getFormatAddress().length()>0){
                    text = regeocodeAddress.getFormatAddress();
                }else{
                    text = getString(R.string.get_location_failed);
                }
                targetAddressText.setText(text);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                GeocodeAddress geocodeAddress = result.getGeocodeAddressList().get(0);
                LatLonPoint point = geocodeAddress.getLatLonPoint();
                Log.i(TAG, "onGeocodeSearched: 的经度是:" + point.getLongitude() + "、纬度是:" + point.getLatitude());
            }
        });
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示坐标系
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mapCenter.latitude, mapCenter.longitude), 20,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    private void showReviewDetail(Review review){
        // Shows a local record in a bottom popup. It is a horizontal scroller whose items scale
        // between 0.90 and 1.05 around their center, with no off-screen items kept.
        DiscreteScrollView mDialogView = (DiscreteScrollView) View.inflate(getBaseContext(), R.layout.vege_detail, null);
        com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder builder = new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder();
        builder.setMaxScale(1.05f);
        builder.setMinScale(0.90f);
        builder.setPivotX(Pivot.X.CENTER);
        builder.setPivotY(Pivot.Y.CENTER);
        mDialogView.setItemTransformer(builder.build());
        mDialogView.setOffscreenItems(0);
        mDialogView.setOverScrollEnabled(true);
        mDialogView.setAdapter(new VegeDetailAdapter(this, review));
        // Focusable and touchable outside, so a tap outside the popup closes it.
        if (detailPopup == null) {
            detailPopup = new PopupWindow(this);
            detailPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            detailPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            detailPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent, null));
            detailPopup.setFocusable(true);
            detailPopup.setOutsideTouchable(true);
        }
        detailPopup.setContentView(mDialogView);
        detailPopup.showAtLocation(mapBaseView.mMapView, Gravity.BOTTOM, 0, 10);
        detailPopup.update();
    }

    private void showMarkersFromJson(JSONObject obj) throws JSONException {
        // Adds one marker per entry of data.records. A missing required key throws JSONException,
        // ending the loop but keeping markers already added.
        JSONArray points = obj.getJSONObject("data").getJSONArray("records");
        int count = points.length();
        Log.d(TAG, "showMarker:!!!!!! " + count + points.toString());
        for (int i = 0; i < count; i++) {
            //准备参数
            JSONObject record = points.getJSONObject(i);
            String description = record.getString("description");
            String img_url = record.getString("img_url");
            double longitude = record.getDouble("longitude");
            double latitude = record.getDouble("latitude");
            String otherDescription = record.has("otherDescription") ? record.getString("otherDescription") : null;
            int reviewId = record.getInt("review_id");
            //0 未审核（灰色），1 已初审（蓝色），其余为已终审（绿色）
            int reviewState = record.getInt("review_state");


            //添加Marker
            LatLng latLng = new LatLng(latitude, longitude);
            // Server coordinates are GCJ-02 and are converted to WGS-84 only on the Tianditu map.
            if(mapType == 132){
                latLng = CoordTransform.gcjToWgs84(latLng);
            }
            MarkerOptions m = new MarkerOptions();
            m.position(latLng);
            m.draggable(false);
            m.zIndex(-1);
            View markerItemView = LayoutInflater.from(this).inflate(R.layout.marker_item, mapBaseView.mMapView, false);
            CircleImageView2 markerThumbImg = markerItemView.findViewById(R.id.img_marker);
            Bitmap bitmap;
            // A thumbnail is read from the mapimgs cache file named by review id when it exists;
            // otherwise it is downloaded for a later load and this pass gets null. A missing url,
            // null or the text "null", gets the circular not-found picture.
            if (img_url != null && !img_url.equals("null")) {
                Log.d(TAG, "showMarker: "+img_url);
                if (ImageUtil.fileExists("" + reviewId)) {
                    bitmap = ImageUtil.loadBitmapFile(getFilesDir() + "/mapimgs/" + reviewId + ".jpg");
                } else {
                    ImageUtil.downloadImage(context, img_url, "" + reviewId);
                    bitmap=null;
                }
            } else {
                Log.d(TAG, "showMarker: -----------");
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_not_found);
                bitmap = ImageUtil.toCircleBitmap(bitmap, 50);
            }
            bitmap = ImageUtil.scaleBitmap(bitmap, 130, 50);
            markerThumbImg.setImageBitmap(bitmap);

            // Ring colour follows the review state: 0 grey, 1 blue, anything else green.
            markerThumbImg.setRingColor((reviewState == 0 ? R.color.grey : ((reviewState == 1 ? R.color.blue : R.color.green2))));
            m.icon(BitmapDescriptorFactory.fromView(markerItemView));

            m.setFlat(false);
            Marker recordMarker = mapBaseView.mMap.addMarker(m);

            String markerId = recordMarker.getId();
            MapRecord mapRecord = new MapRecord(description, img_url, latitude, longitude, otherDescription, reviewId, reviewState);
            recordMap.put(markerId, mapRecord);
            String markerUuid = UUID.randomUUID().toString();
            markerMap.put(markerUuid, recordMarker);
        }
    }

    private void showDistanceInfo( boolean dashed) {
        // Shows the distance and bearing from the current location to clickedLatLng, both GCJ-02,
        // then draws the line. Any exception, such as a missing location fix, is printed and
        // leaves the texts as they were.
        try {
            Log.d(TAG, "showDistance: "+dashed);
            Logger.t(TAG).d((Object) ("当前位置经度："+currentLocation.getLongitude()+"\n当前位置纬度："+currentLocation.getLatitude()
                    +"\n打点位置经度："+clickedLatLng.longitude+"\n打点位置纬度："+clickedLatLng.latitude));
            String distanceString = GeoUtil.formatDistance(
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),clickedLatLng);
            addDistanceText.setText(distanceString);
            addAngleText.setText(GeoUtil.calculateAngle(currentLocation.getLongitude(), currentLocation.getLatitude(),
                    clickedLatLng.longitude, clickedLatLng.latitude)+"°");
            Log.d(TAG, "角度: "+   GeoUtil.calculateAngle(currentLocation.getLongitude(), currentLocation.getLatitude(),
                    clickedLatLng.longitude, clickedLatLng.latitude));
            drawDistanceLine(dashed);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMarkingPoint(final LatLng clickedLatLng) {
        // Enters point capture at the given point. The marker then stays at that screen spot, and
        // later camera moves refresh its coordinates.
        toolMode = ToolModeCapturePoint;
        updateWidgetVisibility();
        showPointInfo(toolMode,clickedLatLng);
    }

    private void planRoute(int transportMode) {
        // Needs exactly two points, the start and end taps; otherwise a toast says they are not
        // set. Mode 1 walks, 2 rides, 3 drives, and the answer arrives in the matching route
        // callback, which closes the progress dialog.
        if(pathPoints.size()==2){
            LatLonPoint startPoint = new LatLonPoint(pathPoints.get(0).latitude,pathPoints.get(0).longitude);
            LatLonPoint endPoint = new LatLonPoint(pathPoints.get(1).latitude,pathPoints.get(1).longitude);
            showSearchProgress();
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            // 1 步行，2 骑行，3 驾车
            if (transportMode == 1) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query);
            } else if (transportMode == 2) {
                RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(query);
            } else if (transportMode == 3) {
                // Drive strategy 0, with no waypoints, no areas to avoid and no road to avoid.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                        0, null,
                        null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            }
        }else {
            ToastUtil.showShort(context,"起点或终点未设置");
        }
    }

    /**
     * Each thematic WMS layer is added at z-index 100 with disk caching off and a memory cache. It
     * goes into overlayList so refreshOverlays can remove it.
     */
    private void addContourOverlay() {
        Log.d(TAG, "addContourLine: ");
        WmsTileProvider wmsTileProvider = new WmsTileProvider(this, "contour_line", "http://203.0.113.18:9003/geoserver/CONTOUR/wms?",
                "CONTOUR:contour", "", null, null, null, "contour_line");
        contourOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/contour_line")
                .diskCacheEnabled(false)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        overlayList.add(contourOverlay);
    }

    /**
     * Uses the same WMS tile setup as the contour layer, stored under the google key.
     */
    private void addGoogleOverlay() {
        Log.d(TAG, "addGoogleOverlay: ");
        WmsTileProvider wmsTileProvider = new WmsTileProvider(this, "google", "http://203.0.113.18:9003/geoserver/tianditu/wms?",
                "tianditu:gm_layer", null, null, null, null, "google");
        googleOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/google")
                .diskCacheEnabled(false)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        overlayList.add(googleOverlay);
    }

    /**
     * Draws the rectangle from buildRectangleCorners in grey with a red 1 px outline. It is kept
     * in areaPolygon for switchToGaodeMap to remove.
     */
    private void addStudyAreaPolygon() {
        LatLng areaCenter = new LatLng(28.7, 104.315);
        PolygonOptions polygonOption = new PolygonOptions()
                .addAll(buildRectangleCorners(areaCenter, 31, 25))
                .fillColor(0xFFCCCCCC)
                .strokeColor(0xFFFF0000) // 不透明红色描边
                .strokeWidth(1f);
        areaPolygon = mapBaseView.mMap.addPolygon(polygonOption);
    }

    /**
     * Adds the point tile layer once, at z-index 1111 above the other layers. pointWmsAdded blocks
     * repeats until the camera listener removes it.
     */
    private void addPointWmsOverlay() {
        if(!pointWmsAdded){
            Log.d(TAG, "addPointCountWMS: ");
            PointTileProvider pointTileProvider = new PointTileProvider(this);
            pointWmsOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(pointTileProvider)
                    .zIndex(1111)
                    .diskCacheDir("/storage/emulated/0/amap/point")
                    .diskCacheEnabled(true)
                    .diskCacheSize(100)
            );
            pointWmsAdded = true;
        }
    }

    private void addTiandituOverlays() {
        // Adds the study-area polygon, the imagery tiles and the label tiles, both at z-index 1,
        // then caps zoom at 18.9. Imagery has disk caching off and labels have it on; both go into
        // overlayList.
        addStudyAreaPolygon();
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(
                        new TiandituTileProvider(
                                this,
                                "http://t%d.tianditu.gov.cn/img_w/wmts?tk=YOUR_TIANDITU_KEY&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=img&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILECOL=%d&TILEROW=%d&TILEMATRIX=%d",
                                true));
        tileOverlayOptions
                .diskCacheEnabled(false)
                .diskCacheDir("/storage/emulated/0/amap/tianditu")
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000)
                .zIndex(1.0f);

        tiandituOverlay = mapBaseView.mMap.addTileOverlay(tileOverlayOptions);

        TileOverlayOptions noteTileOverlayOptions = new TileOverlayOptions()
                .tileProvider(
                        new TiandituTileProvider(
                                this,
                                "http://t%d.tianditu.gov.cn/cia_w/wmts?tk=YOUR_TIANDITU_KEY&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=cia&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILECOL=%d&TILEROW=%d&TILEMATRIX=%d",
                                false));
        noteTileOverlayOptions
                .diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/tdtnote")
                .diskCacheSize(10000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000)
                .zIndex(1.0f);
        tiandituNoteOverlay = mapBaseView.mMap.addTileOverlay(noteTileOverlayOptions);
        mapBaseView.mMap.setMaxZoomLevel(18.9f);
        overlayList.add(tiandituOverlay);
        overlayList.add(tiandituNoteOverlay);
    }

    /**
     * Same WMS overlay setup as addContourOverlay, for the vegeNew50 setting.
     */
    private void addVege50Overlay() {
        Log.d(TAG, "addVege50Overlay: ");
        WmsTileProvider wmsTileProvider = new WmsTileProvider(
                this,
                "vegeNew50",
                "http://203.0.113.18:9003/geoserver/vegenew/wms?",
                "vegenew:vege21",
                null,
                null,
                null,
                null,
                "vegeNew50");
        vege50Overlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_50")
                .diskCacheEnabled(false)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        overlayList.add(vege50Overlay);
    }

    /**
     * Same WMS overlay setup, for the vege50_plaque setting.
     */
    private void addVege50PlaqueOverlay() {
        Log.d(TAG, "addVege50PlaqueOverlay: ");
        WmsTileProvider wmsTileProvider = new WmsTileProvider(
                this,
                "vege50_plaque",
                "http://203.0.113.18:9003/geoserver/zbt50/wms?",
                "zbt50:zbt50bk",
                null,
                null,
                null,
                null,
                "vege50_plaque");
        vege50PlaqueOverlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_50_plaque")
                .diskCacheEnabled(false)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        overlayList.add(vege50PlaqueOverlay);
    }

    /**
     * Same WMS overlay setup, for the vege100 setting.
     */
    private void addVege100Overlay() {
        Log.d(TAG, "addVegeOverlay: ");
        WmsTileProvider wmsTileProvider = new WmsTileProvider(
                this,
                "vege100",
                "http://203.0.113.18:9003/geoserver/vege/wms?",
                "vege:zhibeituWGS1984",
                null,
                null,
                null,
                null,
                "vege100");
        vege100Overlay = mapBaseView.mMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(wmsTileProvider)
                .zIndex(100)
                .diskCacheDir("/storage/emulated/0/amap/1_100")
                .diskCacheEnabled(false)
                .diskCacheSize(50000)
                .memoryCacheEnabled(true)
                .memCacheSize(10000)
        );
        overlayList.add(vege100Overlay);
    }

    private void showDefaultAreaResult(){
        tvAreaResult.setText(getString(R.string.map_confrom_area));
    }

    private void updateWidgetVisibility(){
        // Basic mode shows the main buttons and hides the point panels, the transport tabs and the
        // ranging text. Every other mode hides the main buttons and shows its own panels.
        Log.d(TAG, "changeWidgetVisibility: " + this.toolMode);
        if (this.toolMode == ToolModeBasic) {
            mapBaseView.hideLayerBtn(false);
            addPointContainer.setVisibility(View.INVISIBLE);
            addPointButtonContainer.setVisibility(View.INVISIBLE);
            transportTabs.setVisibility(View.INVISIBLE);
            okButton.setText("下一步");
            tvToolsRangingInfo.setVisibility(View.GONE);

            cameraButton.setVisibility(View.VISIBLE);
            userButton.setVisibility(View.VISIBLE);
            trackButton.setVisibility(View.VISIBLE);
            superimposeButton.setVisibility(View.VISIBLE);

            toolsButton.setVisibility(View.VISIBLE);
            pointButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.INVISIBLE);
            userButton.setVisibility(View.INVISIBLE);
            trackButton.setVisibility(View.INVISIBLE);
            superimposeButton.setVisibility(View.INVISIBLE);

            toolsButton.setVisibility(View.INVISIBLE);
            pointButton.setVisibility(View.INVISIBLE);

            // Point capture and navigation share the coordinate panel and the OK and cancel
            // buttons, and hide the map layer button.
            if (this.toolMode == ToolModeCapturePoint||this.toolMode == ToolModeNavigation) {
                mapBaseView.hideLayerBtn(true);
                addPointContainer.setVisibility(View.VISIBLE);
                addPointButtonContainer.setVisibility(View.VISIBLE);
            } else if (this.toolMode == ToolModePlanning) {
                // The measuring panels are only ever made visible here, so leaving these modes
                // must hide them separately, as resetAreaMode does.
                llToolsAreaBottom.setVisibility(View.VISIBLE);
                transportTabs.setVisibility(View.VISIBLE);
            } else if (this.toolMode == ToolModeArea || this.toolMode == ToolModeDistance) {
                rlToolsAreaCalc.setVisibility(View.VISIBLE);
                llToolsAreaBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fetchInform(){
        // informHandler opens InformActivity with the returned url when the status is 1 and the
        // url is not empty.
        ApiClient.getInform(this,informHandler);
    }

    private void checkUpdate() {
        // Asks the server for the latest version. On status 1 with a newer version string it opens
        // UpdateActivity; a network failure shows the common network error toast.
        Log.d(TAG, "checkUpdate: " + ActivityCollector.getPackageInfo(MyApplication.getAppContext()).versionName);
        ApiClient.checkAppUpdate(MyApplication.getAppContext(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShort(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d(TAG, "checkupdate : "+response.toString());
                    int status = response.getInt("status");
                    if (status == 1) {
                        JSONObject dataObject = response.getJSONObject("data");
                        String version = dataObject.getString("version");
                        if (SystemUtil.isNewerVersion(version)) {
                            Intent i = new Intent(MainActivity2.this, UpdateActivity.class);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 地图区域分类更新：更新 formation.txt分类文件
     */
    private void loadClassifyData() {
        // Makes sure formation.txt exists in the app files directory, then requests the
        // classification list that classifyHandler writes into it. A failed create is only logged.
        Log.d(TAG, "classifyUpdate: ");
        filesDir = this.getFilesDir();
        classifyFile = new File(filesDir, "formation.txt");
        if (!classifyFile.exists()) {
            try {
                classifyFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "classifyUpdate: ", e);
                e.printStackTrace();
            }
        }
        Log.d(TAG, "classifyUpdate: file: " + classifyFile.getAbsolutePath());
        ApiClient.getClassifyData(MyApplication.getAppContext(), classifyHandler);
    }


    /** The planned route on the map (walk, ride or drive) and the straight line between its taps. */
    private com.example.cugxy.vegetationresearch2.activity.tools.route.RouteOverlay routeOverlay;

    /**
     * Removes the current planned route. The straight line goes too only in planning mode. Called
     * before each new route result and from clearRouteOverlays.
     */
    private void removeRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
        if (toolMode == ToolModePlanning && pathPolyline != null) {
            pathPolyline.remove();
        }
    }

    private void clearRouteOverlays() {
        // Removes the drawn polygon, the line, the tapped points and their markers.
        if (drawnAreaPolygon != null) {
            drawnAreaPolygon.remove();
        }
        if (pathPolyline != null) {
            pathPolyline.remove();
        }
        pathPoints.clear();
        for (Marker marker : pathMarkers) {
            marker.remove();
        }
        pathMarkers.clear();
        // pathPoints was just cleared, so in distance or area mode the prompt text is always
        // restored.
        if (toolMode == ToolModeDistance) {
            if(pathPoints.size()<2) {
                tvAreaResult.setText(R.string.click_choose_start_end);
            }
        } else if (toolMode == ToolModeArea) {
            if(pathPoints.size()<3) {
                tvAreaResult.setText(getString(R.string.map_confrom_area));
            }
        }
        // The drawn route goes too; the layers, POIs, tracks and record markers stay.
        removeRouteOverlay();
    }

    private void clearMarkers() {
        // Removes every marker in markerMap and empties both maps, so a tap on a removed record
        // finds nothing. The camera listener and showLocationFromJson call this before adding a
        // fresh set.
        Log.d(TAG, "clearMarkers: ");
        for (Marker marker : markerMap.values()) {
            marker.remove();
        }
        recordMap.clear();
        markerMap.clear();
    }

    private void startNavigation() {
        // Uses the current map center as the destination and relabels OK as navigate. The OK
        // handler then opens the navigation dialog.
        okButton.setText("导航");
        showPointInfo(toolMode,getMapCenter());
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Removes the old shape, then draws nothing below two points, a polygon in area mode from
     * three points, and a line otherwise. For example, two area taps give a line and the third
     * turns it into a polygon.
     */
    private void redrawPath() {
        if (drawnAreaPolygon != null) {
            drawnAreaPolygon.remove();
        }
        if (pathPolyline != null) {
            pathPolyline.remove();
        }
        if (pathPoints.size() < 2) {
            return;
        }
        if (toolMode == ToolModeArea && pathPoints.size() >= 3) {
            drawAreaPolygon();
        } else {
            drawPathPolyline();
        }
    }

    public void showLocationFromIntent(Intent intent) {
        // Missing extras fall back to 256.0, outside any valid latitude or longitude. Zoom level
        // 18 is passed as level, and false marks the point as not local.
        double lat = intent.getDoubleExtra("lat", 256.0);
        double lng = intent.getDoubleExtra("lng", 256.0);
        JSONObject obj = new JSONObject();
        try {
            obj.put("latitude", lat);
            obj.put("longitude", lng);
            obj.put("level", 18.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapBaseView.showLocation(obj,false);
    }


    public void initMap(View view, Bundle savedInstanceState) {
        // Sets up the map, then hooks the marker, camera and map click listeners. Must follow
        // initView, because the listeners and the zoom text use its views. It also sets up the
        // sensors that onResume registers.
        mapBaseView.initMap(view, savedInstanceState);
        mapBaseView.mMap.setOnMarkerClickListener(this.markerClickListener);
        mapBaseView.mMap.setOnCameraChangeListener(this.cameraChangeListener);
        mapBaseView.mMap.setOnMapClickListener(this.mapClickListener);
        VisibleRegion visibleRegion = mapBaseView.mMap.getProjection().getVisibleRegion();
        pointButton.setVisibility(View.VISIBLE);
        Log.d(TAG, "initMap mShow50vege mBaseView.mMap.getCameraPosition().zoom : " + mapBaseView.mMap.getCameraPosition().zoom);

        zoomText.setText(decimalFormat.format(mapBaseView.mMap.getCameraPosition().zoom));
        mapBaseView.mMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Log.d(TAG, "onMapLongClick: 长按地图");
            }
        });

        this.initSensors();

    }




    /** Local records (isLocal) are WGS-84, server records GCJ-02: converted to the base map's system. */
    private boolean shownIsLocal;

    /**
     * Converts a record's stored coordinates to the displayed map's system. Local WGS-84 on the
     * AMap map becomes GCJ-02, server GCJ-02 on the Tianditu map becomes WGS-84, and the other two
     * cases pass through unchanged.
     */
    private LatLng toMapLatLng(LatLng latLng) {
        if (shownIsLocal && mapType == 131) {
            return CoordTransform.wgs84ToGcj02(latLng);
        }
        return !shownIsLocal && mapType == 132 ? CoordTransform.gcjToWgs84(latLng) : latLng;
    }

    public void showLocationFromJson(JSONObject json, boolean isLocal) {
        Logger.t(TAG).d(String.valueOf(json), new Object[0]);
        // Set before the checks, so even a null or incomplete JSON stops onResume from restoring
        // the last center; nothing in this class sets it back to false.
        this.hasShownLocation =true;
        if (json == null) return;
        // A JSON without imgUuid does nothing more. Otherwise markers are cleared, one marker is
        // placed, the camera moves there, and the next camera-finish reload is skipped so that
        // marker stays.
        if (!json.has("imgUuid")) return;
        this.suppressCameraUpdate = true;
        clearMarkers();
        // Set before addLocationMarker, whose toMapLatLng call and recordImageHandler both read
        // it.
        shownIsLocal = isLocal;
        addLocationMarker(json);
        mapBaseView.showLocation(json,isLocal);
        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
    }

    /**
     * 工具箱弹窗中的工具点击
     */
    private View.OnClickListener toolsClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the popup first. Planning, destination, area and ranging switch toolMode
            // and the widgets without leaving the screen; compass, emergency and transform open
            // their own screens; any other id does nothing.
            popupSelector.dismiss();
            Intent intent;
            switch (v.getId()) {

                case R.id.tools_planning:
                    toolMode = ToolModePlanning;
                    updateWidgetVisibility();
                    startPlanning();
                    return;
                case R.id.tools_destination:
                    toolMode = ToolModeNavigation;
                    updateWidgetVisibility();
                    startNavigation();
                    return;
                case R.id.tools_area_calc:
                    toolMode = ToolModeArea;
                    updateWidgetVisibility();
                    showDefaultAreaResult();
                    return;
                case R.id.tools_ranging:
                    toolMode = ToolModeDistance;
                    updateWidgetVisibility();
                    startRanging();
                    return;
                case R.id.tools_compass:
                    intent = new Intent(MainActivity2.this, CompassActivity.class);
                    break;
                case R.id.tools_emergency:
                    Log.d(TAG, "onClick: tools_emergency");
                    intent = new Intent(MainActivity2.this, EmergencyActivity.class);
                    break;
                case R.id.tools_transform:
                    intent = new Intent(MainActivity2.this, TransformActivity.class);
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    };

    /**
     * Shows the marker's info window, then opens details only for markers found in recordMap.
     * Returning true consumes the click, so AMap's default handling is skipped.
     */
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.d(TAG, "onMarkerClick: " + marker.getTitle());
            marker.showInfoWindow();

            String markerId = marker.getId();
            MapRecord mapRecord = recordMap.get(markerId);
            if (mapRecord != null) {
                onRecordClicked(mapRecord);
            }

            //返回 true 表示已消费该点击事件
            return true;
        }
    };



    /**
     * Binds views, the transport tabs and one shared click listener. Must run after mapBaseView is
     * created and before initMap. The newbie guide runs only while newbieGuide is absent from
     * storage.
     */
    public void initView(View view) {
        mapBaseView.initView(view);
        toolsButton = view.findViewById(R.id.btn_tools);
        superimposeButton = view.findViewById(R.id.btn_superimpose);
        mapLayerButton = view.findViewById(R.id.btn_map_layer);
        pointButton = view.findViewById(R.id.btn_point);
        okButton = view.findViewById(R.id.ok_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);
        trackButton = view.findViewById(R.id.btn_guiji);
        userButton = view.findViewById(R.id.btn_user);
        zoomInView = view.findViewById(R.id.iv_zoom_in);
        zoomOutView = view.findViewById(R.id.iv_zoom_out);

        userLocationButton = view.findViewById(R.id.rl_user_location);
        cameraButton = view.findViewById(R.id.btn_camera);

        addPointContainer = view.findViewById(R.id.main_addpoint_container);
        addPointButtonContainer = view.findViewById(R.id.main_addpoint_button_container);
        addLngText = view.findViewById(R.id.add_text1);
        addLatText = view.findViewById(R.id.add_text2);
        addDistanceText = view.findViewById(R.id.add_text3);
        addAngleText = view.findViewById(R.id.add_text4);
        targetAddressText = view.findViewById(R.id.target_address);

        latitudeText = view.findViewById(R.id.text_latitude);
        longitudeText = view.findViewById(R.id.text_longitude);
        accuracyText = view.findViewById(R.id.text_accuracy);
        altitudeText = view.findViewById(R.id.text_altitude);
        elevationText = view.findViewById(R.id.text_haiba);
        zoomText = view.findViewById(R.id.text_zoom);
        avatarView = view.findViewById(R.id.main_touxiang);
        transportTabs = view.findViewById(R.id.tcv_transportation);
        // The tab data values 1, 2 and 3 are the transport modes planRoute expects. Changing the
        // tab replans with the new mode.
        String[] domain = {"步行", "骑行", "驾车"};
        String[] data = {"1", "2", "3"};
        try {
            transportTabs.setItems(domain, data);
        }catch (Exception e){
            e.printStackTrace();
        }
        transportTabs.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String selectedDomain, String selectedData) {
                Log.d(TAG, "newSelection: " + selectedDomain + selectedData);
                transportMode = selectedData;
                planRoute(Integer.parseInt(transportMode));
            }
        });
        viewClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.btn_camera:
                        intent = new Intent(MainActivity2.this, RecordActivity.class);
                        break;
                    case R.id.btn_guiji:
                        intent = new Intent(MainActivity2.this, TracksActivity.class);
                        break;
                    case R.id.btn_map_layer:
                        openMapLayer();
                        return;
                    case R.id.btn_point:
                        startMarkingPoint(getMapCenter());
                        return;
                    case R.id.cancel_btn:
                        cancelMarking();
                        return;
                    case R.id.ok_btn:
                        // pointMarker exists in point and navigation modes, the only modes that
                        // show this button. On the AMap map the position is converted from GCJ-02
                        // to WGS-84 before use.
                        LatLng position = pointMarker.getPosition();
                        if (toolMode == ToolModeCapturePoint) {
                            if(mapType == 131) position = CoordTransform.gcjToWgs84(position);
                            // mark_tips is set to 1 the first time a point is captured.
                            String pointTipsFlag = mmkv.decodeString("mark_tips", "");
                            if(pointTipsFlag.equals("")){
                                mmkv.encode("mark_tips","1");
                            }
                            openRecordDescription(position.latitude,position.longitude);
                            cancelMarking();
                        }else if(toolMode ==ToolModeNavigation){
                            if(mapType == 131) position = CoordTransform.gcjToWgs84(position);
                            try {
                                MapNavigationDialog mapNavDialog = MapNavigationDialog.newInstance(position.latitude, position.longitude);
                                mapNavDialog.show(getFragmentManager(), "dialog_navigation");
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtil.showShort(MainActivity2.this,"错误，未获取到轨迹经纬度信息！");
                            }
                        } else if(toolMode == ToolModeDistance){
                            cancelMarking();
                        }

                        return;
                    case R.id.btn_superimpose:
                        intent = new Intent(MainActivity2.this, POIListActivity2.class);
                        break;
                    case R.id.btn_tools:
                        Log.d(TAG, "initView: tools");
                        showToolsPopup();
                        return;
                    case R.id.btn_user:
                        intent = new Intent(MainActivity2.this, UserActivity.class);
                        break;

                    default:
                        return;
                }

                startActivity(intent);
            }
        };

        toolsButton.setOnClickListener(viewClickListener);
        superimposeButton.setOnClickListener(viewClickListener);
        pointButton.setOnClickListener(viewClickListener);
        cancelButton.setOnClickListener(viewClickListener);
        okButton.setOnClickListener(viewClickListener);
        trackButton.setOnClickListener(viewClickListener);
        userButton.setOnClickListener(viewClickListener);
        userLocationButton.setOnClickListener(viewClickListener);
        cameraButton.setOnClickListener(viewClickListener);

        if (!mmkv.contains("newbieGuide")) {
            showNewbieGuide();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A MAP_FLY_RESULT_CODE request returns a chosen location with RESULT_OK. Any other result
        // leaves the map where it is.
        if (requestCode == MapBaseView.MAP_FLY_RESULT_CODE) {
            if (RESULT_OK == resultCode) {
                showLocationFromIntent(data);
            }
        }else if(requestCode != MapBaseView.MAP_LAYER_RESULT_CODE && requestCode == locationSettingsRequestCode){
            if (SystemUtil.isGpsEnabled(MyApplication.getAppContext())) {
                beginTrackRecording();
            } else {
                ToastUtils.showToast(R.string.please_open_gps);
            }
        }

        // Every result is also parsed as a barcode scan; a result that is not a scan gives null
        // and is skipped.
        try {
            com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            //处理扫描结果
            Log.i(TAG, "onActivityResult:扫码结果： " + result);
            if (null != result && null != result.getContents()) {
                String contents = result.getContents();
                // A code containing vegetation carries a login id after its last slash, e.g.
                // vegetation/login/abc123 gives abc123, which is passed to CaptureLoginActivity.
                // Other codes get the invalid-code toast.
                if (contents.contains("vegetation")) {
                    int lastIndex = contents.lastIndexOf("/");
                    String uuid = contents.substring(lastIndex + 1, contents.length());

                    Intent loginIntent = new Intent(this, CaptureLoginActivity.class);
                    loginIntent.putExtra("uuid", uuid);
                    this.startActivity(loginIntent);
                } else {
                    ToastUtil.showShort(MyApplication.getAppContext(), getString(R.string.invalid_code));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * planRoute never requests bus routes.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Order matters. ButterKnife binds the annotated views, mapBaseView exists before initView
        // and initMap use it, and initMap runs before the track fragment receives the map. An
        // add_overlay extra starts tracking; otherwise the track toolbar is hidden and recording
        // stopped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        checkUpdate();
        loadClassifyData();
        requestAllPermission();
        StatusBarUtil.setLightStatusBar(this);
        ButterKnife.bind(this);
        this.mapBaseView = new MapBaseView(this, this);
        this.rootView = findViewById(R.id.rootview);
        this.initView(rootView);
        this.initMapLanguage();
        this.initMap(rootView, savedInstanceState);
        updateWidgetVisibility();
        mapBaseView.initLocation(true);

        // 获取录制轨迹的fragment，并保存引用
        this.recordTrackFragment = (RecordTrackFragment) getFragmentManager().findFragmentById(R.id.fragment_add_overay);
        this.recordTrackFragment.onMapReady(mapBaseView.mMap);
        if (getIntent().getBooleanExtra("add_overlay", false)) {
            startGpsTracking();
        } else {
            hideTrackToolbar();
        }
        fetchInform();

        mapBaseView.changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);

        // Guarded because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map and unregisters the sensor and EventBus listeners.
        super.onDestroy();
        this.mapBaseView.destroy();
        sensorManager.unregisterListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Draws the first drive path as colour-coded segments without node icons and zooms to it.
        // Duration and distance go only to the log. An empty path list shows nothing, a null list
        // or result shows no-result, and an error shows its code.
        dismissProgress();
        removeRouteOverlay();// 清理上一条路线（不清空地图：图层、兴趣点、轨迹和记录标记保留）
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    driveRouteOverlay = new DriveRouteOverlay(context,
                            mapBaseView.mMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    // Kept in routeOverlay so the next search or a clear removes it.
                    routeOverlay = driveRouteOverlay;
                    driveRouteOverlay.setNodeIconVisibility(false);
                    driveRouteOverlay.setColorfulLine(true);
                    driveRouteOverlay.removeFromMap();
                    driveRouteOverlay.addToMap();
                    driveRouteOverlay.zoomToSpan();
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = RouteFormatUtil.formatDuration(dur) + "(" + RouteFormatUtil.formatDistance(dis) + ")";
                    Log.d(TAG, "onDriveRouteSearched:时间： "+des);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShort(context,
                            getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShort(context,
                        getString(R.string.no_result));
            }
        } else {
            ToastUtil.showShort(getApplicationContext(), "" + errorCode);
        }
    }



    /**
     * 两秒内连按返回键退出
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses more than 2000 ms apart only show the exit toast. A second press within
        // 2000 ms finishes all activities.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShort(MyApplication.getAppContext(), getResources().getString(R.string.exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitOnBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);//否则进行默认操作
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles re-launches into the running activity. A scan login starts a scan and stops
        // there. A tag with JSON shows a server or local record or moves the camera. add_overlay
        // starts tracking, perhaps after a background-run prompt. A nonzero lat extra shows that
        // location. Several of these can apply to one intent.
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        if(intent == null){
            return;
        }
        // UserActivity's "scan to log in": the scan starts here, so onActivityResult reads its code.
        if (intent.getBooleanExtra("scan_login", false)) {
            new com.google.zxing.integration.android.IntentIntegrator(this).initiateScan();
            return;
        }

        String tag = intent.getStringExtra("tag");
        if(tag!=null){
            String locationJsonStr = intent.getStringExtra("json");
            Log.d(TAG, "onNewIntent: 显示位置"+ locationJsonStr);
            // A bad JSON string leaves json null; showLocationFromJson returns early on null.
            JSONObject json = null;
            try {
                json = new JSONObject(locationJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tag.equals("show_location")) {
                showLocationFromJson(json, false);
            } else if (tag.equals("show_local_location")) {
                showLocationFromJson(json, true);
            } else if (tag.equals("move_location")) {
                Log.d(TAG, "onNewIntent: 1111111111");
                hasShownLocation = true;
                double lng = 0.0, lat = 0.0;
                try {
                    lng = json.getDouble("longitude");
                    lat = json.getDouble("latitude");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mapBaseView.moveCameraToLocation(new LatLng(lat, lng));

            }
        }
        if(intent.getBooleanExtra("add_overlay",false)){
            Log.d(TAG, "onNewIntent: 显示轨迹");
            // Once the no-remind box was ticked and stored as 1, tracking starts without the
            // prompt.
            if(mmkv.contains("noRemindBackProcess")&&mmkv.decodeString("noRemindBackProcess","").equals("1")){
                startGpsTracking();
            }else{
                MyConfirmDialog dialog = new MyConfirmDialog(this);
                dialog.setTitleText("后台运行设置");
                dialog.setConfirmText("查看");
                dialog.setCancelText("取消");
                dialog.setNoRemindEnabled(true);
                dialog.setOnConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // Cancel still starts tracking; confirm only opens the background settings
                        // screen.
                        dialog.dismiss();
                        startGpsTracking();
                    }


                    @Override
                    public void onCheckChanged(boolean checked) {
                        Log.d(TAG, "onNoRemindChecked: 选中 不再提示");
                        String noRemindState = checked == true ? "1" : "0";
                        mmkv.encode("noRemindBackProcess",noRemindState);
                    }

                    @Override
                    public void onConfirm() {
                        Intent newIntent = new Intent(MainActivity2.this, BackProcessSetActivity.class);
                        startActivity(newIntent);
                    }
                });
                dialog.setContentText("为保证app后台运行时能继续记录轨迹，需要您在系统设置中将绿途加入后台保护名单");
                dialog.show();
            }
        }
        if(intent.getDoubleExtra("lat",0.0)!=0.0){
            Log.i(TAG,"onNewIntent: lat");
            // Kept across the onResume that follows, as for move_location.
            hasShownLocation = true;
            mapBaseView.showLocation(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        this.mapBaseView.pause();
        // Registered again in onResume.
        sensorManager.unregisterListener(this);
        if(reviewBottomSheet!=null&&reviewBottomSheet.isShowing()){
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: ");
        // Reloads the user and avatar; failures are printed so the restore continues.
        try{
            initUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Resumes the map and moves back to the last center unless a location was shown. Then the
        // user, base and thematic layers, user WMS layers and clipboard check are applied in that
        // order.
        this.mapBaseView.resume();
        if(!hasShownLocation){
            mapBaseView.moveToLastCenter();
        }

        super.onResume();
        initUser();
        this.refreshOverlays();
        this.reloadWmsOverlays();
        this.loadClipDataLater();

        // Registered on every resume and unregistered on every pause.
        sensorManager.registerListener(this,orientationSensor,SensorManager.SENSOR_DELAY_GAME);//注册
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // Same flow as the drive callback, for the first ride path.
        dismissProgress();
        removeRouteOverlay();// 清理上一条路线（不清空地图：图层、兴趣点、轨迹和记录标记保留）
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    rideRouteResult = result;
                    RidePath ridePath = rideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, mapBaseView.mMap, ridePath, rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    routeOverlay = rideRouteOverlay;
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    String des = RouteFormatUtil.formatDuration(dur) + "(" + RouteFormatUtil.formatDistance(dis) + ")";
                    Log.d(TAG, "onRideRouteSearched: 时间："+des);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShort(context,
                            getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShort(context,
                        getString(R.string.no_result));
            }
        } else {
            ToastUtil.showShort(getApplicationContext(), "" + errorCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets mapBaseView save the map view's state into the bundle.
        this.mapBaseView.saveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] of the orientation sensor is the azimuth in degrees. The location marker is
        // rotated by its negative, e.g. 90 gives -90. An azimuth equal to the negative of the last
        // one is skipped, e.g. 0 after 0.
        float azimuth = sensorEvent.values[0];
        //设定旋转角度
        if(lastAzimuth ==-azimuth)return;
        rotateAnimation.setFromDegrees(lastAzimuth);
        rotateAnimation.setToDegrees(azimuth);
        mapBaseView.rotateMarker(-azimuth);
        lastAzimuth =azimuth;
    }

    @OnClick({R.id.btn_area_previous, R.id.btn_area_next, R.id.btn_area_clear, R.id.btn_vege_search, R.id.btn_vege_team})
    public void onViewClicked(View view) {
        // FastClickUtil drops rapid repeat clicks. Search and team need a login, so the no-login
        // type gets a login prompt. Previous undoes a point, next leaves the measuring mode, and
        // clear wipes the drawn points.
        if(FastClickUtil.isFastClick()){
            return;
        }
        Intent intent;
        String loginType = mmkv.decodeString("LOGIN_TYPE","");
        switch (view.getId()) {
            case R.id.btn_vege_search:
                if(loginType.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                    return;
                }
                intent = new Intent(MainActivity2.this,VegeSearchListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_vege_team:
                if(loginType.equals(LoginType.LT_NoLogin.toString())){
                    loginTips();
                    return;
                }
                intent = new Intent(MainActivity2.this,ResearchTeamActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_area_previous:
                undoLastPoint();
                break;
            case R.id.btn_area_next:
                resetAreaMode();
                break;
            case R.id.btn_area_clear:
                clearRouteOverlays();
                break;
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Same flow for walking. The previous walk overlay is also removed through its own field
        // before the new one is drawn.
        dismissProgress();
        removeRouteOverlay();// 清理上一条路线（不清空地图：图层、兴趣点、轨迹和记录标记保留）
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    if(walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    walkRouteOverlay = new WalkRouteOverlay(this,
                            mapBaseView.mMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    routeOverlay = walkRouteOverlay;
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = RouteFormatUtil.formatDuration(dur) + "(" + RouteFormatUtil.formatDistance(dis) + ")";
                    Log.d(TAG, "onWalkRouteSearched: 路径规划时间："+des);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showShort(context,
                            getString(R.string.no_result));
                }

            } else {
                ToastUtil.showShort(context,
                        getString(R.string.no_result));
            }
        } else {
            ToastUtil.showShort(getApplicationContext(), "" + errorCode);
        }
    }

    @Override
    public void userLocationCallBack(AMapLocation location) {
        // Updates the location texts. On the Tianditu map the fix is also kept in lastGcjLocation.
        if(location == null)return;
        updateLocationInfo(location);
        if(mapType == 132 && location != null ){
            lastGcjLocation = location;
        }
    }

    private static final String TAG = "MainActivity2";

    private ProgressDialog progressDialog = null;

    /**
     * The area tool's polygon, separate from areaPolygon, the study area drawn with the Tianditu
     * layers.
     */
    private Polygon drawnAreaPolygon;



    private Polygon areaPolygon;


    /**
     * Circle markers for the tapped points, kept in tap order alongside pathPoints.
     */
    private java.util.List<Marker> pathMarkers = new ArrayList<>();

    private java.util.List<Marker> avatarPathMarkers = new ArrayList<>();

    /**
     * Taps of the area, distance and planning tools in tap order, in the map's coordinates.
     * Planning keeps at most two.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    /**
     * toolMode decides how map taps are used and which widgets updateWidgetVisibility shows.
     */
    private static final int ToolModeBasic = 0;
    private static final int ToolModeCapturePoint = 1;
    private static final int ToolModeNavigation = 2;
    private static final int ToolModePlanning = 3;
    private static final int ToolModeArea = 4;
    private static final int ToolModeDistance = 5;
    private int toolMode = ToolModeBasic;


    /**
     * Kept as the tab's data string, 1 (walking) by default, and parsed to an int for planRoute.
     */
    private String transportMode = "1";//路径规划相关


    private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            Log.d(TAG, "onCameraChangeFinish : " + mapBaseView.mMap.getCameraPosition().zoom);
            // Saved in GCJ-02: on the Tianditu map the WGS-84 target is converted.
            clickedLatLng = cameraPosition.target;
            if(mapType == 132){
                clickedLatLng = CoordTransform.wgs84ToGcj02(clickedLatLng);
            }

            String zoomLevel = decimalFormat.format(mapBaseView.mMap.getCameraPosition().zoom);
            zoomText.setText(zoomLevel);
            // While a point marker exists, its info follows the new map center.
            if(pointMarker != null) {
                showPointInfo(toolMode,getMapCenter());
            }


            // The skip flag is used once and cleared. Reloads otherwise happen only while no track
            // is recorded and the location style is SHOW.
            if (suppressCameraUpdate) {
                suppressCameraUpdate = false;
            } else if (mmkv.decodeInt(Constants.isRecordingTraceKey) == Constants.defaultCode
                    && mapBaseView.myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_SHOW) {
                //简化版重新获取当前区域动态地图
                if (Double.parseDouble(zoomLevel) >= 8) {
                    // At zoom 8 and above, markers are reloaded for the view and the point layer
                    // goes. Below 8, markers give way to the point layer. The zoom tested is the
                    // rounded text, e.g. 7.96 shows as 8 and counts as 8.
                    clearMarkers();
                    loadMapDataInView();
                    if(pointWmsOverlay!=null){
                        pointWmsOverlay.remove();
                        pointWmsAdded = false;
                    }

                } else if(Double.parseDouble(zoomLevel) < 8){
                    clearMarkers();
                    addPointWmsOverlay();
                }
            }


            //用于改变缩放图片
            if (zoomLevel.equals("20")) {
                // Exact text matches: only a zoom that formats as 20 or 3 greys an icon, e.g.
                // 19.96 formats as 20. Any other zoom restores both icons.
                zoomInView.setImageResource(R.mipmap.icon_zoom_in_gray);
            } else if (zoomLevel.equals("3")) {
                zoomOutView.setImageResource(R.mipmap.icon_zoom_out_gray);
            } else {
                zoomInView.setImageResource(R.mipmap.icon_zoom_in);
                zoomOutView.setImageResource(R.mipmap.icon_zoom_out);
            }


        }
    };

    /**
     * 获取地图动态图片的回调函数
     */
    private JsonHttpResponseHandler mapRangeImageHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // On status 1 the response goes to MarkerLoadTask, which draws the markers on the main
            // thread. Failures are ignored.
            super.onSuccess(statusCode, headers, response);
            try {
                Logger.d((Object) ("获取当前地图范围图片：" + response.toString()));
                int status = response.getInt("status");
                if (status != 1) {
                    return;
                }
                MarkerLoadTask markerLoadTask = new MarkerLoadTask();
                markerLoadTask.execute(response);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the marker for an image record once its thumbnail arrives. Every base64 entry is
     * decoded, but only the first becomes the icon. Position and texts come from markerJson.
     */
    private JsonHttpResponseHandler recordImageHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                if (status != 1) {
                    return;
                }
                Logger.t(TAG).d((Object) response.toString());
                JSONObject data = response.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("img_data");
                String imgUuid = data.getString("img_uuid");
                for (int i = 0; i < jsonArray.length(); i++) {
                    byte[] bytes = Base64.decode((String) jsonArray.get(i), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if(i ==0 ){
                        LatLng latLng = toMapLatLng(new LatLng(markerJson.getDouble("latitude"),markerJson.getDouble("longitude")));
                        MarkerOptions m = new MarkerOptions();
                        m.position(latLng);
                        m.draggable(false);
                        View markerItemView = LayoutInflater.from(MainActivity2.this).inflate(R.layout.marker_item, mapBaseView.mMapView, false);
                        CircleImageView2 markerThumbImg = markerItemView.findViewById(R.id.img_marker);
                        markerThumbImg.setImageBitmap(ImageUtil.scaleBitmap(bitmap, 130, 50));
                        m.icon(BitmapDescriptorFactory.fromView(markerItemView));
                        m.setFlat(false);
                        m.zIndex(-1);
                        Marker recordMarker = mapBaseView.mMap.addMarker(m);
                        String markerId = recordMarker.getId();
                        int score = (markerJson.has("score") ? markerJson.getInt("score") : 0);
                        int reviewState = markerJson.has("reviewState") ? markerJson.getInt("reviewState") : 0;
                        String description = markerJson.has("description") ? markerJson.getString("description") : "";
                        String otherDescription = markerJson.has("other_description") ? markerJson.getString("other_description") : "";
                        Record uploadedRecord = new Record(currentUser.getmUserName(), description, otherDescription, imgUuid, score, reviewState,true);

                        MapRecord mapRecord = new MapRecord(description, "", markerJson.getDouble("latitude"), markerJson.getDouble("longitude"), otherDescription, markerJson.optInt("review_id"),reviewState);
                        Log.d(TAG, "onSuccess: -----------" + new Gson().toJson(uploadedRecord));
                        recordMap.put(markerId, mapRecord);
                        // This marker is keyed by imgUuid, not by a random UUID like the other
                        // marker paths. That lets pointImageHandler find it by imgUuid and swap
                        // its icon.
                        markerMap.put(imgUuid, recordMarker);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 获取标记和对应图片
     */

    private JsonHttpResponseHandler pointImageHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // Finds the marker by image UUID and swaps in the first decoded image. Nothing
                // changes if the marker is gone or the bytes do not decode.
                int status = response.getInt("status");
                if (status != 1) {
                    return;
                }
                Logger.t(TAG).d((Object) response.toString());
                JSONObject data = response.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("img_data");
                String imgUuid = data.getString("img_uuid");
                for (int i = 0; i < jsonArray.length(); i++) {
                    byte[] bytes = Base64.decode((String) jsonArray.get(i), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if(i ==0 ){
                        Marker recordMarker = markerMap.get(imgUuid);
                        if(recordMarker!=null&& bitmap!=null){
                            recordMarker.setIcon(BitmapDescriptorFactory.fromBitmap(ImageUtil.scaleBitmap(bitmap, 130, 50)));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Turns data.review into a Review with Gson and opens the bottom sheet. A status other than 1,
     * or a parse error, leaves nothing shown.
     */
    private JsonHttpResponseHandler reviewHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Log.e(TAG, "onFailure: " );
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                int status = response.getInt("status");
                if (status != 1) {
                    return;
                }
                Logger.t(TAG).d((Object) response.toString());
                JSONObject data = response.getJSONObject("data");
                Logger.t(TAG).d((Object) data.toString());
                JSONObject jsonObject = data.getJSONObject("review");
                Logger.t(TAG).d((Object) jsonObject.toString());
                Gson gson = new Gson();
                Review review = gson.fromJson(jsonObject.toString(), Review.class);

                showReviewSheet(review);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private JsonHttpResponseHandler informHandler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d(TAG,"fds"+response.toString());

            try {
                int status = response.getInt("status");

                if (status == 1) {
                    JSONObject data = response.getJSONObject("data");
                    String url = data.getString("url");
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(MainActivity2.this,InformActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Writes each classification on its own line, e.g. ["A","B"] becomes A\nB\n. An empty list
     * keeps the existing file.
     */
    private JsonHttpResponseHandler classifyHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.e(TAG, "mClassifyUpdateHandler:onFailure: ");
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Logger.t(TAG).d((Object) ("mClassifyUpdateHandler:" + response.toString()));
                int status = response.getInt("status");
                if (status != 1) {
                    return;
                }
                FormationRootBean formationRoot = new Gson().fromJson(response.toString(),
                        FormationRootBean.class);
                List<String> formationList = formationRoot.getData();
                Log.i(TAG, "onSuccess: list:" + formationList.size());
                StringBuffer formationFileContent = new StringBuffer();
                for (String cls : formationList) {
                    formationFileContent.append(cls + "\n");
                }
                if (formationList.size() > 0) {
                    FileUtil.writeText(classifyFile.getAbsolutePath(), formationFileContent.toString());
                }
            } catch (JSONException e) {
                Log.e(TAG, "mClassifyUpdateHandler:" + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * 地图点击事件
     */
    private AMap.OnMapClickListener mapClickListener  = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            Log.d(TAG, "onMapClick: 地图点击");
            // Taps count only in area, distance and planning modes. Each adds a point, redraws,
            // and marks it.
            if(toolMode == ToolModeArea){
                pathPoints.add(latLng);
                redrawPath();
                addPathMarker(latLng);
                if (pathPoints.size() >= 3) {
                    double totalArea = AMapUtils.calculateArea(pathPoints);

                    String unit;
                    // Areas of 1,000,000 m² or more switch to km², e.g. 2,500,000 m² shows 2.5km².
                    if (totalArea >= 1e6) {
                        totalArea = totalArea / 1e6;
                        unit = "km²";
                    } else {
                        unit = "m²";
                    }
                    tvAreaResult.setText(totalArea + unit);
                }

            }else if(toolMode == ToolModeDistance){
                pathPoints.add(latLng);
                redrawPath();
                addPathMarker(latLng);
                if (pathPoints.size() >= 2) {
                    tvAreaResult.setText( GeoUtil.formatPathLength(pathPoints));
                }
            }else if(toolMode == ToolModePlanning){
                // Planning takes two taps, and later taps are ignored until the points are
                // cleared. The second tap selects the current transport tab and plans the route.
                if (pathPoints.size() >= 2) {
                    return;
                }
                pathPoints.add(latLng);
                redrawPath();
                addPathMarker(latLng);
                if(pathPoints.size() == 2){
                    transportTabs.setSelection(transportMode);
                    planRoute(Integer.parseInt(transportMode));
                }
            }
        }
    };


}
