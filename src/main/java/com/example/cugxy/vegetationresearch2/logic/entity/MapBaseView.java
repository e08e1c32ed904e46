/*
 * Wraps an AMap TextureMapView and its controls for a host Activity: zoom and layer buttons, a
 * search box fed by AMap input tips, a user-location marker turned by the orientation sensor,
 * saved POI markers, stored trajectories, and a live trace drawn from location fixes while
 * recording. The host builds it with a LocationCallBack and calls initView, initMap and
 * initLocation, with initMap before initLocation and all three before resume. It then forwards its
 * lifecycle to resume, pause, saveInstanceState and destroy. Fixes flow from the
 * AMapLocationClient listener to the callback, the marker, the camera and, while recording,
 * drawTrack, which posts the trace on EventBus. Coordinates are held as GCJ-02 and shifted with
 * CoordTransform depending on the MMKV "satellite_map" value or MainActivity2.mapType.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.example.cugxy.vegetationresearch2.base.SimpleTextWatcher;
import com.example.cugxy.vegetationresearch2.logic.entity.record.TraceMessageDate;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import app.util.AppInitializer;
import app.util.CacheUtil;
import app.util.CoordTransform;
import project.app.common.core.util.DeviceUtil;
import project.app.common.core.util.LocationChangeListener;
import project.app.common.core.util.LocationHelper;
import project.app.common.core.util.MapHelper;
import app.util.PermissionUtil;
import project.app.common.core.util.PoiIconUtil;
import app.util.ToastUtil;
import app.util.ToastUtils;
import project.app.common.core.util.TrackDrawer;

import project.app.common.core.data.poi.PoiRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 将地图基本功能封装起来
 */

public class MapBaseView implements Inputtips.InputtipsListener {

    /**
     * The radius is in kilometres, so getDistance returns kilometres. Callers multiply by 1000 for
     * metres.
     */
    private static double EARTH_RADIUS = 6378.137;//赤道半径(单位km)
    public static final int MAP_FLY_RESULT_CODE = 101;
    public static final int MAP_LAYER_RESULT_CODE = 102;
    private static final String TAG = "MapBaseView";

    /**
     * The public view and map fields below stay null until initView and initMap fill them.
     */
    public RelativeLayout mCompassBtn = null;
    public RelativeLayout mLocationBtn = null;
    public ImageView ivGetLocation = null;
    public RelativeLayout rlLocation = null;
    public RelativeLayout btnZoomIn = null;
    public RelativeLayout btnZoomOut = null;
    public ImageView ivZoomIn = null;
    public ImageView ivZoomOut = null;
    private RelativeLayout mMapLayerBtn = null;
    public EditText mInputText;
    public ListView mListView;
    public LinearLayout resultContainer = null;
    private PermissionUtil permissionUtils;
    private View.OnClickListener mBaseClickListener = null;
    /**
     * The markers and polylines added by showPOI and showTrajectory are kept here so that the next
     * call can remove them from the map before drawing again.
     */
    private List<Marker> mPoiMarkers = null;
    private List<Polyline> mTrackPolyline;

    /**
     * Host activity, used for resources, the application object and startActivityForResult, and
     * checked with instanceof MainActivity2 to decide coordinate conversions and button behaviour.
     */
    private Activity activity;

    /**
     * Map相关变量
     */
    public TextureMapView mMapView = null;
    public AMap mMap = null;
    public UiSettings mUiSettings = null;

    /**
     * mListString and mTipList are parallel lists filled in the same loop in onGetInputtips, so
     * one row position indexes both.
     */
    private List<String> mListString;
    private List<Tip> mTipList;
    private ArrayAdapter<String> mAdapter;

    /**
     * initMap, initLocation and every changeLocationType call replace this with a fresh
     * MyLocationStyle, so the current mode must be read from this field or from
     * mMap.getMyLocationStyle().
     */
    public MyLocationStyle myLocationStyle;

    // 是否移动到经纬度地点
    public boolean mHasMoveToLocation = false;
    // 定位相关
    public AMapLocationClient mLocationClient = null; // 定位客户端
    public AMapLocationClientOption mLocationOption = null; // 定位参数
    public AMapLocationListener mLocationListener = null; // 监听函数，又可称之为回调函数
    /**
     * Set by the host in the constructor and called with each fix whose error code is 0.
     */
    private LocationCallBack mLocationCallBack;

    /**
     * Shared key-value store. The recording state under Constants.isRecordingTraceKey, the
     * "satellite_map" layer name and the "superimpose_poi" flag are read from it at each use and
     * are never cached in this class.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    // 存储实时画的polyline的经纬度列表
    public List<LatLng> traceDataList = new ArrayList<>();
    // 存储实时轨迹
    public Polyline recentTracePolyline;
    // 移动轨迹的距离drawTrack
    private long traceDistance = 0l;

    /**
     * Host hook for successful fixes. It runs before this class stores the fix and redraws the
     * location marker.
     */
    public interface LocationCallBack{
        void userLocationCallBack(AMapLocation aMapLocation);
    }
    /**
     * Both are set in initMap. The orientation listener is registered with them there and again in
     * resume, and unregistered in pause.
     */
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Only one such marker is on the map at a time, because showUserLocationIcon removes the
     * previous one before it adds a new one.
     */
    private Marker userLocationMarker;

    final SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The heading is the sensor azimuth plus the camera bearing, wrapped once past 360.
            // For example, azimuth 350 with bearing 20 gives 370, which is set as 10, while a sum
            // of exactly 360 is set unchanged.
            if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
                // 根据当前角度更新mylocation角度
                if(myLocationStyle != null && myLocationStyle.getMyLocationType()== MyLocationStyle.LOCATION_TYPE_MAP_ROTATE){
                    return;
                }
                // mMap is already set here, because initMap registers this listener only after it
                // fetches the map.
                float newAngle = event.values[0] + mMap.getCameraPosition().bearing;
                if(newAngle > 360) {
                    mMap.setMyLocationRotateAngle(newAngle - 360);
                } else {
                    mMap.setMyLocationRotateAngle(newAngle);
                }
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy){}

    };

    /**
     * Only the lists, the tip adapter and PermissionUtil are built here. Views, the map, the
     * sensor and the location client stay null until the init methods run.
     */
    public MapBaseView(Activity activity, LocationCallBack locationCallBack){
        this.activity = activity;
        this.mLocationCallBack = locationCallBack;

        mPoiMarkers = new ArrayList<>();
        mTrackPolyline = new ArrayList<>();

        mListString = new ArrayList<>();
        mTipList = new ArrayList<>();
        // The adapter wraps mListString itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged updates the suggestion rows.
        mAdapter = new ArrayAdapter<>(activity, R.layout.string_item, R.id.text_string, mListString);

        permissionUtils = new PermissionUtil(activity);
    }

    // 将经纬度转换成距离(单位：km)
    public static double getDistance(double lat1, double lng1, double lat2, double lng2)
    {
        // Computes the haversine great-circle distance on a sphere of radius EARTH_RADIUS. The
        // differences in latitude and longitude, in radians, give the central angle s, and s times
        // the radius gives kilometres. For example, 0.0005 degrees of latitude gives about 0.0557
        // km, which drawTrack turns into 55 metres.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }

    /** 画定位轨迹 */
    private void drawTrack(AMapLocation amapLocation) {
        // A null fix does nothing. A fix with a nonzero error code adds no point but still posts
        // the current trace at the end.
        if(amapLocation != null){
            if (amapLocation.getErrorCode() == 0) {
                double lat = amapLocation.getLatitude();
                double lng = amapLocation.getLongitude();
                double altitude = amapLocation.getAltitude();
                Log.d(TAG, "onLocationChanged: " + "精度信息：" + amapLocation.getAccuracy() + "海拔：" + altitude);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                LatLng newLatLng = new LatLng(lat, lng);//要移动的点
                // Every good fix recentres the camera at zoom 17 before any filtering, so the view
                // moves even for points that are not added to the trace.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 17));//移动地图和变化级别
                // 画polyline
                // （1）判断是否是第一个点 : 如果是直接存
                if(traceDataList.size() == 0){
                    // The first fix only seeds the list, since a single point gives no line or
                    // distance. Returning here also skips the EventBus post for this fix.
                    traceDataList.add(newLatLng);
                    return;
                }
                // （2）判断需不需要画该轨迹：如果与上一个点相差小于1m就不画
                LatLng lastPoint = traceDataList.get(traceDataList.size() - 1);
                double lastLat = lastPoint.latitude;
                double lastLng = lastPoint.longitude;
                // Despite its name, this is the accuracy of the new fix, truncated to whole
                // metres.
                int lastAccuracy = (int)amapLocation.getAccuracy();
                // Distance from the last stored point, converted from km and truncated to whole
                // metres, so a move of 1.9 m counts as 1.
                int distance = (int)(getDistance(lat, lng, lastLat, lastLng) * 1000);
                Log.d(TAG, "onLocationChanged: " + "移动距离：" + (distance));
                // A point is kept only if it moved 2 to 55 whole metres and its accuracy is 1 to
                // 100 m. For example, 55.66 m with accuracy 30 is kept and adds 55 to
                // traceDistance. A move of 1.11 m truncates to 1 and is dropped, and so is
                // accuracy 0.4, which truncates to 0. The next fix is measured from the last kept
                // point.
                if(distance > 1 && distance < 56 && lastAccuracy <= 100 && lastAccuracy>0){
                    // 如果移动距离不大于1m或者不小于56m，不画
                    traceDistance += distance;
                    traceDataList.add(newLatLng);
                    // The line is rebuilt from all points each time. Removing the old polyline
                    // first keeps copies from piling up on the map.
                    if(recentTracePolyline != null){
                        recentTracePolyline.remove();
                    }
                    // The point and distance are stored in every recording mode, but the live line
                    // is drawn only in Constants.modeSingle. Its zIndex of 5000 is far above the
                    // 1.0 of the location marker.
                    if(mmkv.decodeInt(Constants.isRecordingTraceKey)==Constants.modeSingle){
                        recentTracePolyline = mMap.addPolyline(new PolylineOptions()
                                .addAll(traceDataList)
                                .width(15)
                                .color(Color.argb(255, 225, 10, 30)));
                        recentTracePolyline.setZIndex(5000);
                    }
                }

            }
            // Posts the full point list and the metre total as JSON under the key
            // "traceMessageDate" on the default EventBus.
            TraceMessageDate traceMessageDate = new TraceMessageDate(traceDataList, traceDistance);
            KeyValuePair keyValuePair = new KeyValuePair("traceMessageDate", new Gson().toJson(traceMessageDate));
            EventBus.getDefault().post(keyValuePair);
        }
    }

    /** 获取地图屏幕中心点经纬度(默认高德) */
    private LatLng getMapCenterPoint(){
        // Halves the view's width and height, so a 1080 by 1920 view gives the point (540, 960).
        // The left and top offsets cancel out, so the view's position in its parent does not
        // matter.
        int left = mMapView.getLeft();
        int top = mMapView.getTop();
        int right = mMapView.getRight();
        int bottom = mMapView.getBottom();
        int x = (right - left) / 2;
        int y = (bottom - top) / 2;
        LatLng centerPoint = mMap.getProjection().fromScreenLocation(new Point(x, y));
        return centerPoint;
    }

    // 反向初始化当前设备地图视图位置
    private void initDeviceLocation(){
        // Reads a device location through LocationHelper, shifts it from WGS-84 to GCJ-02 and
        // recentres on it. Any exception, including a NullPointerException if getLocation returns
        // null, is only printed.
        LocationHelper locationHelper = LocationHelper.getInstance(MyApplication.getContext(), callBack);
        try{
            Location location = locationHelper.getLocation();
            // 将设备坐标转换为高德坐标
            LatLng latLng = CoordTransform.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude()));
            Log.d(TAG, "initMyLocation：" + location.getLatitude() + "," + location.getLongitude());
            moveCameraToLocation(new LatLng(latLng.latitude, latLng.longitude));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 根据经纬度移动视角
    public void moveCameraToLocation(LatLng latLng){
        // 设置绘制的东西为天地图坐标
        if(MainActivity2.mapType == 132 && activity instanceof MainActivity2){
            // This conversion applies only when MainActivity2 hosts the view and mapType
            // is 132.
            latLng = CoordTransform.gcjToWgs84(latLng);
        }
        String level = CacheUtil.loadCache("map_default_scale_level");
        Log.d(TAG, "initUserLocation level : " + level);
        // This first move keeps the current zoom. The next move repeats the same centre at the
        // cached default scale level when MapHelper.isNumeric accepts it, and at zoom 17
        // otherwise. For example, a cached "15" gives zoom 15.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
        if(MapHelper.isNumeric(level)){
            int scaleLevel = Integer.parseInt(level);
            Log.d(TAG, "initUserLocation scaleLevel : " + scaleLevel);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, scaleLevel));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
        // Once this is set, onLocationChanged stops recentring on later fixes unless the mode is
        // LOCATION_TYPE_FOLLOW.
        mHasMoveToLocation = true;
    }

    /**
     * Handed to LocationHelper in initDeviceLocation. It only logs updates.
     */
    LocationChangeListener callBack = new LocationChangeListener() {
        @Override
        public void LocationChange(Location location) {
            Log.d(TAG, "LocationChange");
        }
    };

    private void initSearchView() {
        mListView.setAdapter(mAdapter);
        // 根据输入内容搜索提示
        mInputText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                // Every change, including one that empties the box, starts a new tips request. The
                // container is shown only while text is present.
                String newText = charSequence.toString();
                if (newText != null && newText.length() > 0) {
                    resultContainer.setVisibility(View.VISIBLE);
                }else{
                    resultContainer.setVisibility(View.INVISIBLE);
                }
                startSearch(newText);
            }
        });

        // Losing focus hides the suggestions. The map touch listener clears this focus, so
        // touching the map also hides them.
        mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    resultContainer.setVisibility(View.VISIBLE);
                } else {
                    resultContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A null name or a null tip ends the click without changing the text box.
                String word = mListString.get(position);
                if (word == null) {
                    return;
                }
                // Tips are looked up by row, so rows with the same name keep their own tip.
                Tip tip = mTipList.get(position);
                if (tip == null) {
                    return;
                }
                //选中后填写搜索文本
                mInputText.setText(word);
                //移动光标至文字末尾
                mInputText.setSelection(mInputText.getText().length());

                //得到点的经纬度
                LatLonPoint latLonPoint = tip.getPoint();
                // A tip without a point shows a toast and leaves the map where it is.
                if (latLonPoint == null) {
                    ToastUtil.showShort(MyApplication.getContext(), activity.getString(R.string
                            .map_position_empty));
                    return;
                }
                double lat = latLonPoint.getLatitude();
                double lng = latLonPoint.getLongitude();
                // 定位到搜索到的地址处
                Intent intent = new Intent();
                // The coordinates go on the intent both as extras and through a bundle with the
                // same keys. showLocation reads them back with getDoubleExtra.
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", lat);
                bundle.putDouble("lng", lng);
                intent.putExtras(bundle);
                // The suggestions are hidden before the camera moves to the chosen tip.
                resultContainer.setVisibility(View.INVISIBLE);
                showLocation(intent);
            }
        });
    }

    private void mapLayerClicked(){
        // A disabled view ignores taps, so the button stays inert until resume enables it again,
        // and repeated taps start only one MapLayerActivity.
        mMapLayerBtn.setEnabled(false);
        Intent intent = new Intent(activity, MapLayerActivity.class);
        // The host receives MAP_LAYER_RESULT_CODE as the request code in its onActivityResult.
        activity.startActivityForResult(intent, MAP_LAYER_RESULT_CODE);
    }

    private void showPOI(){
        // 清除poi点
        for(Marker marker: mPoiMarkers){
            marker.remove();
        }
        // Called from resume. After clearing, markers are added only when "superimpose_poi" is "1"
        // and a current user exists, with one marker for each of that user's POIs whose mMapLoad
        // flag is set.
        mPoiMarkers.clear();

        boolean isSuperimposePOI = mmkv.decodeString("superimpose_poi", "").equals("1");
        if(isSuperimposePOI){
            PoiRepository poiRepository = PoiRepository.getInstance();
            MyApplication myApplication = (MyApplication)activity.getApplication();
            if(myApplication.getCurrentUser() == null){
                return;
            }
            String userId = myApplication.getCurrentUser().getmUserId();
            List<POI> poiArrayList = poiRepository.getPoiList(userId);
            Log.d(TAG, "showPOI: " + new Gson().toJson(poiArrayList));
            for(POI poi: poiArrayList){
                if(!poi.getmMapLoad()){
                    continue;
                }
                MarkerOptions myMarkerOptions = new MarkerOptions();
                LatLng markerLatLng = new LatLng(poi.getmLat(), poi.getmLng());
                // POIs are converted to GCJ only when mapType is 131. Otherwise their
                // stored coordinates are used as they are.
                if(MainActivity2.mapType == 131){
                    markerLatLng = CoordTransform.wgs84ToGcj02(markerLatLng);
                }
                myMarkerOptions.position(markerLatLng);  //设置位置信息
                myMarkerOptions.title(poi.getmName()).snippet(poi.getmDesc());
                myMarkerOptions.draggable(false);
                Bitmap pic = null;
                // A POI missing a type or a colour gets the red icon, and any other POI gets an
                // icon built by PoiIconUtil.
                if(poi.getType() == null || poi.getColor() == null){
                    pic = BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_poi_red);
                } else {
                    pic = PoiIconUtil.createBitmap(poi);
                }
                myMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(pic)); //设置图标信息
                myMarkerOptions.setFlat(true);//设置marker平贴地图效果
                Marker poiMarker = mMap.addMarker(myMarkerOptions);
                // Each marker opens its info window at once, showing the POI name and description.
                poiMarker.showInfoWindow();
                mPoiMarkers.add(poiMarker);
            }
        }
    }

    private void showTrajectory(){
        // 清除轨迹
        for(Polyline polyline: mTrackPolyline){
            polyline.remove();
        }
        // Called from resume. It redraws every trajectory of the current user whose loadMap value
        // is nonzero.
        mTrackPolyline.clear();
        // The live trace is cleared only when not recording, so resuming during a recording keeps
        // the points gathered so far. A recording that kept only its first point has no line, but
        // that point goes too, else the next recording would measure from it.
        if(mmkv.decodeInt(Constants.isRecordingTraceKey)==Constants.defaultCode){
            if(recentTracePolyline != null) recentTracePolyline.remove();
            traceDistance = 0l;
            traceDataList.clear();
        }
        MyApplication myApplication = (MyApplication)activity.getApplication();
        if(myApplication.getCurrentUser() == null){
            return;
        }
        String userId = myApplication.getCurrentUser().getmUserId();
        AppInitializer appInitializer = new AppInitializer(activity);
        List<TrajectoryRecord> trajectoryRecordArrayList = appInitializer.queryTrajectories(userId);
        for(TrajectoryRecord record: trajectoryRecordArrayList){
            // Records with loadMap 0 are skipped, and so are those for which TrackDrawer returns
            // no polyline. Only drawn lines are kept for the next clear.
            if(record.getLoadMap() == 0){
                continue;
            }
            Polyline polyline = TrackDrawer.drawTrajectory(mMap, record);
            if(polyline == null){
                continue;
            }
            mTrackPolyline.add(polyline);
        }
    }

    // 提交编辑框位置 进行搜索
    private void startSearch(String newText) {
        // The query is built with no city passed. Results arrive asynchronously in onGetInputtips,
        // because this object is set as the listener.
        InputtipsQuery inputquery = new InputtipsQuery(newText, null);
        Inputtips inputTips = new Inputtips(mInputText.getContext(), inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Both lists are cleared and refilled together whatever rCode is, so they stay the same
        // length. A null tipList leaves both empty.
        mListString.clear();
        mTipList.clear();
        if (tipList != null) {
            for (Tip tip : tipList) {
                mListString.add(tip.getName());
                mTipList.add(tip);
            }
        }
        //更新搜索结果
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Written by pause and read by moveToLastCenter. It stays null until the first pause.
     */
    public LatLng lastCenterGcjLatLng;

    /**
     * The host must forward its onSaveInstanceState here so that the map view can save its own
     * state.
     */
    public void saveInstanceState(Bundle bundle) {
        mMapView.onSaveInstanceState(bundle);
    }

    public void resume() {
        Log.d(TAG, "resume: ");
        // Restarts location, which pause or the SHOW-mode branch of the listener may have stopped,
        // and registers the orientation listener that pause dropped.
        mLocationClient.startLocation();
        mSM.registerListener(orientationListener, mSensor, SensorManager.SENSOR_DELAY_UI);
        mMapLayerBtn.setEnabled(true);
        mMapView.onResume();
        // The marker is redrawn from the last stored fix. Exceptions from showPOI and
        // showTrajectory are caught, so they do not escape resume.
        showUserLocationIcon();
        try{
            showPOI();
            showTrajectory();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 保存上一次浏览位置：高德地图坐标
    public void pause() {
        mMapView.onPause();
        mSM.unregisterListener(orientationListener);
        // The saved centre is kept in AMap (GCJ) coordinates. When the Tianditu layer is active
        // the screen centre is converted back with wgs84ToGcj02, and moveToLastCenter reverses this with
        // gcjToWgs84.
        lastCenterGcjLatLng = new LatLng(getMapCenterPoint().latitude, getMapCenterPoint().longitude);
        String currentMap = mmkv.decodeString("satellite_map", "");
        if(currentMap.equals("tianditu")){
            lastCenterGcjLatLng = CoordTransform.wgs84ToGcj02(lastCenterGcjLatLng);
        }
        Log.d(TAG, "上一次浏览位置: " + (MainActivity2.mapType == 131? "高德" : "天地图") + lastCenterGcjLatLng.toString());
        // Location keeps running while a Constants.modeSingle recording is active, so the trace
        // keeps growing while the host is paused. In every other state it stops.
        if(mmkv.decodeInt(Constants.isRecordingTraceKey)!=Constants.modeSingle){
            mLocationClient.stopLocation();
        }
    }

    public void destroy() {
        // mLocationClient stays null if its constructor threw in initLocation.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }

    public void initView(View view) {
        mCompassBtn = view.findViewById(R.id.btn_compass);
        mLocationBtn = view.findViewById(R.id.btn_user_location);
        btnZoomIn = view.findViewById(R.id.btn_zoom_in);
        btnZoomOut = view.findViewById(R.id.btn_zoom_out);
        ivZoomIn = view.findViewById(R.id.iv_zoom_in);
        ivZoomOut = view.findViewById(R.id.iv_zoom_out);
        ivGetLocation = view.findViewById(R.id.iv_get_location);
        mMapLayerBtn = view.findViewById(R.id.btn_map_layer);

        // 搜索
        mInputText = view.findViewById(R.id.search_edit);
        mListView = view.findViewById(R.id.search_list_view);
        resultContainer = view.findViewById(R.id.search_list_layout);

        mBaseClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.btn_user_location:
                        // Each tap restarts location. While a recording is running, the handler
                        // returns here and the mode stays as it is.
                        mLocationClient.startLocation();
                        if(mmkv.decodeInt(Constants.isRecordingTraceKey)!=Constants.defaultCode){
                            return;
                        }
                        // On MainActivity2 the button toggles between the two modes. FOLLOW
                        // becomes SHOW, and any other mode, MAP_ROTATE included, becomes FOLLOW.
                        if(activity instanceof  MainActivity2){
                            Log.d(TAG, "onClick: btn_user_location111");
                            int locationType;
                            if(myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_FOLLOW){
                                locationType = MyLocationStyle.LOCATION_TYPE_SHOW;
                            } else {
                                locationType = MyLocationStyle.LOCATION_TYPE_FOLLOW;
                            }
                            changeLocationType(locationType);
                        }
                        break;
                    case R.id.btn_map_layer:
                        mapLayerClicked();
                        break;
                    case R.id.btn_zoom_out:
                        mMap.animateCamera(CameraUpdateFactory.zoomOut());
                        break;
                    case R.id.btn_zoom_in:
                        mMap.animateCamera(CameraUpdateFactory.zoomIn());
                        break;
                    default:break;
                }
            }
        };
        // One listener serves four buttons and dispatches on their ids.
        mLocationBtn.setOnClickListener(mBaseClickListener);
        mMapLayerBtn.setOnClickListener(mBaseClickListener);
        btnZoomIn.setOnClickListener(mBaseClickListener);
        btnZoomOut.setOnClickListener(mBaseClickListener);

        // initSearchView uses mInputText, mListView and resultContainer, so it must run after they
        // are found above.
        initSearchView();
    }

    public void initMap(View view, Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // The map is fetched only once, so a later initMap call keeps the existing map object.
        if (mMap == null) {
            mMap = mMapView.getMap();
        }

        String currentLanguage = MainActivity2.languageCode;
        // Only "en" changes the map labels. Any other code, or null, keeps the map's default
        // language.
        if(currentLanguage != null && currentLanguage.equals("en")){
            mMap.setMapLanguage("en");
        }

        mUiSettings = mMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(true);//设置比例尺是否可见。
        mUiSettings.setCompassEnabled(false);//禁止指南针显示
        mUiSettings.setZoomControlsEnabled(false);//禁止缩放按钮显示
        mUiSettings.setZoomPosition(2);
        mUiSettings.setRotateGesturesEnabled(false);//关闭旋转手势
        mUiSettings.setScrollGesturesEnabled(true);//开启平移手势
        mUiSettings.setZoomGesturesEnabled(true); // 开启缩放手势
        mUiSettings.setTiltGesturesEnabled(false); // 关闭倾斜手势
        mUiSettings.setMyLocationButtonEnabled(false);//不显示默认定位按钮
        //将高德商标移动到下方
        if(DeviceUtil.isTablet(MyApplication.getContext())){
            mUiSettings.setLogoBottomMargin(-35);
        } else {
            mUiSettings.setLogoBottomMargin(-50);
        }
        mMap.showIndoorMap(true);//显示室内地图。

        // The built-in location layer is enabled, but initLocation and changeLocationType set
        // showMyLocation(false). The visible user icon is therefore the custom marker from
        // showUserLocationIcon.
        mMap.setMyLocationEnabled(true);
        mMap.setMinZoomLevel(3.0F);//设置最小缩放等级
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        myLocationStyle = new MyLocationStyle();
        // 设置定位的类型
        mMap.setMyLocationStyle(myLocationStyle);

        MapHelper.configureMap(mMap);

        mSM = (SensorManager) MyApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // The orientation sensor drives the location angle in orientationListener. Its type check ignores
        // events from any other sensor. pause() unregisters it and resume() registers it again.
        mSM.registerListener(orientationListener, mSensor, SensorManager.SENSOR_DELAY_UI);

        // 只要地图有触碰就自动切换根据地图移动
        mMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Touching the map leaves FOLLOW for SHOW unless a recording is running. It also
                // clears the search focus, which hides the suggestions.
                if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW
                        && mmkv.decodeInt(Constants.isRecordingTraceKey)==Constants.defaultCode) {
                    changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                }
                mInputText.clearFocus();
            }
        });
    }

    /** 显示用户位置图标 */
    public void showUserLocationIcon(){
        Log.d(TAG, "showUserLocationIcon: 显示用户位置图标");
        // Nothing is drawn until the first successful fix sets userAMapLocation.
        if(userAMapLocation == null){
            return;
        }
        String currentMap = mmkv.decodeString("satellite_map", "");

        if(userLocationMarker != null) {
            userLocationMarker.remove();
        }

        LatLng userLatLng = new LatLng(userAMapLocation.getLatitude(), userAMapLocation.getLongitude());
        // On MainActivity2 with the Tianditu layer, the GCJ fix is converted back with gcjToWgs84
        // before placing the marker.
        if(currentMap.equals("tianditu") && activity instanceof  MainActivity2){
            userLatLng = CoordTransform.gcjToWgs84(userLatLng);
        }
        MarkerOptions myMarkerOptions = new MarkerOptions();
        myMarkerOptions.title("tdtCenter");
        myMarkerOptions.position(userLatLng);  //设置位置信息
        myMarkerOptions.draggable(false);
        Bitmap pic = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                R.mipmap.my_location_icon_21_32_2);
        myMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(pic)); //设置图标信息
        myMarkerOptions.setFlat(false);//marker不平贴地图
        myMarkerOptions.zIndex(1.0F);
        // A zIndex of 1.0 and a non-flat icon keep the marker upright above flat overlays of lower
        // z.
        userLocationMarker = mMap.addMarker(myMarkerOptions);
    }

    private AMapLocation userAMapLocation;

    /** 定位 */
    public void initLocation(boolean moveToLocal) {
        Log.d(TAG, "initLocation: ");
        try {
            mLocationClient = new AMapLocationClient(MyApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        // Asks for continuous fixes every 3000 ms with a 5000 ms network timeout, accepts mock
        // locations and allows cached locations.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(3000);
        mLocationOption.setHttpTimeOut(5000);
        mLocationOption.setMockEnable(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(mLocationOption); // 将配置好的AMapLocationClientOption对象传递给定位客户端对象
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationClient.startLocation(); // 启动定位
        // 设置定位回调
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Log.d(TAG, "onLocationChanged: 定位来源：" + aMapLocation.getLocationType());
                if(aMapLocation != null){
                    Log.d(TAG, "onLocationChanged: " + aMapLocation.toString());
                    if(aMapLocation.getErrorCode() == 0){
                        // For a good fix the host callback runs first, then the fix is stored and
                        // the marker redrawn.
                        mLocationCallBack.userLocationCallBack(aMapLocation);
                        userAMapLocation = aMapLocation;
                        showUserLocationIcon();
                        // The camera recentres on the first good fix when moveToLocal is true, and
                        // on every good fix in FOLLOW mode. moveCameraToLocation sets
                        // mHasMoveToLocation, which ends the first case.
                        if((moveToLocal&& !mHasMoveToLocation) ||
                                (mMap.getMyLocationStyle().getMyLocationType() == MyLocationStyle.LOCATION_TYPE_FOLLOW)){
                            // 移动到定位位置
                            LatLng newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());//要移动的点
                            moveCameraToLocation(newLatLng);
                        }
                        Log.d(TAG, "TRACE_RECORD: " + mmkv.decodeInt(Constants.isRecordingTraceKey) + mMap.getMyLocationStyle().getMyLocationType() );
                        // While recording, meaning any state other than Constants.defaultCode,
                        // mLocationOption's interval is set to 2000 and the fix goes to drawTrack.
                        // When not recording, SHOW mode stops location after this fix, so one tap
                        // on the location button gives one fix, while FOLLOW keeps fixes coming.
                        if(mmkv.decodeInt(Constants.isRecordingTraceKey)!=Constants.defaultCode){
                            mLocationOption.setInterval(2000);
                            // 画定位轨迹
                            drawTrack(aMapLocation);
                        } else if(mMap.getMyLocationStyle().getMyLocationType() == MyLocationStyle.LOCATION_TYPE_SHOW){
                            // 根据地图移动：定位一次就停止定位
                            mLocationClient.stopLocation();
                        }
                    }else {
                        Log.e("AMapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        // Error code 12 always shows a toast. Other errors show one only while
                        // recording.
                        if (aMapLocation.getErrorCode() == 12) {
                            ToastUtils.show("定位失败，请在设置中开启定位服务");
                        } else if(mmkv.decodeInt(Constants.isRecordingTraceKey)!=Constants.defaultCode){
                            ToastUtils.show("获取定位失败");
                        }
                    }
                }

            }
        });
        // 设置定位的类型
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        Log.d(TAG, "initLocation:--- " + mmkv.decodeString("satellite_map", ""));
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        mMap.setMyLocationStyle(myLocationStyle);
    }

    // 初始化完毕后：移动到上一次视角
    public void moveToLastCenter() {
        String currentMap = mmkv.decodeString("satellite_map", "");
        Log.d(TAG, "moveToLastCenter:当前显示" + currentMap);
        LatLng latLng = null;
        // Skipped when nothing was saved, or when latitude and longitude both truncate to 0,
        // meaning each is within 1 degree of zero. For example, (0.5, 0.7) is skipped and (0.5,
        // 114.3) is used.
        if(lastCenterGcjLatLng != null &&
                ((int)lastCenterGcjLatLng.latitude != 0|| (int)lastCenterGcjLatLng.longitude != 0)){
            Log.d(TAG, "moveToLastCenter: 上一次浏览位置：" + lastCenterGcjLatLng.latitude + "," + lastCenterGcjLatLng.longitude);
            // On the "tianditu" layer the saved GCJ-02 centre is converted with gcjToWgs84.
            // Otherwise it is used directly and the mode is also set to SHOW. Both paths keep the
            // current zoom.
            if(currentMap.equals("tianditu")){
                latLng = CoordTransform.gcjToWgs84(lastCenterGcjLatLng);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
            } else {
                changeLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                latLng = lastCenterGcjLatLng;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
            }
        }
    }


    public void changeLocationType(int locationType) {
        Log.d(TAG, "changeLocationType: " + locationType);
        // Only SHOW and FOLLOW change the button icon. Any other type keeps the previous icon but
        // still replaces the style.
        if (locationType == MyLocationStyle.LOCATION_TYPE_SHOW) {
            ivGetLocation.setImageResource(R.mipmap.icon_dingwei);
        } else if (locationType == MyLocationStyle.LOCATION_TYPE_FOLLOW) {
            ivGetLocation.setImageResource(R.mipmap.location_type_2);
        }
        myLocationStyle = new MyLocationStyle();
        // false：定位蓝点不显示true：定位蓝点显示
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(locationType);
        mMap.setMyLocationStyle(myLocationStyle);
    }

    /** 将地图中某个地点移动到切换后的地图中来 */
    public void showLocation(Intent intent) {
        // A missing extra defaults to 256, and that value is passed on unchanged.
        double latitude = intent.getDoubleExtra("lat", 256);
        double longitude = intent.getDoubleExtra("lng", 256);
        JSONObject newCenterJSONObject = new JSONObject();
        try {
            newCenterJSONObject.put("latitude", latitude);
            newCenterJSONObject.put("longitude", longitude);
            // Level 18 overrides the default zoom of the JSON overload, and false marks the input
            // as GCJ-02 rather than WGS-84.
            newCenterJSONObject.put("level", 18.0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // 设置缩放级别为18级
        showLocation(newCenterJSONObject, false);
    }

    /** 根据经纬度移动地图 */
    public void showLocation(JSONObject location, boolean isWgs84) {
        if (location == null) return;
        try {
            double latitude = location.getDouble("latitude");
            double longitude = location.getDouble("longitude");
            // Without a "level" key the zoom is one below the map's maximum. A given level is cast
            // to float for the camera update.
            double level = mMap.getMaxZoomLevel() - 1;
            Log.d(TAG, "showLocation: " + location);
            if (location.has("level"))
                level = location.getDouble("level");
            new CameraUpdateFactory();
            Log.d(TAG, "showLocation: " + latitude + "," + longitude);
            LatLng newCenterGcjLatLng = new LatLng(latitude, longitude);
            String currentMap = mmkv.decodeString("satellite_map", "");
            // 需要时先转换为高德坐标
            if(isWgs84){
                // The order matters. An isWgs84 input is first turned into GCJ, then shifted again
                // for the Tianditu layer. Skipping either step offsets the camera.
                newCenterGcjLatLng = CoordTransform.wgs84ToGcj02(newCenterGcjLatLng);
            }
            // 当前为天地图时转换
            if(currentMap.equals("tianditu")){
                newCenterGcjLatLng = CoordTransform.gcjToWgs84(newCenterGcjLatLng);
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(newCenterGcjLatLng, (float)level);
            Log.d(TAG, "moveCamera: " + newCenterGcjLatLng.latitude + "," + newCenterGcjLatLng.longitude);
            // A missing or non-numeric latitude or longitude throws before this point. The
            // exception is caught and printed, and the camera stays where it was.
            mMap.moveCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLayerBtn(boolean isHide) {
        int visibility;
        if(isHide){
            // INVISIBLE hides the layer button but keeps its space in the layout.
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        mMapLayerBtn.setVisibility(visibility);
    }

    public void rotateMarker(float angle) {
        if(userLocationMarker!=null){
            // On each call the anchor is set to the icon centre (0.5, 0.5) before the angle is
            // applied. Before the first fix creates the marker, the call does nothing.
            userLocationMarker.setAnchor(0.5f,0.5f);
            userLocationMarker.setRotateAngle(angle);
        }
    }
}
