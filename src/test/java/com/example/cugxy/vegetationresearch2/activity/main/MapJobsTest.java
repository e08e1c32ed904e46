/*
 * Drives the map screen MainActivity2 through its user jobs: layers, record markers and details,
 * marking a point, place search, location and heading, the measuring and other tools, clipboard
 * shares, places sent by intent, and formation names. Each test starts from the app's launcher
 * against the shared test server. Data is arranged through the app's own ApiClient calls, the
 * device database or direct form POSTs. Input comes as clicks, synthetic touch events, simulated
 * fixes and sensor events, and the checks read the AMap model, views and started intents. The main
 * looper is paused, so idle, waitUntil and debounced decide when posted work runs.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity;
import com.example.cugxy.vegetationresearch2.activity.record.RecordDescActivity;
import com.example.cugxy.vegetationresearch2.activity.record.ShowImageActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.CompassActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.EmergencyActivity;
import com.example.cugxy.vegetationresearch2.activity.tools.TransformActivity;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mmkv.MMKV;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.db.GreenDaoManager;
import app.util.AppInitializer;
import app.util.CoordTransform;
import app.util.WmsTileProvider;
import app.vegetation.client.core.data.layer.WmsLayerRepository;
import app.vegetation.client.core.util.PointTileProvider;
import app.vegetation.client.core.util.TiandituTileProvider;
import cz.msebera.android.httpclient.Header;
import replacement.server.ReplacementServer;

import static com.example.cugxy.vegetationresearch2.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1–M10: the map screen's jobs, each from the launcher MainActivity2 on the user's input (taps,
 * typed text, a device location and heading, the clipboard) against the replacement server.
 * Positions: the device gives WGS-84; the AMap base map and the server's records are GCJ-02.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * Set once in startServer; post reads it to build request URLs.
     */
    private static ReplacementServer server;

    // Wuhan: inside China, so GCJ-02 differs from WGS-84 by a few hundred metres.
    private static final double LAT = 30.52;
    /**
     * The same pair is used both as a WGS-84 device fix and as a GCJ-02 server position, so where
     * it lands on the map depends on which source it came from.
     */
    private static final double LNG = 114.36;

    @BeforeClass
    public static void startServer() {
        // Runs once per class before any test launches the app, so the app's server setting points
        // at the test server from the first launch on.
        server = AppTestSupport.server();
    }

    // ---------------- M1 layers ----------------

    @Test
    public void m1_layerPageChoicesAndWmsLayersAreDrawnWhenTheMapResumes() {
        ActivityController<MainActivity2> main = launch();
        MainActivity2 home = main.get();
        home.findViewById(R.id.btn_map_layer).performClick();
        // The layer button opens MapLayerActivity for a result with request code 102; the page is
        // then built from the captured intent rather than started by the framework.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(102, opened.requestCode);
        assertEquals(MapLayerActivity.class.getName(), opened.intent.getComponent().getClassName());

        MapLayerActivity page = Robolectric.buildActivity(MapLayerActivity.class, opened.intent).setup().get();
        page.findViewById(R.id.rb_base_tianditu).performClick();
        page.findViewById(R.id.rb_vege_100).performClick();
        page.findViewById(R.id.cb_contour).performClick();
        addWms(page, "ws:plots", "http://wms.invalid/geoserver/ws/wms");
        addWms(page, "ws:old", "http://wms.invalid/geoserver/old/wms");
        addWms(page, "ws:gone", "http://wms.invalid/geoserver/gone/wms");
        ViewGroup rows = page.findViewById(R.id.ll_wms_layers);
        // Rows follow the order in which layers were added: index 1 is ws:old, whose show box is
        // clicked to turn it off, and index 2 is ws:gone, which is deleted, leaving two stored
        // layers with only the first shown.
        rows.getChildAt(1).findViewById(R.id.cb_wms_show).performClick();
        rows.getChildAt(2).findViewById(R.id.btn_wms_delete).performClick();
        page.finish();

        List<WMSLayer> stored = WmsLayerRepository.getInstance().getLayers();
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).getmMapLoad());
        assertFalse(stored.get(1).getmMapLoad());

        // The layer choices are applied when the map screen resumes, so the activity is cycled to
        // pick them up.
        main.pause().resume();
        AMap map = home.mapBaseView.mMap;
        // Tianditu imagery + labels, the 1:1M vegetation map, the contours and the one shown WMS layer.
        assertEquals(2, count(map.getTileOverlays(), TiandituTileProvider.class));
        assertEquals(3, count(map.getTileOverlays(), WmsTileProvider.class));
        assertEquals(132, MainActivity2.mapType);
        // 18.9 is the maximum zoom expected on the Tianditu base, mapType 132.
        assertEquals(18.9f, map.getMaxZoomLevel(), 0.001f);
        assertEquals(1, map.getPolygons().size());

        // Back to the standard map with no layers: everything comes off again.
        Robolectric.buildActivity(MapLayerActivity.class, opened.intent).setup().get()
                .findViewById(R.id.rb_base_standard).performClick();
        // The vegetation-map and contour choices live under these MMKV keys; writing empty strings
        // clears them without going through the page's controls.
        MMKV.defaultMMKV().encode("vege_map", "");
        MMKV.defaultMMKV().encode("contour_line", "");
        main.pause().resume();
        // With the standard base the map type is expected to be 131, and a single tile overlay and
        // no polygons are expected to remain.
        assertEquals(131, MainActivity2.mapType);
        assertEquals(1, map.getTileOverlays().size());
        assertTrue(map.getPolygons().isEmpty());
    }

    // ---------------- M2 / M3 record markers and details ----------------

    @Test
    public void m2_m3_viewportRecordsBecomeMarkersWhoseTapShowsTheDetailAndItsImages() throws Exception {
        // The logged-in user owns the uploaded record and the first local record; the second local
        // record belongs to another user id.
        User user = AppTestSupport.login("marker_user");
        JSONObject record = uploadRecord(LAT, LNG, "{\"formation\":\"马尾松林\"}", "山坡上");
        LocalRecord mine = localRecord(user.getmUserId(), 30.522, 114.358, "本地记录");
        localRecord("someone_else", 30.521, 114.359, "别人的记录");

        ActivityController<MainActivity2> main = launch();
        MainActivity2 home = main.get();
        AMap map = home.mapBaseView.mMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 14));
        home.findViewById(R.id.btn_zoom_in).performClick();
        // Exactly two markers are expected: the server record and this user's local record, so the
        // other user's local record must not be drawn.
        waitUntil("the server's record and my local record as markers", () -> map.getMapScreenMarkers().size() == 2);
        // Zoom 14 plus one step gives 15, which the zoom text shows with no decimals.
        assertEquals("15", ((TextView) home.findViewById(R.id.text_zoom)).getText().toString());
        Marker server = markerNear(map, new LatLng(LAT, LNG));
        assertNotNull(server);
        // Local records are WGS-84: on the AMap base they are drawn at their GCJ-02 position.
        LatLng localGcj = CoordTransform.wgs84ToGcj02(new LatLng(mine.getMgpsLat(), mine.getMgpsLng()));
        assertNotNull(markerNear(map, localGcj));

        // M3: tapping the server record asks the server for its detail and shows it with its image.
        tap(home, server.getPosition());
        // The detail arrives from the server asynchronously, so the wait polls until a
        // BottomSheetDialog is the latest dialog and is showing.
        waitUntil("the record's bottom sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("马尾松林", ((TextView) sheet.findViewById(R.id.tvInfoResult)).getText().toString());
        assertEquals("山坡上", ((TextView) sheet.findViewById(R.id.tvInfoOtherDesc)).getText().toString());
        // The image banner's RecyclerView is the first child of bl_info_horizontal; it is measured
        // and laid out by hand so that it creates the item view clicked below.
        RecyclerView banner = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.bl_info_horizontal)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getItemCount());
        banner.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 600, 400);
        banner.getChildAt(0).findViewById(R.id.iv_record_image).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<String> thumbs = viewer.getStringArrayListExtra("thumb_urls");
        // The viewer is expected to get the first entry of the record's thumbnail_urls_600 list as
        // the server reported it after the upload.
        assertEquals(record.getJSONArray("thumbnail_urls_600").getString(0), thumbs.get(0));
        ShowImageActivity images = Robolectric.buildActivity(ShowImageActivity.class, viewer).setup().get();
        // One image, so the index reads 1/1 and the pager holds a single page.
        assertEquals("1/1", ((TextView) images.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewpager)).getAdapter().getCount());
        sheet.dismiss();

        // A local record opens its popup from the device's data, without the server.
        tap(home, localGcj);
        // A local record is expected to show a PopupWindow whose content is a DiscreteScrollView
        // holding one item.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView() instanceof DiscreteScrollView);
        assertEquals(1, ((DiscreteScrollView) popup.getContentView()).getAdapter().getItemCount());

        // Below zoom 8 the single point layer replaces the markers.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 6));
        // Once the single point tile layer is on, no markers are expected on screen.
        waitUntil("the point layer", () -> count(map.getTileOverlays(), PointTileProvider.class) == 1);
        assertTrue(map.getMapScreenMarkers().isEmpty());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 5));
        // Going from zoom 6 to 5 must not add a second point layer; the wait covers both the
        // camera change and the zoom text update before the overlay count is checked.
        waitUntil("the camera stop", () -> map.getCameraPosition().zoom == 5 && "5".equals(
                ((TextView) home.findViewById(R.id.text_zoom)).getText().toString()));
        assertEquals(1, count(map.getTileOverlays(), PointTileProvider.class));
    }

    @Test
    public void m2_recordMarkersAreAddedOnTheMainThreadNotInTheLoadTasksBackground() throws Exception {
        AppTestSupport.login("thread_user");
        uploadRecord(LAT, LNG, "{\"formation\":\"马尾松林\"}", "");
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        // Each load task's background part runs to its end on a worker thread, as AsyncTask's pool
        // runs it; the markers it added meanwhile are counted.
        List<Integer> addedInBackground = new CopyOnWriteArrayList<>();
        // Each AsyncTask runs on a fresh thread that is joined before the executor returns, so the
        // marker count taken before and after covers only that task's background work;
        // onPostExecute is posted back to the main looper and runs later.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            int before = map.getMapScreenMarkers().size();
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            addedInBackground.add(map.getMapScreenMarkers().size() - before);
        });
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 14));
        waitUntil("the record's marker", () -> markerNear(map, new LatLng(LAT, LNG)) != null);
        // An empty list would mean no task went through the executor, and the check below would
        // pass with nothing measured.
        assertFalse(addedInBackground.isEmpty());
        // The message shows the per-task counts when any task added markers off the main thread.
        assertTrue(addedInBackground.toString(), addedInBackground.stream().allMatch(n -> n == 0));
    }

    @Test
    public void zoomTextAndMarkerLoadingWorkInACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, for example 14,5; the zoom text is still
        // expected to read 14.5 and the marker load to find the record.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppTestSupport.login("komma_user");
            uploadRecord(LAT, LNG, "{\"formation\":\"栓皮栎林\"}", "");
            MainActivity2 home = launch().get();
            AMap map = home.mapBaseView.mMap;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 14.5f));
            waitUntil("the record's marker", () -> markerNear(map, new LatLng(LAT, LNG)) != null);
            assertEquals("14.5", ((TextView) home.findViewById(R.id.text_zoom)).getText().toString());
        } finally {
            // Restores the JVM-wide default so that later tests in the same run are not affected.
            Locale.setDefault(before);
        }
    }

    // ---------------- M4 mark a point ----------------

    @Test
    public void m4_markingThePointUnderTheCentreOpensTheRecordDescriptionWithItsWgs84Position() {
        // Without the location permission the screen would get no fixes, and the camera wait below
        // relies on the first fix.
        grantLocation();
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        giveDeviceLocation(LAT, LNG);
        // The first fix is expected to bring the camera onto the position at zoom 17.
        waitUntil("the camera on my position", () -> map.getCameraPosition().zoom == 17);
        // The user drags the map 200 px down: the centre moves north of the device's position.
        double fixLatitude = map.getCameraPosition().target.latitude;
        drag(home, 200);
        // The wait ends once the centre has moved more than 0.001° of latitude north of where the
        // fix put it.
        waitUntil("the camera stop", () -> map.getCameraPosition().target.latitude > fixLatitude + 0.001);

        home.findViewById(R.id.btn_point).performClick();
        // The panel shows the GCJ-02 camera centre converted to WGS-84, longitude in add_text1 and
        // latitude in add_text2, each matched to 1e-6°.
        LatLng centreWgs = CoordTransform.gcjToWgs84(map.getCameraPosition().target);
        assertEquals(centreWgs.longitude, Double.parseDouble(text(home, R.id.add_text1)), 1e-6);
        assertEquals(centreWgs.latitude, Double.parseDouble(text(home, R.id.add_text2)), 1e-6);
        // add_text3 must look like 12.3m: digits, a point, one decimal, then m.
        assertTrue(text(home, R.id.add_text3).matches("\\d+\\.\\dm"));
        assertEquals("0°", text(home, R.id.add_text4));
        // The address text is expected to begin with the GCJ-02 centre as lat, lng at six decimals
        // in US format, for example 30.520000, 114.360000.
        waitUntil("the address", () -> text(home, R.id.target_address).startsWith(
                String.format(Locale.US, "%.6f, %.6f", map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude)));
        assertEquals(1, map.getPolylines().size());

        // The record gets the point under the pin (pinned 16 px below the centre).
        LatLng pinWgs = CoordTransform.gcjToWgs84(pointMarker(home, map).getPosition());
        // At zoom 17 a 16 px offset is far less than 5e-4° of latitude, about 55 m, so the pin is
        // compared with the centre only loosely.
        assertEquals(centreWgs.latitude, pinWgs.latitude, 5e-4);
        home.findViewById(R.id.ok_btn).performClick();
        ShadowActivity.IntentForResult desc = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(121, desc.requestCode);
        assertEquals(RecordDescActivity.class.getName(), desc.intent.getComponent().getClassName());
        // The description page gets the pin's WGS-84 position, not the centre's, matched to 1e-9°.
        assertEquals(pinWgs.latitude, desc.intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(pinWgs.longitude, desc.intent.getDoubleExtra("longitude", 0), 1e-9);
        assertTrue(desc.intent.getBooleanExtra("ispoint", false));
        assertEquals(-1, desc.intent.getIntExtra("vegetation_type", 0));
        assertEquals(1, desc.intent.getIntExtra("review_state", 0));
        assertEquals("MainActivity2", desc.intent.getStringExtra("activity_from"));
        // After a point is confirmed, the mark_tips MMKV key is expected to hold 1 and the
        // add-point panel to be hidden.
        assertEquals("1", MMKV.defaultMMKV().decodeString("mark_tips", ""));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.main_addpoint_container).getVisibility());
    }

    @Test
    public void m4_markingAPointAtOnceAfterTheStartWithoutLocationTakesTheMapCentre() {
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;

        // The click comes right after launch, before any fix, and the panel is still expected to
        // fill from the camera centre.
        home.findViewById(R.id.btn_point).performClick();
        LatLng centreWgs = CoordTransform.gcjToWgs84(map.getCameraPosition().target);
        assertEquals(centreWgs.longitude, Double.parseDouble(text(home, R.id.add_text1)), 1e-6);
        assertEquals(centreWgs.latitude, Double.parseDouble(text(home, R.id.add_text2)), 1e-6);
        // As in the test above, the record gets the point under the pin, 16 px below the centre.
        LatLng pinWgs = CoordTransform.gcjToWgs84(pointMarker(home, map).getPosition());
        // Only longitude is compared tightly: the pin sits straight below the centre, so its
        // latitude differs while its longitude should match within 1e-5°.
        assertEquals(centreWgs.longitude, pinWgs.longitude, 1e-5);
        home.findViewById(R.id.ok_btn).performClick();
        Intent desc = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecordDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals(pinWgs.latitude, desc.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(pinWgs.longitude, desc.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void m4_markingAPointWithoutNetworkSaysTheAddressCouldNotBeHad() {
        MainActivity2 home = launch().get();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the address lookup is then expected
        // to fail with get_location_failed while the panel stays visible.
        shadowOf(network).setActiveNetworkInfo(null);

        home.findViewById(R.id.btn_point).performClick();
        idle();
        assertEquals(home.getString(R.string.get_location_failed), text(home, R.id.target_address));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_addpoint_container).getVisibility());
    }

    // ---------------- M5 place search ----------------

    @Test
    public void m5_aTypedPlaceListsATipThatMovesTheMapAndATipWithoutPointSaysSo() {
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        EditText search = home.findViewById(R.id.search_edit);
        ListView tips = home.findViewById(R.id.search_list_view);

        // A typed lat,lng pair is expected to give exactly one tip, and choosing it moves the
        // camera to that point at zoom 18.
        search.setText("30.6,114.2");
        waitUntil("one tip", () -> tips.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_list_layout).getVisibility());
        tips.performItemClick(null, 0, 0);
        assertEquals(30.6, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.2, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(18f, map.getCameraPosition().zoom, 0f);

        // A plain name gives a tip with no point, so choosing it shows map_position_empty and
        // leaves the camera at 30.6.
        search.setText("东湖");
        waitUntil("the tip", () -> "东湖".equals(tips.getAdapter().getItem(0)));
        tips.performItemClick(null, 0, 0);
        assertEquals(home.getString(R.string.map_position_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(30.6, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void m5_tipsWithTheSameNameEachMoveTheMapToTheirOwnPlace() throws Exception {
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        ListView tips = home.findViewById(R.id.search_list_view);
        // The search service's answer: two parks of one name in two cities.
        home.mapBaseView.onGetInputtips(Arrays.asList(tip("人民公园", 30.6, 114.2), tip("人民公园", 31.2, 121.4)),
                AMapException.CODE_AMAP_SUCCESS);

        tips.performItemClick(null, 0, 0);
        assertEquals(30.6, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.2, map.getCameraPosition().target.longitude, 1e-9);
        tips.performItemClick(null, 1, 1);
        assertEquals(31.2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.4, map.getCameraPosition().target.longitude, 1e-9);
    }

    // ---------------- M6 location ----------------

    @Test
    public void m6_myPositionFollowModeZoomButtonsHeadingAndPositionText() {
        grantLocation();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an orientation sensor so the screen has a heading source to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;

        giveDeviceLocation(LAT, LNG);
        waitUntil("my position", () -> userMarker(map) != null);
        LatLng gcj = userMarker(map).getPosition();
        // The marker must sit more than 0.002° away from the raw fix, summed over both axes,
        // showing that the WGS-84 fix was shifted to GCJ-02.
        assertTrue(Math.abs(gcj.latitude - LAT) + Math.abs(gcj.longitude - LNG) > 0.002);
        assertEquals(gcj.latitude, map.getCameraPosition().target.latitude, 1e-9);
        // The longitude and latitude texts are in degrees, minutes and seconds; dmsDegrees
        // converts them, and one arc second, 1/3600°, is the allowed error.
        assertEquals(dmsDegrees(text(home, R.id.text_longitude)), gcj.longitude, 1 / 3600.0);
        assertEquals(dmsDegrees(text(home, R.id.text_latitude)), gcj.latitude, 1 / 3600.0);
        // The 5 m accuracy set in giveDeviceLocation is shown as 5m, with a trailing comma.
        assertEquals("5m,", text(home, R.id.text_accuracy));

        // Follow mode: the camera follows the next fixes; a second tap goes back to show mode.
        home.findViewById(R.id.btn_user_location).performClick();
        assertEquals(MyLocationStyle.LOCATION_TYPE_FOLLOW, map.getMyLocationStyle().getMyLocationType());
        // The new fix is about 0.01° north-east; in follow mode the camera is expected to follow
        // it past LAT + 0.005.
        giveDeviceLocation(LAT + 0.01, LNG + 0.01);
        waitUntil("the camera on the new fix", () -> map.getCameraPosition().target.latitude > LAT + 0.005);
        home.findViewById(R.id.btn_user_location).performClick();
        assertEquals(MyLocationStyle.LOCATION_TYPE_SHOW, map.getMyLocationStyle().getMyLocationType());

        // The first fix left the camera at 17: zooming in gives 18, and zooming out twice gives
        // 16.
        home.findViewById(R.id.btn_zoom_in).performClick();
        waitUntil("the zoom text", () -> "18".equals(text(home, R.id.text_zoom)));
        home.findViewById(R.id.btn_zoom_out).performClick();
        home.findViewById(R.id.btn_zoom_out).performClick();
        waitUntil("the zoom text", () -> "16".equals(text(home, R.id.text_zoom)));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{90f, 0f, 0f}).build());
        // For a 90° heading the user marker is expected to rotate by the negated value, -90, while
        // getMyLocationRotateAngle reports 90.
        assertEquals(-90f, userMarker(map).getRotateAngle(), 0f);
        assertEquals(90f, map.getMyLocationRotateAngle(), 0f);
    }

    @Test
    public void m6_theHeadingIsNotFollowedWhileTheMapIsPausedAndIsAgainAfterItResumes() {
        grantLocation();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<MainActivity2> main = launch();
        AMap map = main.get().mapBaseView.mMap;
        giveDeviceLocation(LAT, LNG);
        waitUntil("my position", () -> userMarker(map) != null);

        main.pause();
        // While the activity is paused, a 90° event must leave both angles at 0; after resume a
        // 45° event is applied, so heading updates are expected only while the screen is resumed.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals(0f, userMarker(map).getRotateAngle(), 0f);
        assertEquals(0f, map.getMyLocationRotateAngle(), 0f);

        main.resume();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{45f, 0f, 0f}).build());
        assertEquals(-45f, userMarker(map).getRotateAngle(), 0f);
        assertEquals(45f, map.getMyLocationRotateAngle(), 0f);
    }

    // ---------------- M7 tools ----------------

    @Test
    public void m7_routePlanningBetweenTwoTapsKeepsTheLayersAndDestinationOpensTheNavigationDialog() {
        // Turns the contour layer on before launch so that there is a tile overlay for the route
        // tool to leave untouched.
        MMKV.defaultMMKV().encode("contour_line", "contour_line");
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 14));
        idle();
        // The overlay count before any tool runs; planning a route and clearing it must both leave
        // this number unchanged.
        int layers = map.getTileOverlays().size();

        tool(home, R.id.tools_planning);
        // The two taps at screen points (60, 200) and (200, 60) set the route's start and end.
        tapScreen(home, 60, 200);
        tapScreen(home, 200, 60);
        // The walking route is expected as one polyline with at least four markers on screen.
        waitUntil("the walking route", () -> map.getPolylines().size() == 1 && map.getMapScreenMarkers().size() >= 4);
        assertEquals(layers, map.getTileOverlays().size());
        // Riding: the other tab plans again between the same two points.
        ViewGroup tabs = home.findViewById(R.id.tcv_transportation);
        // The second tab plans a riding route between the same two points, and one polyline is
        // still expected, so the earlier route is replaced rather than kept.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, map.getPolylines().size());
        // The shared area buttons drop a click within 500 ms of the previous one, so debounced
        // lets 600 ms of looper time pass first.
        debounced(home, R.id.btn_area_clear);
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(layers, map.getTileOverlays().size());
        debounced(home, R.id.btn_area_next);

        tool(home, R.id.tools_destination);
        // The destination tool drops a pin; its WGS-84 position is expected as the lat and lng
        // arguments of the dialog_navigation fragment.
        LatLng pinWgs = CoordTransform.gcjToWgs84(pointMarker(home, map).getPosition());
        home.findViewById(R.id.ok_btn).performClick();
        idle();
        DialogFragment navigation = (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog_navigation");
        assertNotNull(navigation);
        assertEquals(pinWgs.latitude, navigation.getArguments().getDouble("lat"), 1e-9);
        assertEquals(pinWgs.longitude, navigation.getArguments().getDouble("lng"), 1e-9);
    }

    @Test
    public void m7_areaOfTappedVerticesWithUndoAndClearAndRanging() {
        MainActivity2 home = launch().get();
        AMap map = home.mapBaseView.mMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 14));
        idle();

        tool(home, R.id.tools_area_calc);
        // Three taps make a triangle; with three vertices a polygon is drawn and its area shown
        // ending in m² or km².
        tapScreen(home, 50, 50);
        tapScreen(home, 200, 50);
        tapScreen(home, 200, 200);
        assertEquals(1, map.getPolygons().size());
        String area = text(home, R.id.tv_area_result);
        assertTrue(area, area.endsWith("m²") || area.endsWith("km²"));
        // Undo drops the third vertex: two vertices give no polygon but one polyline, and the
        // result text goes back to the map_confrom_area prompt.
        debounced(home, R.id.btn_area_previous);
        assertTrue(map.getPolygons().isEmpty());
        assertEquals(1, map.getPolylines().size());
        assertEquals(home.getString(R.string.map_confrom_area), text(home, R.id.tv_area_result));
        debounced(home, R.id.btn_area_clear);
        assertTrue(map.getPolylines().isEmpty());
        debounced(home, R.id.btn_area_next);

        tool(home, R.id.tools_ranging);
        // Two taps 200 px apart give one polyline and a distance matching the pattern, such as
        // 123.4m, 1.2km or 1.23km.
        tapScreen(home, 50, 150);
        tapScreen(home, 250, 150);
        assertEquals(1, map.getPolylines().size());
        assertTrue(text(home, R.id.tv_area_result).matches("\\d+\\.\\d(m|km)|\\d+\\.\\d\\dkm"));
    }

    @Test
    public void m7_compassShowsTheHeadingAndTransformConvertsBothWays() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        MainActivity2 home = launch().get();

        tool(home, R.id.tools_compass);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{135f, 0f, 0f}).build());
        // A 135° heading is expected to read 135° SE, and the dial view to be rotated by -135°.
        assertEquals("135° SE", text(compass, R.id.tv_compass_heading));
        assertEquals(-135f, compass.findViewById(R.id.tv_compass_dial).getRotation(), 0f);

        tool(home, R.id.tools_transform);
        TransformActivity transform = Robolectric.buildActivity(TransformActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // transform returns {longitude, latitude}; inside China WGS-84 to GCJ-02 must move both by
        // more than 0.001°, and the round trip back must land within 2e-6° of the input.
        double[] gcj = transform(transform, "114.36", "30.52", R.id.rb_wgs_to_gcj);
        assertTrue(Math.abs(gcj[0] - 114.36) > 0.001 && Math.abs(gcj[1] - 30.52) > 0.001);
        double[] back = transform(transform, String.valueOf(gcj[0]), String.valueOf(gcj[1]), R.id.rb_gcj_to_wgs);
        assertEquals(114.36, back[0], 2e-6);
        assertEquals(30.52, back[1], 2e-6);
        // Outside China the two systems are the same.
        double[] paris = transform(transform, "2.35", "48.85", R.id.rb_wgs_to_gcj);
        assertEquals(2.35, paris[0], 0);
        assertEquals(48.85, paris[1], 0);
        // 48.85° is 48°51′0.00″, since 0.85 × 60 = 51 minutes exactly, so the result text is
        // expected to carry this degree-minute-second form as well.
        assertTrue(text(transform, R.id.tv_transform_result).contains("48°51′0.00″"));
    }

    @Test
    public void m7_emergencyShowsThePositionOfTheMapScreenAndDials110() {
        grantLocation();
        // launchApp: starts are checked as on a phone, whose dialer takes the tel: number.
        MainActivity2 home = AppTestSupport.launchApp();
        idle();
        tool(home, R.id.tools_emergency);
        EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Before any fix the emergency page shows emergency_no_fix.
        assertEquals(home.getString(R.string.emergency_no_fix), text(emergency, R.id.tv_emergency_position));

        giveDeviceLocation(LAT, LNG);
        // After a fix, three lines are expected: latitude and longitude as the map screen's
        // degree-minute-second texts without their trailing commas, then accuracy 5.
        String[] lines = text(emergency, R.id.tv_emergency_position).split("\n");
        assertEquals(home.getString(R.string.emergency_lat, text(home, R.id.text_latitude).replace(",", "")), lines[0]);
        assertEquals(home.getString(R.string.emergency_lng, text(home, R.id.text_longitude).replace(",", "")), lines[1]);
        assertEquals(home.getString(R.string.emergency_accuracy, 5), lines[2]);

        emergency.findViewById(R.id.btn_emergency_call).performClick();
        Intent started = shadowOf(emergency).getNextStartedActivity();
        // The call button is expected to start a dial intent for tel:110; the phone-like activity
        // check lets it through because a dialer for the tel scheme is registered.
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:110", started.getDataString());
    }

    // ---------------- M8 shared clipboard ----------------

    @Test
    public void m8_sharedPoiTrackAndTeamFromTheClipboard() throws Exception {
        User user = AppTestSupport.login("clip_user");
        ActivityController<MainActivity2> main = launch();
        MainActivity2 home = main.get();
        // Used here only to read back the POIs and tracks stored on the device for the user.
        AppInitializer store = new AppInitializer(home);

        // A point of interest: saved to the device and shown; geom is [lat, lng].
        JSONObject poi = new JSONObject().put("create_time", 1700000000L).put("data_info", new JSONObject().put("树种", "马尾松"))
                .put("descriptions", "山顶").put("geom", new JSONArray().put(LAT).put(LNG)).put("id", "poi-1")
                .put("name", "观测点").put("pointtype", 1);
        // Clipboard text type:2?shareId:<id> is a POI share; confirming it is expected to save the
        // POI and start MainActivity2 with lat and lng extras taken from geom as given.
        Intent shown = confirmShare(main, "type:2?shareId:" + share(poi));
        assertEquals(LAT, shown.getDoubleExtra("lat", 0), 0);
        assertEquals(LNG, shown.getDoubleExtra("lng", 0), 0);
        List<POI> pois = store.queryPois(user.getmUserId());
        assertEquals(1, pois.size());
        assertEquals("观测点", pois.get(0).getmName());
        assertEquals(LAT, pois.get(0).getmLat(), 0);
        // Feeding the started intent back as a new intent is expected to put the camera exactly on
        // the POI's point.
        main.newIntent(shown);
        assertEquals(LAT, home.mapBaseView.mMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LNG, home.mapBaseView.mMap.getCameraPosition().target.longitude, 1e-9);

        // A track: saved, and the map opens on its first point (GeoJSON order lng, lat).
        JSONObject track = new JSONObject().put("create_time", 1700000000L).put("data_info", "{}").put("description", "巡护")
                .put("geom_json", "{\"type\":\"LineString\",\"coordinates\":[[114.3,30.5],[114.31,30.51]]}")
                .put("ison", "yes").put("name", "巡护轨迹");
        shown = confirmShare(main, "type:1?shareId:" + share(track));
        // The first coordinate [114.3, 30.5] is longitude then latitude, so the start intent
        // carries lat 30.5 and lng 114.3.
        assertEquals(30.5, shown.getDoubleExtra("lat", 0), 0);
        assertEquals(114.3, shown.getDoubleExtra("lng", 0), 0);
        List<TrajectoryRecord> tracks = store.queryTrajectories(user.getmUserId());
        assertEquals(1, tracks.size());
        assertEquals("巡护轨迹", tracks.get(0).getName());

        // A team: the user joins it on the server.
        JsonObject team = post("/group/create_group", "user_id", "team_leader", "name", "东湖调查组");
        String teamId = team.getAsJsonObject("data").get("id").getAsString();
        JSONObject invite = new JSONObject().put("userId", "team_leader").put("teamId", teamId).put("teamName", "东湖调查组");
        // type:9 is a team invite; after it is confirmed, the join is checked by polling the
        // server's joined groups for this user until the team id appears.
        setClipboard("type:9?shareId:" + share(invite));
        main.pause().resume();
        confirmLatestDialog();
        waitUntil("joined on the server", () -> post("/group/user_joined_groups", "user_id", user.getmUserId())
                .get("data").toString().contains("\"id\":\"" + teamId + "\""));
    }

    // ---------------- M9 show a place sent by another screen ----------------

    @Test
    public void m9_aRecordOrPlaceSentByAnotherScreenIsShownOnTheMap() throws Exception {
        AppTestSupport.login("shown_user");
        ActivityController<MainActivity2> main = launch();
        AMap map = main.get().mapBaseView.mMap;

        // A server record (GCJ-02) without image: its marker sits on it and the camera goes there.
        JSONObject uploaded = new JSONObject().put("imgUuid", "u-1").put("latitude", LAT).put("longitude", LNG)
                .put("description", "栓皮栎林").put("has_img", 0).put("reviewState", 1);
        // With the show_location tag the JSON's coordinates are used as they are: one marker
        // exactly at LAT, LNG and the camera centred there.
        main.newIntent(new Intent().putExtra("tag", "show_location").putExtra("json", uploaded.toString()));
        idle();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertNotNull(markerNear(map, new LatLng(LAT, LNG)));
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);

        // A local record (WGS-84): marker and camera both on its GCJ-02 position.
        JSONObject local = new JSONObject().put("imgUuid", "u-2").put("latitude", LAT).put("longitude", LNG).put("has_img", 0);
        // show_local_location treats the same numbers as WGS-84, so the camera lands more than
        // 0.001° of latitude away; the marker count stays one, so the earlier marker is removed.
        main.newIntent(new Intent().putExtra("tag", "show_local_location").putExtra("json", local.toString()));
        idle();
        LatLng camera = map.getCameraPosition().target;
        assertTrue(Math.abs(camera.latitude - LAT) > 0.001);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertNotNull(markerNear(map, camera));

        // move_location is expected to move the camera to the JSON's point as given.
        main.newIntent(new Intent().putExtra("tag", "move_location")
                .putExtra("json", new JSONObject().put("latitude", 31.0).put("longitude", 115.0).toString()));
        assertEquals(31.0, map.getCameraPosition().target.latitude, 1e-9);

        // An intent carrying only lat and lng extras is expected to centre the camera there at
        // zoom 18.
        main.newIntent(new Intent().putExtra("lat", 29.5).putExtra("lng", 113.5));
        assertEquals(29.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(113.5, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
    }

    // ---------------- M10 formation names ----------------

    @Test
    public void m10_theServersFormationNamesAreKeptInFormationTxt() throws Exception {
        MainActivity2 home = launch().get();
        File file = new File(home.getFilesDir(), "formation.txt");
        List<String> expected = new ArrayList<>();
        // The expected names come straight from /record/formations; more than one is needed so
        // that both line order and line joining are checked.
        post("/record/formations").getAsJsonArray("data").forEach(name -> expected.add(name.getAsString()));
        assertTrue(expected.size() > 1);
        waitUntil("formation.txt", () -> file.length() > 0);
        // The file is expected to hold one name per line, UTF-8, in the server's order.
        assertEquals(expected, Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    // ---------------- helpers ----------------

    private static ActivityController<MainActivity2> launch() {
        // Unlike AppTestSupport.launchApp this returns the controller, so tests can pause, resume
        // and send new intents; idle then runs the work posted during start.
        ActivityController<MainActivity2> controller = AppTestSupport.launchAppController();
        idle();
        return controller;
    }

    private static void idle() {
        // Runs every task due up to the current time on the paused main looper without moving its
        // clock forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Uploads a finished record with one image for the logged-in user; its detail as the server gives it. */
    private static JSONObject uploadRecord(double lat, double lng, String reviewResult, String description) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The upload takes three requests: commit the record info to get its img_uuid, upload one
        // image file, then mark the record finished to get record_id; the review detail for that
        // id is returned.
        String uuid = await(h -> ApiClient.commitRecordInfo(app, "", reviewResult, description, 1, 1, lat, lng, 30,
                0, "", 1, h)).getJSONObject("data").getString("img_uuid");
        File image = new File(app.getCacheDir(), uuid + ".jpg");
        // A blank 40×30 JPEG made with the JVM's javax.imageio serves as the record's one image
        // file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image);
        assertEquals(1, await(h -> ApiClient.uploadRecordImage(app, uuid, image.getPath(), h)).getInt("status"));
        int id = await(h -> ApiClient.commitRecordFinish(app, uuid, h)).getJSONObject("data").getInt("record_id");
        return await(h -> ApiClient.getReviewDetail(app, "" + id, h)).getJSONObject("data").getJSONObject("review");
    }

    private static LocalRecord localRecord(String userId, double lat, double lng, String desc) {
        LocalRecord record = new LocalRecord();
        // A random UUID keeps each inserted record distinct.
        record.setMImgUuid(java.util.UUID.randomUUID().toString());
        record.setMUserId(userId);
        record.setMDesc(desc);
        record.setMgpsLat(lat);
        record.setMgpsLng(lng);
        // A point record whose extra image path list is empty.
        record.setIsPoint(true);
        record.setImagePathMore("");
        GreenDaoManager.getInstance().getDaoSession().getLocalRecordDao().insert(record);
        return record;
    }

    /**
     * Sends one request and runs the main looper through waitUntil until onSuccess stores the
     * reply, which fails the test after ten seconds; any failure callback fails it at once with
     * the cause attached.
     */
    private static JSONObject await(Consumer<JsonHttpResponseHandler> request) {
        // A one-element array lets the anonymous handler hand the reply back to this method.
        JSONObject[] reply = new JSONObject[1];
        request.accept(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                throw new AssertionError("request failed", throwable);
            }
        });
        waitUntil("the server's answer", () -> reply[0] != null);
        return reply[0];
    }

    /** A form POST straight to the replacement server, as another user's device would send it. */
    private static JsonObject post(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // params alternate name and value and must have an even count: user_id, a, name, b
            // gives user_id=a&name=b, with values URL-encoded as UTF-8 and names sent as they are.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole response body is read and parsed as one JSON object.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String share(JSONObject info) throws JSONException {
        // Stores the info through the app's client and returns the share_id that clipboard texts
        // refer to.
        return await(h -> ApiClient.addShare(RuntimeEnvironment.getApplication(), info, h)).getJSONObject("data").getString("share_id");
    }

    private static void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
    }

    /** Puts the share on the clipboard, comes back to the map, confirms; the map launch that follows. */
    private static Intent confirmShare(ActivityController<MainActivity2> main, String text) {
        setClipboard(text);
        // Pause and resume make the screen look at the clipboard again, which brings up the share
        // dialog.
        main.pause().resume();
        confirmLatestDialog();
        Intent[] next = new Intent[1];
        waitUntil("the map opened on the share", () -> {
            // Each poll consumes one started intent; intents not aimed at MainActivity2 are
            // skipped, and the first match is kept.
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && MainActivity2.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static void confirmLatestDialog() {
        // Waits for a showing AlertDialog to be the latest dialog, then clicks its positive
        // button.
        waitUntil("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void giveDeviceLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix with 5 m accuracy, stamped from the current wall and elapsed-realtime clocks;
        // simulateLocation hands it to the registered listeners and idle runs what they post.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    private static Marker userMarker(AMap map) {
        for (Marker marker : map.getMapScreenMarkers()) {
            // The user's own position marker is found by its tdtCenter title; null until the first
            // fix has drawn it.
            if ("tdtCenter".equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static Marker pointMarker(MainActivity2 home, AMap map) {
        for (Marker marker : map.getMapScreenMarkers()) {
            // The add-point pin is found by the map_add_recoder title; a missing pin fails the
            // test.
            if (home.getString(R.string.map_add_recoder).equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no point marker");
    }

    private static Marker markerNear(AMap map, LatLng point) {
        for (Marker marker : map.getMapScreenMarkers()) {
            // Positions must agree within 1e-7° on both axes, close enough to treat as the same
            // point.
            if (Math.abs(marker.getPosition().latitude - point.latitude) < 1e-7
                    && Math.abs(marker.getPosition().longitude - point.longitude) < 1e-7) {
                return marker;
            }
        }
        return null;
    }

    /** A suggestion as the search service gives it (the stand-in's Tip has no public constructor). */
    private static Tip tip(String name, double lat, double lng) throws Exception {
        // Tip has no public constructor here, so its (String, LatLonPoint) constructor is reached
        // by reflection.
        java.lang.reflect.Constructor<Tip> constructor = Tip.class.getDeclaredConstructor(String.class, LatLonPoint.class);
        constructor.setAccessible(true);
        return constructor.newInstance(name, new LatLonPoint(lat, lng));
    }

    private static void tool(MainActivity2 home, int id) {
        // Opens the tools popup, clicks the given item in the latest popup window, then runs what
        // the click posted.
        home.findViewById(R.id.btn_tools).performClick();
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tools.getContentView().findViewById(id).performClick();
        idle();
    }

    private static void tap(MainActivity2 home, LatLng point) {
        android.graphics.Point screen = home.mapBaseView.mMap.getProjection().toScreenLocation(point);
        // Taps 4 px above the point's screen position: a point drawn at (300, 500) is tapped at
        // (300, 496).
        tapScreen(home, screen.x, screen.y - 4);
    }

    private static void tapScreen(MainActivity2 home, float x, float y) {
        long now = SystemClock.uptimeMillis();
        View view = home.mapBaseView.mMapView;
        // Down and up at the same spot and time form a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void drag(MainActivity2 home, float dy) {
        long now = SystemClock.uptimeMillis();
        View view = home.mapBaseView.mMapView;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // Down at (200, 200), one move and up at (200, 200 + dy) in the same instant; pulling the
        // content down shifts the centre north, as the marking test expects.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 200 + dy, 0));
        idle();
    }

    /** The area buttons drop a tap within 500 ms of the previous one: the user waits a moment. */
    private static void debounced(MainActivity2 home, int id) {
        // Lets 600 ms of looper time pass, more than the 500 ms guard, so the click is not
        // dropped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        home.findViewById(id).performClick();
    }

    private static void addWms(MapLayerActivity page, String name, String url) {
        ((EditText) page.findViewById(R.id.et_wms_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_wms_url)).setText(url);
        page.findViewById(R.id.btn_wms_add).performClick();
    }

    private static double[] transform(TransformActivity page, String lng, String lat, int direction) {
        ((EditText) page.findViewById(R.id.et_transform_lng)).setText(lng);
        ((EditText) page.findViewById(R.id.et_transform_lat)).setText(lat);
        page.findViewById(direction).performClick();
        page.findViewById(R.id.btn_transform).performClick();
        // The first result line is split on spaces and commas, and parts[1] and parts[3] are read
        // as longitude and latitude, so a label is expected before each number.
        String[] parts = text(page, R.id.tv_transform_result).split("\n")[0].split("[ ,]+");
        return new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[3])};
    }

    /** "114°21′36″E," as decimal degrees. */
    private static double dmsDegrees(String text) {
        // For 114°21′36″E, the parts are 114, 21, 36 and E,; 114 + 21/60 + 36/3600 = 114 + 0.35 +
        // 0.01 = 114.36.
        String[] parts = text.split("[°′″]");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 60.0 + Integer.parseInt(parts[2]) / 3600.0;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(List<TileOverlay> overlays, Class<?> provider) {
        int n = 0;
        for (TileOverlay overlay : overlays) {
            // isInstance also counts providers that subclass the given class.
            if (provider.isInstance(overlay.getTileProvider())) {
                n++;
            }
        }
        return n;
    }
}
