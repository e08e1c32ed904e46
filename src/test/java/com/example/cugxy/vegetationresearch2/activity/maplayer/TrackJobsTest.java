/*
 * Drives the map home screen, the tracks list and the points-of-interest list under Robolectric to
 * check track recording, which location fixes it keeps, saving, and the showing and hiding of
 * saved tracks and superimposed points. Each test logs a user in with location permission and GPS
 * on, then sends fixes through the shadow location manager with feed. Before each fix, feed
 * advances the main looper 5 s, so elapsed time and distance can be read from the recording bar.
 * Recording state is read back from MMKV under Constants.isRecordingTraceKey, saved tracks from
 * AppInitializer, and drawn lines from the map by their colour.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.BackProcessSetActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.poi.POIListActivity2;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.AppInitializer;
import app.util.CoordTransform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T1–T3: record a track, the tracks list, the points of interest. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

    // 12.5 m of latitude: MapBaseView counts each such step as 12 whole metres.
    private static final double STEP = 12.5 / 111319.49;
    /**
     * Starting point of every fed track; later fixes are offset from it in whole STEPs, so
     * expected distances are multiples of 12 m.
     */
    private static final double LAT = 30.5;
    private static final double LNG = 114.4;
    /**
     * Colour by which trackLines tells saved tracks apart from the live recording line that
     * redLine looks for.
     */
    private static final int TRACK_COLOR = Color.argb(255, 30, 136, 229);

    /**
     * Fresh Robolectric application of each test, set in logInWithLocation.
     */
    private Application app;
    /**
     * Shadowed to switch GPS on or off and to deliver simulated fixes.
     */
    private LocationManager locationManager;
    /**
     * User logged in before each test; its id selects saved trajectories and owns the first point
     * of interest.
     */
    private User user;

    /**
     * Starts the shared test server once for the class, before any login needs it.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Grants both location permissions and enables GPS before logging in, so home can record
     * without asking; the GPS test turns the provider off again itself.
     */
    @Before
    public void logInWithLocation() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        user = AppTestSupport.login("walker");
    }

    /**
     * Follows the whole path: an empty list, its record button sending the user back home, the
     * recording bar fed four fixes, stop and save, then the row's show box hiding and re-showing
     * the saved line on home.
     */
    @Test
    public void aTrackRecordedFromTheTracksScreenIsListedAndDrawnWhileShown() {
        ActivityController<MainActivity2> homeController = AppTestSupport.launchAppController();
        MainActivity2 home = homeController.get();
        TracksActivity tracks = openTracks(homeController);
        // No saved tracks yet, so the list is empty and its empty label shows.
        assertEquals(0, ((ListView) tracks.findViewById(R.id.lv_tracks)).getCount());
        assertEquals(View.VISIBLE, tracks.findViewById(R.id.tv_tracks_empty).getVisibility());

        tracks.findViewById(R.id.btn_record_track).performClick();
        Intent back = shadowOf(tracks).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), back.getComponent().getClassName());
        // The record button starts home and finishes the tracks screen, so home handles the
        // request as a new intent.
        assertTrue(tracks.isFinishing());
        // Delivers the intent to the home screen that already exists, which then shows the
        // background-run prompt.
        homeController.newIntent(back).restart().resume();
        // The background-run prompt; its cancel starts the recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        // Lets the recording start and the bar's fragment transaction run before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment bar = home.getFragmentManager().findFragmentById(R.id.fragment_add_overay);
        assertFalse(bar.isHidden());

        // Fixes 12.5 m apart: 3 steps of 12 m give 36m, and 4 fixes each 5 s after the one before
        // give 00:00:20 since the recording began.
        for (int i = 0; i < 4; i++) {
            feed(LAT + i * STEP, LNG, 5f);
        }
        assertEquals("36m", text(home, R.id.tv_track_distance));
        assertEquals("00:00:20", text(home, R.id.tv_track_time));
        // Kept to compare with the saved line later; all 4 fixes are points of the live line.
        List<LatLng> recorded = redLine(map(home)).getPoints();
        assertEquals(4, recorded.size());

        home.findViewById(R.id.btn_track_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.track_saved), ShadowToast.getTextOfLatestToast());
        // After stop, the recording flag in MMKV is back at its default and the live line is gone.
        assertEquals(Constants.defaultCode, MMKV.defaultMMKV().decodeInt(Constants.isRecordingTraceKey));
        assertNull(redLine(map(home)));
        // ("stop", "traceRecord") redraws the saved tracks: the new one is shown.
        assertEquals(recorded, trackLines(map(home)).get(0).getPoints());

        // Reopening the list stops home again; the row's info text repeats the distance and time
        // the bar showed.
        tracks = openTracks(homeController);
        ListView list = tracks.findViewById(R.id.lv_tracks);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_track_info)).getText().toString().contains("36m  00:00:20"));
        CheckBox show = row.findViewById(R.id.cb_track_show);
        // A newly saved track is ticked by default; unticking it and going back home removes its
        // line on restart.
        assertTrue(show.isChecked());
        show.performClick();
        backTo(homeController, tracks);
        assertTrue(trackLines(map(home)).isEmpty());

        // Ticking it again puts the same points back on the map.
        tracks = openTracks(homeController);
        list = tracks.findViewById(R.id.lv_tracks);
        row = list.getAdapter().getView(0, null, list);
        show = row.findViewById(R.id.cb_track_show);
        assertFalse(show.isChecked());
        show.performClick();
        backTo(homeController, tracks);
        assertEquals(recorded, trackLines(map(home)).get(0).getPoints());
    }

    /**
     * Only points of the logged-in user are listed and drawn, and the map draws them only while
     * the superimpose_poi flag in MMKV is "1". Home reads the flag again when it resumes.
     */
    @Test
    public void aPointOfTheUserIsListedAndShownOnTheMapOnlyWithSuperimposeOn() {
        // Two points go straight into storage, one owned by the user and one by another user;
        // addPoi reports 1 for each.
        assertEquals(1, new AppInitializer(app).addPoi(point(user.getmUserId(), "p1", "Spring", 30.51, 114.41)));
        assertEquals(1, new AppInitializer(app).addPoi(point("someone-else", "p2", "Elsewhere", 30.52, 114.42)));
        MMKV.defaultMMKV().encode("superimpose_poi", "1");
        ActivityController<MainActivity2> homeController = AppTestSupport.launchAppController();
        MainActivity2 home = homeController.get();

        home.findViewById(R.id.btn_superimpose).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(POIListActivity2.class.getName(), intent.getComponent().getClassName());
        POIListActivity2 pois = Robolectric.buildActivity(POIListActivity2.class, intent).setup().get();
        ListView list = pois.findViewById(R.id.lv_poi);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row's name shows a plant-type prefix ahead of the point's own name.
        assertEquals("[植] Spring", ((TextView) row.findViewById(R.id.tv_poi_name)).getText().toString());

        // Points are stored in WGS-84 and drawn after conversion to GCJ-02, so the marker must sit
        // at the converted position.
        LatLng onMap = CoordTransform.wgs84ToGcj02(new LatLng(30.51, 114.41));
        // getMapScreenMarkers only returns markers within the view, so the camera is moved onto
        // the point first.
        map(home).moveCamera(CameraUpdateFactory.newLatLngZoom(onMap, 12));
        Marker marker = poiMarker(map(home), "Spring");
        assertNotNull(marker);
        assertEquals(onMap, marker.getPosition());
        assertNull(poiMarker(map(home), "Elsewhere"));

        MMKV.defaultMMKV().encode("superimpose_poi", "0");
        // Pause and resume make home read the flag again and drop the markers.
        homeController.pause().resume();
        assertNull(poiMarker(map(home), "Spring"));
    }

    /**
     * Follows the two prompts ahead of a recording: the background-run prompt with its no-remind
     * box and settings explanation, then the GPS prompt and the location settings. Finally, a
     * request with GPS on and the reminder off records without any prompt.
     */
    @Test
    public void gpsOffAndBackgroundRunPromptsLeadToTheirSettingsAndThenToTheRecording() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity2> homeController = AppTestSupport.launchAppController();
        MainActivity2 home = homeController.get();
        // The add_overlay extra asks home to start a recording; the same intent is sent twice.
        Intent record = new Intent(app, MainActivity2.class).putExtra("add_overlay", true);
        homeController.newIntent(record);

        // Background-run prompt: the box sets noRemindBackProcess, confirm shows how to allow it.
        View prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((CheckBox) prompt.findViewById(R.id.cb_dialog_no_remind)).performClick();
        assertEquals("1", MMKV.defaultMMKV().decodeString("noRemindBackProcess", ""));
        prompt.findViewById(R.id.btn_dialog_confirm).performClick();
        Intent explain = shadowOf(home).getNextStartedActivity();
        assertEquals(BackProcessSetActivity.class.getName(), explain.getComponent().getClassName());
        BackProcessSetActivity backProcess = Robolectric.buildActivity(BackProcessSetActivity.class, explain).setup().get();
        backProcess.findViewById(R.id.btn_back_process_settings).performClick();
        Intent appSettings = shadowOf(backProcess).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        // The settings intent targets this app's details page through a package URI.
        assertEquals("package:" + app.getPackageName(), appSettings.getDataString());

        // Cancel goes on to the GPS check: GPS is off, so its prompt opens the location settings.
        prompt.findViewById(R.id.btn_dialog_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        ShadowActivity.IntentForResult gpsSettings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gpsSettings.intent.getAction());
        // Request code the home screen is expected to use for the location settings.
        assertEquals(887, gpsSettings.requestCode);
        // Coming back from settings with GPS still off gives a toast and leaves recording off.
        shadowOf(home).receiveResult(gpsSettings.intent, 0, null);
        assertEquals(home.getString(R.string.please_open_gps), ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.defaultCode, MMKV.defaultMMKV().decodeInt(Constants.isRecordingTraceKey));

        // With GPS on and no reminder, the next request records at once.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Counts the dialogs shown so far, so the next request can be shown to open none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        homeController.newIntent(record);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Recording is on in single mode at once, and the bar is visible once the looper has run.
        assertEquals(Constants.modeSingle, MMKV.defaultMMKV().decodeInt(Constants.isRecordingTraceKey));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.getFragmentManager().findFragmentById(R.id.fragment_add_overay).isHidden());
    }

    /**
     * Checks which fixes the recording keeps and that a pause stops both distance and time, then
     * that the saved track holds the kept points and the distance.
     */
    @Test
    public void onlyFixesMovedMoreThan1AndLessThan56MetresWithAccuracy1To100CountAndNoneWhilePaused() {
        // Built directly with the add_overlay extra, home is recording in single mode once setup
        // ends.
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app, MainActivity2.class).putExtra("add_overlay", true)).setup().get();
        assertEquals(Constants.modeSingle, MMKV.defaultMMKV().decodeInt(Constants.isRecordingTraceKey));

        feed(LAT, LNG, 5f);
        feed(LAT + STEP, LNG, 5f);                      // kept: 12 m
        feed(LAT + STEP + 0.5 / 111319.49, LNG, 5f);    // 0 m: too near
        feed(LAT + STEP + 80 / 111319.49, LNG, 5f);     // 80 m: a jump
        feed(LAT + 2 * STEP, LNG, 150f);                // accuracy too poor
        feed(LAT + 2 * STEP, LNG, 0f);                  // no accuracy
        feed(LAT + 2 * STEP, LNG, 100f);                // kept: 24 m
        // Only the second fix and the last one count, each 12 m from the kept point before it, so
        // 24m and 3 points.
        assertEquals("24m", text(home, R.id.tv_track_distance));
        assertEquals(3, redLine(map(home)).getPoints().size());

        // Pausing relabels the button to resume, and the fix sent while paused adds nothing.
        home.findViewById(R.id.btn_track_pause).performClick();
        assertEquals(home.getString(R.string.track_resume), text(home, R.id.btn_track_pause));
        feed(LAT + 3 * STEP, LNG, 5f);
        assertEquals("24m", text(home, R.id.tv_track_distance));
        home.findViewById(R.id.btn_track_pause).performClick();
        // After the resume this fix brings the distance to 36m and becomes the fourth point of the
        // track.
        feed(LAT + 4 * STEP, LNG, 5f);
        assertEquals("36m", text(home, R.id.tv_track_distance));
        // 7 fixes before the pause, 5 s apart from the start; 1 during it; 1 after.
        assertEquals("00:00:40", text(home, R.id.tv_track_time));

        home.findViewById(R.id.btn_track_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The only saved trajectory of this user: its data info holds the distance, and its
        // geometry holds [longitude, latitude] pairs.
        TrajectoryRecord saved = new AppInitializer(app).queryTrajectories(user.getmUserId()).get(0);
        try {
            assertEquals(36, new JSONObject(saved.getDataInfo()).getInt("distance"));
            JSONArray coordinates = new JSONObject(saved.getGeomJson()).getJSONArray("coordinates");
            assertEquals(4, coordinates.length());
            // The first point comes back within 0.01 degree of the first fix sent.
            assertEquals(LNG, coordinates.getJSONArray(0).getDouble(0), 0.01);
            assertEquals(LAT, coordinates.getJSONArray(0).getDouble(1), 0.01);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A recording that kept no point is refused with a toast and not stored. A second recording
     * 0.01 degree (about 1.1 km) away still counts its first 12 m step.
     */
    @Test
    public void aRecordingThatKeptNoPointIsNotSavedAndDoesNotHoldBackTheNextOneElsewhere() {
        ActivityController<MainActivity2> homeController = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app, MainActivity2.class).putExtra("add_overlay", true)).setup();
        MainActivity2 home = homeController.get();
        feed(LAT, LNG, 5f);
        // The second fix is at the same spot, 0 m from the first, so it is not kept.
        feed(LAT, LNG, 5f);
        home.findViewById(R.id.btn_track_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.track_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(new AppInitializer(app).queryTrajectories(user.getmUserId()).isEmpty());

        // With this flag set the background-run prompt is skipped, so the new intent starts
        // recording at once.
        MMKV.defaultMMKV().encode("noRemindBackProcess", "1");
        homeController.newIntent(new Intent(app, MainActivity2.class).putExtra("add_overlay", true));
        // The first fix of the new recording is far from where the last one ended, and it must not
        // be dropped as a jump from there.
        double far = LAT + 0.01;
        feed(far, LNG, 5f);
        feed(far + STEP, LNG, 5f);
        assertEquals("12m", text(home, R.id.tv_track_distance));
    }

    // ---- helpers ----

    private TracksActivity openTracks(ActivityController<MainActivity2> homeController) {
        // Taps the tracks button and takes the started intent, then pauses and stops home as the
        // system would before the tracks screen is built.
        homeController.get().findViewById(R.id.btn_guiji).performClick();
        Intent intent = shadowOf(homeController.get()).getNextStartedActivity();
        assertEquals(TracksActivity.class.getName(), intent.getComponent().getClassName());
        homeController.pause().stop();
        return Robolectric.buildActivity(TracksActivity.class, intent).setup().get();
    }

    /**
     * Finishes the tracks screen and restarts and resumes home; the checks after it rely on home
     * redrawing the saved tracks at that point.
     */
    private static void backTo(ActivityController<MainActivity2> homeController, TracksActivity tracks) {
        tracks.finish();
        homeController.restart().resume();
    }

    /** A device fix 5 s after the previous one (the location client asks for one every 3 s). */
    private void feed(double lat, double lng, float accuracy) {
        // Advancing the main looper's clock 5 s first is what makes each fix add 5 s to the track
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        // Wall time and elapsed-realtime are both taken from the clocks just advanced.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // Runs the location callbacks posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AMap map(MainActivity2 home) {
        return ((TextureMapView) home.findViewById(R.id.map)).getMap();
    }

    private static String text(MainActivity2 home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The live line of the recording (red). */
    private static Polyline redLine(AMap map) {
        // First line in the live recording colour, or null when none is drawn, as after stop.
        for (Polyline line : map.getPolylines()) {
            if (line.getColor() == Color.argb(255, 225, 10, 30)) {
                return line;
            }
        }
        return null;
    }

    /** The saved tracks drawn by TrackDrawer. */
    private static List<Polyline> trackLines(AMap map) {
        // Every line of TRACK_COLOR; the list is empty when all tracks are hidden.
        List<Polyline> lines = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            if (line.getColor() == TRACK_COLOR) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static Marker poiMarker(AMap map, String title) {
        // Searches only markers on screen, so callers move the camera first; null when no marker
        // has the title.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static POI point(String userId, String uuid, String name, double lat, double lng) {
        // A plant point owned by userId with mMapLoad set, at lat and lng in WGS-84.
        POI poi = new POI();
        poi.setmUserId(userId);
        poi.setmUuid(uuid);
        poi.setmName(name);
        poi.setmDesc("a spring by the path");
        poi.setmLat(lat);
        poi.setmLng(lng);
        poi.setmCreateTime(new Date());
        poi.setType(POI.PoiType.PLANT);
        poi.setColor("#1E88E5");
        poi.setmMapLoad(true);
        return poi;
    }
}
