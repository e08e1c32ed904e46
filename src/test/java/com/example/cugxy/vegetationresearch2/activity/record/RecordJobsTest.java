/*
 * Drives the photo-record screens under Robolectric. It covers three photos by camera or gallery,
 * the description screen, the local save, upload to the test server, listing, modifying and
 * deleting uploaded records, and the description's input rules. A camera result is faked by
 * writing a JPEG where the capture intent's FileProvider URI points and then sending RESULT_OK. A
 * gallery pick goes through the Gallery provider, which maps each content URI to a file path.
 * Started screens are found by request code or class with startedForResult and started, then built
 * with Robolectric. Local records are read from GreenDao, and server records over HTTP from the
 * test server the app uses.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.UserActivity;
import com.example.cugxy.vegetationresearch2.base.ApiClient;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.EditSpinner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import app.db.GreenDaoManager;
import app.util.CoordTransform;
import app.util.ImageUtil;
import app.util.LocationUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R1–R4: a photo record from the map's camera button to the description, the local save and its
 * map marker, the three-step upload (and its failure), and my uploaded records; then the rules of
 * the description screen (formation names, coordinates, map pick, other-description history).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /** The device's position while the photos are taken (WGS-84). */
    private static final double HERE_LAT = 30.5125;
    /**
     * Longitude paired with HERE_LAT as the device's last known position, given in setUp by
     * deviceAt.
     */
    private static final double HERE_LNG = 114.4;
    /**
     * Authority under which setUp registers the Gallery provider; galleryUri builds every picked
     * URI on it.
     */
    private static final String GALLERY = "records.test.gallery";
    /** The capture time the camera writes into the turned photos (EXIF form). */
    private static final String SHOT_AT = "2024:05:06 07:08:09";

    /**
     * Fresh application of each test, set in setUp.
     */
    private Application app;
    /**
     * Logged-in user; localRecords and serverRecords filter by its id, and it stays null in the
     * test that never logs in.
     */
    private User user;

    /**
     * Starts the shared test server once for the class.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider's roots are of the first application's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppTestSupport.resetStatics();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Registers the fake gallery and empties its path map, so picked URIs are numbered from 0
        // within each test.
        Robolectric.setupContentProvider(Gallery.class, GALLERY);
        Gallery.paths.clear();
        // Gives every test the device position HERE unless noDeviceLocation removes it later.
        deviceAt(HERE_LAT, HERE_LNG);
        // The formation names as the map screen stores the server's list.
        Files.write(new File(app.getFilesDir(), "formation.txt").toPath(),
                "马尾松林\n杉木林\n毛竹林\n白茅草丛\n".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------- R1 ----------------

    @Test
    public void threePhotosByCameraAndGalleryLeadToTheDescription() throws Exception {
        // Takes step 1 by camera and steps 2 and 3 from the gallery, then checks the GPS dialog
        // and what the description receives.
        login();
        RecordActivity record = openRecordFromTheMap();

        // Step 1 by camera: the photo has no location of its own and gets the device's.
        File camera = takePhoto(record, 111);
        // Each accepted photo moves the screen one step on, so after the camera photo it is on
        // step 2.
        assertEquals(2, record.currentStep);
        // The camera photo's EXIF latitude is the device's last known one, within 1e-4 degree.
        assertEquals(HERE_LAT, ImageUtil.getLatitude(camera.getPath()), 1e-4);

        // Steps 2 and 3 from the gallery: one photo without location, one taken elsewhere.
        File plain = pickPhoto(record, 102, photo("plain", null));
        assertEquals(3, record.currentStep);
        File elsewhere = pickPhoto(record, 103, photo("elsewhere", new double[]{31.25, 121.5}));

        // The GPS check names the photo without location; confirming goes on.
        click(record, R.id.btn_toolbar_commit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text refers to the second photo, the one picked without any location.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString().contains("第2 张"));
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();

        ShadowActivity.IntentForResult next = startedForResult(record, 121);
        Bundle extras = next.intent.getExtras();
        assertEquals(RecordDescActivity.class.getName(), next.intent.getComponent().getClassName());
        // The step photos map to the extras full, single and max_ratio in that order, and the
        // latitude is the device's, not the one of the photo taken elsewhere.
        assertEquals(camera.getPath(), extras.getString("full"));
        assertEquals(plain.getPath(), extras.getString("single"));
        assertEquals(elsewhere.getPath(), extras.getString("max_ratio"));
        assertEquals(HERE_LAT, extras.getDouble("latitude"), 1e-4);
        assertEquals(0, extras.getInt("vegetation_type"));
        assertEquals("RecordActivity", extras.getString("activity_from"));

        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, next.intent).setup().get();
        // The description fills both coordinate fields from the extras.
        assertEquals(HERE_LAT, Double.parseDouble(text(desc, R.id.edit_lat)), 1e-4);
        assertEquals(HERE_LNG, Double.parseDouble(text(desc, R.id.edit_lng)), 1e-4);
    }

    @Test
    public void photosWithoutAnyLocationAreNotTakenForZeroZero() throws Exception {
        // With no last known position on any provider, none of the three photos has a location,
        // and the description must not fall back to 0,0. The latitude stays empty and the save is
        // refused.
        login();
        RecordActivity record = openRecordFromTheMap();
        // Removes the position after the record screen opened and before any photo is taken.
        noDeviceLocation();
        takePhoto(record, 111);
        pickPhoto(record, 102, photo("a", null));
        pickPhoto(record, 103, photo("b", null));
        click(record, R.id.btn_toolbar_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Intent next = startedForResult(record, 121).intent;

        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, next).setup().get();
        assertEquals("", text(desc, R.id.edit_lat));
        assertEquals(desc.getString(R.string.local_without_lat), ShadowToast.getTextOfLatestToast());
        setText(desc, R.id.edit_desc, "马尾松林");
        click(desc, R.id.btn_save);
        assertEquals(desc.getString(R.string.map_lat_err), ShadowToast.getTextOfLatestToast());
        assertTrue(localRecords().isEmpty());
    }

    @Test
    public void aCancelledRetakeKeepsTheEarlierPhoto() throws Exception {
        // Step 3 is picked from the gallery, then retaken by camera under request 113, and that
        // camera is cancelled. The picked photo must still be the step 3 photo sent on commit.
        login();
        RecordActivity record = openRecordFromTheMap();
        takePhoto(record, 111);
        takePhoto(record, 112);
        File details = pickPhoto(record, 103, photo("details", new double[]{HERE_LAT, HERE_LNG}));
        // Step 3 again by camera, and the camera cancelled.
        click(record, R.id.record_camera);
        // A cancelled result brings no photo, so the step 3 photo stays the picked one.
        shadowOf(record).receiveResult(startedForResult(record, 113).intent, Activity.RESULT_CANCELED, null);

        click(record, R.id.btn_toolbar_commit);
        assertEquals(details.getPath(), startedForResult(record, 121).intent.getStringExtra("max_ratio"));
    }

    @Test
    public void turnedCameraPhotosAreTurnedUprightKeepingTheirPositionAndCaptureTime() throws Exception {
        // A camera photo with orientation 90 is rewritten upright and keeps the device's position
        // and its capture time. The same holds for the record screen and for an extra photo taken
        // from the description's image grid.
        login();
        RecordActivity record = openRecordFromTheMap();
        File shot = takePhoto(record, 111, turnedPhoto());
        assertUprightWithPositionAndTime(shot);
        takePhoto(record, 112);
        pickPhoto(record, 103, photo("details", new double[]{HERE_LAT, HERE_LNG}));
        click(record, R.id.btn_toolbar_commit);
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class,
                startedForResult(record, 121).intent).setup().get();

        // An extra photo by the description's camera.
        ((GridView) desc.findViewById(R.id.gv_list)).performItemClick(null, 3, 3);
        // Position 3 is the grid's add entry after the three step photos; the sheet it opens has
        // its camera entry found by text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = startedForResult(desc, 134);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file lives in VEGE on external storage, the folder behind the provider's
        // root, as in takePhoto.
        File extra = new File(new File(Environment.getExternalStorageDirectory(), "VEGE"), output.getLastPathSegment());
        Files.write(extra.toPath(), turnedPhoto());
        shadowOf(desc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertUprightWithPositionAndTime(extra);
    }

    // ---------------- R2 ----------------

    @Test
    public void aDescriptionSavedLocallyIsALocalRecordOfTheUserAndShowsOnTheMap() throws Exception {
        // Saves a described record locally and declines another record. Checks the stored fields,
        // then that the home map shows a marker at the record's converted position.
        login();
        RecordActivity record = openRecordFromTheMap();
        RecordDescActivity desc = describe(record);
        setText(desc, R.id.edit_desc, "马尾松林");
        setText(desc, R.id.other_desc, "马尾松");

        click(desc, R.id.btn_save);
        // From the photo screen: "record another?" — no, which closes both screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(desc.isFinishing());
        // -1 is Activity.RESULT_OK, the result the description finishes with after the save.
        assertEquals(-1, shadowOf(desc).getResultCode());

        List<LocalRecord> saved = localRecords();
        assertEquals(1, saved.size());
        LocalRecord local = saved.get(0);
        assertEquals("马尾松林", local.getMDesc());
        assertEquals("马尾松", local.getMOther());
        assertEquals(HERE_LAT, local.getMgpsLat(), 1e-4);
        assertEquals(0, local.getMVegeType());
        // The third image path is that of the details photo picked for step 3.
        assertNotNull(local.getImagePath3());

        MainActivity2 home = AppTestSupport.launchApp();
        AMap map = ((TextureMapView) home.findViewById(R.id.map)).getMap();
        // Stored in WGS-84 and drawn in GCJ-02, so markers are compared to the converted point
        // within 1e-5 degree.
        final LatLng onMap = CoordTransform.wgs84ToGcj02(new LatLng(HERE_LAT, HERE_LNG));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(onMap, 15));
        // waitUntil repeats the check, so a marker added after this line still passes.
        AppTestSupport.waitUntil("the local record's marker", () -> {
            for (Marker marker : map.getMapScreenMarkers()) {
                if (Math.abs(marker.getPosition().latitude - onMap.latitude) < 1e-5
                        && Math.abs(marker.getPosition().longitude - onMap.longitude) < 1e-5) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---------------- R3 ----------------

    @Test
    public void anUploadStoresTheRecordAndItsImagesAndRemovesTheLocalCopy() throws Exception {
        // Saves locally, reopens the saved record as the local list would and uploads it. The
        // local copy must be gone, and the server must hold the formation as review_result JSON,
        // the other description and three image URLs. The third URL must serve the details photo
        // byte for byte.
        login();
        RecordDescActivity first = describe(openRecordFromTheMap());
        setText(first, R.id.edit_desc, "杉木林");
        click(first, R.id.btn_save);
        LocalRecord local = localRecords().get(0);

        // The local record opened again, with the extras the local-record list sends.
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, localRecordIntent(local)).setup().get();
        setText(desc, R.id.other_desc, "杉木");
        commit(desc);
        // The description finishes when the upload ends; waitUntil gives the background work time
        // to complete.
        AppTestSupport.waitUntil("the upload's end", desc::isFinishing);
        assertEquals(desc.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(localRecords().isEmpty());

        JsonArray records = serverRecords();
        assertEquals(1, records.size());
        JsonObject stored = records.get(0).getAsJsonObject();
        assertEquals("{\"formation\":\"杉木林\"}", stored.get("review_result").getAsString());
        assertEquals("杉木", stored.get("description").getAsString());
        JsonArray urls = stored.getAsJsonArray("img_urls");
        assertEquals(3, urls.size());
        assertArrayEquals(Files.readAllBytes(new File(local.getImagePath3()).toPath()), download(urls.get(2).getAsString()));

        // Plant recognition of a new record with the same details photo names the stored plant.
        RecordDescActivity again = Robolectric.buildActivity(RecordDescActivity.class, localRecordIntent(local)).setup().get();
        setText(again, R.id.other_desc, "");
        // Recognition of the same details photo fills the cleared field with the plant stored by
        // the upload.
        click(again, R.id.button_hbl);
        AppTestSupport.waitUntil("the recognition", () -> text(again, R.id.other_desc).equals("杉木"));
    }

    @Test
    public void aLocalRecordOpenedFromTheUserPageIsUploadedAndLeavesTheList() throws Exception {
        // Reaches the same local record through home's user button, the user page and the local
        // record list, and uploads it from there. The list is empty once it resumes.
        login();
        RecordDescActivity first = describe(openRecordFromTheMap());
        setText(first, R.id.edit_desc, "毛竹林");
        click(first, R.id.btn_save);

        MainActivity2 home = AppTestSupport.launchApp();
        home.findViewById(R.id.btn_user).performClick();
        UserActivity userPage = Robolectric.buildActivity(UserActivity.class, started(home, UserActivity.class)).setup().get();
        userPage.findViewById(R.id.tv_user_local_records).performClick();
        ActivityController<LocalRecordActivity> list = Robolectric.buildActivity(LocalRecordActivity.class,
                started(userPage, LocalRecordActivity.class)).setup();
        ListView rows = list.get().findViewById(R.id.lv_local_record);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("毛竹林", ((TextView) row.findViewById(R.id.tv_local_record_desc)).getText().toString());

        // Tapping the row opens the description for that record, found among the list's started
        // intents by class.
        rows.performItemClick(row, 0, 0);
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class,
                started(list.get(), RecordDescActivity.class)).setup().get();
        commit(desc);
        AppTestSupport.waitUntil("the upload's end", desc::isFinishing);
        assertEquals("{\"formation\":\"毛竹林\"}", serverRecords().get(0).getAsJsonObject().get("review_result").getAsString());
        assertTrue(localRecords().isEmpty());
        // Pause and resume make the list read the local records again.
        list.pause().resume();
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void anUploadWithAnEmptyPhotoSlotStillSendsTheOtherImagesAndFinishes() throws Exception {
        // The step 2 photo is removed and an extra photo added; the upload still sends the two
        // other step photos and the extra one, so 3 URLs.
        login();
        RecordDescActivity first = describe(openRecordFromTheMap());
        setText(first, R.id.edit_desc, "毛竹林");
        click(first, R.id.btn_save);
        LocalRecord local = localRecords().get(0);
        Intent intent = localRecordIntent(local);
        intent.putExtra("single", (String) null);
        intent.putExtra("photos", photo("extra", null).getPath());

        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, intent).setup().get();
        commit(desc);
        AppTestSupport.waitUntil("the upload's end", desc::isFinishing);
        assertEquals(3, serverRecords().get(0).getAsJsonObject().getAsJsonArray("img_urls").size());
    }

    @Test
    public void anUploadWithTheServerDownOffersTheLocalSave() throws Exception {
        // Points the client at a port where nothing answers, so the upload fails and the
        // description offers to save locally; confirming saves the record and closes the screen.
        login();
        RecordDescActivity desc = describe(openRecordFromTheMap());
        setText(desc, R.id.edit_desc, "白茅草丛");
        ApiClient.setBaseUrl("http://127.0.0.1:9");
        try {
            commit(desc);
            AppTestSupport.waitUntil("the offer to save locally", () -> {
                // The offer can come after background work, so the check waits for a showing
                // dialog with exactly that text.
                Dialog dialog = ShadowDialog.getLatestDialog();
                View content = dialog == null ? null : dialog.findViewById(R.id.tv_dialog_content);
                return content instanceof TextView && dialog.isShowing() && ((TextView) content)
                        .getText().toString().equals(desc.getString(R.string.upload_fail_save_local));
            });
        } finally {
            // Restores the test server's address even when the wait fails, so later uploads reach
            // it.
            ApiClient.setBaseUrl(AppTestSupport.server().baseUrl());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(desc.isFinishing());
        assertEquals("白茅草丛", localRecords().get(0).getMDesc());
    }

    // ---------------- R4 ----------------

    @Test
    public void theUploadedRecordIsListedShownModifiedAndDeleted() throws Exception {
        // Uploads a record, then in the uploaded-records list opens it on the map, previews its
        // images, modifies it through the description and deletes it, checking each step against
        // the server.
        login();
        RecordDescActivity desc = describe(openRecordFromTheMap());
        setText(desc, R.id.edit_desc, "马尾松林");
        commit(desc);
        AppTestSupport.waitUntil("the upload's end",
                () -> desc.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // "Record another?" — no.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();

        // The user page opens the list with a plain intent.
        CommitRecordActivity2 list = Robolectric.buildActivity(CommitRecordActivity2.class,
                new Intent(app, CommitRecordActivity2.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvRecord);
        // The list loads its first page from the server, and a row view exists only once the
        // recycler has bound it.
        AppTestSupport.waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 1 && row(rows) != null);

        // A row opens the map at the record.
        row(rows).performClick();
        Intent show = started(list, MainActivity2.class);
        assertEquals("show_location", show.getStringExtra("tag"));
        JSONObject json = new JSONObject(show.getStringExtra("json"));
        assertEquals("马尾松林", json.getString("description"));
        assertEquals(HERE_LAT, json.getDouble("latitude"), 1e-4);
        // The marker's tap asks the server for this record's review (ids start at 1).
        assertTrue(json.optInt("review_id") > 0);

        // Its image opens the preview of the record's images.
        row(rows).findViewById(R.id.commit_record_img_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Manage: select all (the one record) and modify it.
        click(list, R.id.tv_manage);
        click(list, R.id.btn_select_all);
        click(list, R.id.btn_modify);
        // Request code under which the list opens the description for a modify.
        ShadowActivity.IntentForResult edit = startedForResult(list, 1001);
        RecordDescActivity editor = Robolectric.buildActivity(RecordDescActivity.class, edit.intent).setup().get();
        assertEquals("马尾松林", text(editor, R.id.edit_desc));
        // While modifying, the local save button is hidden; the toolbar commit sends the update.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn_save).getVisibility());
        setText(editor, R.id.edit_desc, "杉木林");
        click(editor, R.id.btn_toolbar_commit);
        AppTestSupport.waitUntil("the update", editor::isFinishing);
        // The editor finishes with result code 5 once the update is done, and the server's
        // review_result shows the new formation.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertEquals("{\"formation\":\"杉木林\"}", serverRecords().get(0).getAsJsonObject().get("review_result").getAsString());

        // Hands the editor's result back to the list, which then reloads and shows the new
        // formation.
        shadowOf(list).receiveResult(edit.intent, 5, shadowOf(editor).getResultIntent());
        AppTestSupport.waitUntil("the reloaded list", () -> row(rows) != null
                && ((TextView) row(rows).findViewById(R.id.commit_record_formation)).getText().toString().equals("杉木林"));

        // Delete everything.
        click(list, R.id.tv_manage);
        click(list, R.id.btn_select_all);
        click(list, R.id.btn_record_delete);
        // The deletion asks first; afterwards the list and the server are both empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        AppTestSupport.waitUntil("the deletion", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, serverRecords().size());
    }

    @Test
    public void modifyOpensTheCheckedRecordNotTheLastTapped() throws Exception {
        // Two point records are uploaded without prompts. In manage mode rows 0 and 1 are checked
        // and row 1 unchecked again, so modify must open row 0's record.
        login();
        for (String formation : new String[]{"马尾松林", "杉木林"}) {
            RecordDescActivity point = Robolectric.buildActivity(RecordDescActivity.class, pointIntent()).setup().get();
            setText(point, R.id.edit_desc, formation);
            // A point record (review state 1) is sent without asking.
            click(point, R.id.btn_toolbar_commit);
            AppTestSupport.waitUntil("the upload's end", point::isFinishing);
        }
        CommitRecordActivity2 list = Robolectric.buildActivity(CommitRecordActivity2.class,
                new Intent(app, CommitRecordActivity2.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvRecord);
        AppTestSupport.waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 2 && row(rows, 1) != null);
        // Formation of row 0, whatever order the server returns the two in.
        String first = ((TextView) row(rows).findViewById(R.id.commit_record_formation)).getText().toString();

        // Check the first row, check the second, uncheck the second.
        click(list, R.id.tv_manage);
        for (int position : new int[]{0, 1, 1}) {
            // A row's view is null until it is bound, so each row is awaited before its tap.
            AppTestSupport.waitUntil("row " + position, () -> row(rows, position) != null);
            row(rows, position).performClick();
        }
        click(list, R.id.btn_modify);
        Intent edit = startedForResult(list, 1001).intent;
        assertEquals(first, text(Robolectric.buildActivity(RecordDescActivity.class, edit).setup().get(), R.id.edit_desc));
    }

    @Test
    public void myRecordsWithoutAUserRefreshAndLoadMoreWithoutACrash() {
        // With no logged-in user, the list's refresh and load-more still end; each true return
        // shows the layout could start a new one.
        CommitRecordActivity2 list = Robolectric.buildActivity(CommitRecordActivity2.class,
                new Intent(app, CommitRecordActivity2.class)).setup().get();
        assertNull(MyApplication.getInstance().getCurrentUser());
        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        assertTrue(pull.autoRefresh());
        // One second of main-looper time lets the userless request end before the next begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each ends, so the next can start.
        assertTrue(pull.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pull.autoRefresh());
    }

    @Test
    public void theImageScreenOpensWithoutThumbnails() {
        // A viewer given one image URL and no thumbnails opens with an empty pager instead of
        // failing.
        Intent intent = new Intent(app, ShowImageActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(AppTestSupport.server().baseUrl() + "/record/image/none");
        intent.putStringArrayListExtra("img_urls", urls);
        intent.putStringArrayListExtra("thumb_urls", new ArrayList<>());
        ShowImageActivity shown = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        assertEquals(0, shown.viewPager.getAdapter().getCount());
    }

    // ---------------- rules of the description ----------------

    @Test
    public void pointRecordsTakeOnlyAKnownFormationNameOfferedAsYouType() throws Exception {
        // A point record opened as from the map takes only a formation name from formation.txt.
        // Typing a prefix offers the one matching name, and a name not in the list is refused with
        // a toast and not saved. The exact name saves and closes.
        login();
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, pointIntent()).setup().get();

        setText(desc, R.id.edit_desc, "马尾");
        ListAdapter offered = ((EditSpinner) desc.findViewById(R.id.edit_desc)).getAdapter();
        // Of the four stored names, only one starts with the typed prefix.
        assertEquals(1, offered.getCount());
        assertEquals("马尾松林", offered.getItem(0));

        setText(desc, R.id.edit_desc, "马尾松");
        click(desc, R.id.btn_save);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请选择正确的群系名称"));
        assertTrue(localRecords().isEmpty());

        setText(desc, R.id.edit_desc, "马尾松林");
        click(desc, R.id.btn_save);
        assertTrue(desc.isFinishing());
        assertTrue(localRecords().get(0).getIsPoint());
        // The vegetation type given by the map screen is kept.
        assertEquals(-1, localRecords().get(0).getMVegeType());
    }

    @Test
    public void coordinatesAreEnteredInDegreesOrDmsCheckedAndPickedOnTheMap() throws Exception {
        // Latitude moves between decimal degrees and degrees, minutes and seconds, out-of-range
        // values are refused, and a map pick fills the fields again.
        login();
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, pointIntent()).setup().get();
        setText(desc, R.id.edit_desc, "杉木林");

        setText(desc, R.id.edit_lat, "30.51234");
        desc.findViewById(R.id.checkBox_dms).performClick();
        // 30.51234 degrees is 30 degrees; 0.51234 × 60 = 30.7404 gives 30 minutes, and 0.7404 × 60
        // = 44.424 seconds.
        assertEquals("30", text(desc, R.id.edit_lat_d));
        assertEquals("30", text(desc, R.id.edit_lat_m));
        assertEquals(44.424, Double.parseDouble(text(desc, R.id.edit_lat_s)), 1e-6);
        // Ticking the box back and forth keeps the position.
        desc.findViewById(R.id.checkBox_dms).performClick();
        assertEquals(30.51234, Double.parseDouble(text(desc, R.id.edit_lat)), 1e-9);

        // Back in DMS mode, 91 degrees is outside the latitude range; it is flagged at once and
        // refused on save.
        desc.findViewById(R.id.checkBox_dms).performClick();
        setText(desc, R.id.edit_lat_d, "91");
        assertEquals(desc.getString(R.string.local_input_right_lat), ShadowToast.getTextOfLatestToast());
        click(desc, R.id.btn_save);
        assertEquals(desc.getString(R.string.map_lat_err), ShadowToast.getTextOfLatestToast());
        assertTrue(localRecords().isEmpty());

        // The map pick sets a valid position again.
        click(desc, R.id.button_map_gps);
        // Request code of the map pick; the pick screen is told it serves a local record.
        ShadowActivity.IntentForResult pick = startedForResult(desc, 101);
        assertTrue(pick.intent.getBooleanExtra("isLocalRecord", false));
        MapGPSActivity mapPick = Robolectric.buildActivity(MapGPSActivity.class, pick.intent).setup().get();
        TextureMapView mapView = mapPick.findViewById(R.id.map_gps_view);
        AMap map = mapView.getMap();
        // The camera centres on the GCJ-02 form of 29.5, 106.5, so a tap at the view's centre
        // picks that point; the result comes back as 29.5, 106.5 within 1e-3.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(CoordTransform.wgs84ToGcj02(new LatLng(29.5, 106.5)), 15));
        long down = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0));
        click(mapPick, R.id.map_gps_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(mapPick).getResultCode());
        Intent picked = shadowOf(mapPick).getResultIntent();
        assertEquals(29.5, picked.getDoubleExtra("latitude", 0), 1e-3);
        assertEquals(106.5, picked.getDoubleExtra("longitude", 0), 1e-3);

        // The description is still in DMS mode, so the picked latitude shows 29 degrees, and
        // saving stores 29.5.
        shadowOf(desc).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("29", text(desc, R.id.edit_lat_d));
        click(desc, R.id.btn_save);
        assertEquals(29.5, localRecords().get(0).getMgpsLat(), 1e-3);
    }

    @Test
    public void theOtherDescriptionHistoryKeepsWholeEntriesNewestFirst() throws Exception {
        // other_desc_history holds '#'-terminated entries, newest first. A text that is only a
        // prefix of an entry goes in front as an entry of its own, giving three entries. An entry
        // typed again moves to the front without a duplicate.
        login();
        MMKV.defaultMMKV().putString("other_desc_history", "马尾松林#杉木#");
        RecordDescActivity desc = Robolectric.buildActivity(RecordDescActivity.class, pointIntent()).setup().get();
        // A prefilled field leaves the stored entries in place; a prefix of an entry is its own entry.
        setText(desc, R.id.other_desc, "马尾松");
        // Leaving by the toolbar back button is what writes the field into the history.
        click(desc, R.id.btn_toolbar_back);
        assertEquals("马尾松#马尾松林#杉木#", MMKV.defaultMMKV().getString("other_desc_history", ""));
        setText(desc, R.id.other_desc, "杉木");
        click(desc, R.id.btn_toolbar_back);
        assertEquals("杉木#马尾松#马尾松林#", MMKV.defaultMMKV().getString("other_desc_history", ""));
    }

    @Test
    public void theImageGridAddsAnExtraPhotoAndOpensTheViewerAtTheTappedImage() throws Exception {
        // The grid holds the three step photos and an add entry, 4 items. The album adds the
        // picked photo as item 3, making 5, and tapping that item opens the viewer at 4 of 4.
        login();
        RecordDescActivity desc = describe(openRecordFromTheMap());
        GridView grid = desc.findViewById(R.id.gv_list);
        assertEquals(4, grid.getAdapter().getCount());

        // The add entry offers camera or album; the album's photo becomes an extra image.
        grid.performItemClick(null, 3, 3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's album entry is found by its text; its result comes back under request 124
        // with a Gallery URI.
        clickText(sheet.getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult album = startedForResult(desc, 124);
        File extra = photo("grid", null);
        shadowOf(desc).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(galleryUri(extra)));
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(extra.getPath(), ((RecordImageInfo) grid.getAdapter().getItem(3)).getImagePath());

        grid.performItemClick(null, 3, 3);
        Intent viewer = started(desc, ImageViewerActivity.class);
        ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        assertTrue(text(shown, R.id.tv_index).startsWith("4/4"));
    }

    // ---------------- helpers ----------------

    /** Logs a new user in through the login screen. */
    private void login() {
        // A new user name for each test keeps its local and server records apart from other
        // tests'.
        user = AppTestSupport.login("rec-" + UUID.randomUUID());
    }

    private RecordActivity openRecordFromTheMap() {
        // Launches home and taps its camera button; the record screen's intent is found among
        // everything home started.
        MainActivity2 home = AppTestSupport.launchApp();
        home.findViewById(R.id.btn_camera).performClick();
        Intent intent = started(home, RecordActivity.class);
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    /** Three photos (camera, gallery, gallery with its own location) and the commit. */
    private RecordDescActivity describe(RecordActivity record) throws Exception {
        // Steps 1 and 2 by camera under requests 111 and 112, and step 3 a gallery photo at the
        // device's position, so every photo has a location and no GPS dialog stops the commit;
        // request 121 starts the description.
        takePhoto(record, 111);
        takePhoto(record, 112);
        pickPhoto(record, 103, photo("details", new double[]{HERE_LAT, HERE_LNG}));
        click(record, R.id.btn_toolbar_commit);
        ShadowActivity.IntentForResult next = startedForResult(record, 121);
        return Robolectric.buildActivity(RecordDescActivity.class, next.intent).setup().get();
    }

    /** Taps the camera button and writes the camera's photo where the screen asked for it. */
    private File takePhoto(RecordActivity record, int requestCode) throws Exception {
        return takePhoto(record, requestCode, jpeg());
    }

    private File takePhoto(RecordActivity record, int requestCode, byte[] shot) throws Exception {
        click(record, R.id.record_camera);
        ShadowActivity.IntentForResult camera = startedForResult(record, requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must be a content URI of the app's FileProvider, and its last segment
        // is the file name.
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // The provider's "vege" root is VEGE/ on external storage.
        File file = new File(new File(android.os.Environment.getExternalStorageDirectory(), "VEGE"), output.getLastPathSegment());
        Files.write(file.toPath(), shot);
        // The photo is written before the OK result is delivered, as a real camera would have
        // done.
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return file;
    }

    /** Taps the preview, which opens the gallery, and picks the file there. */
    private File pickPhoto(RecordActivity record, int requestCode, File file) {
        // The pick returns a Gallery URI whose DATA column is the file's path.
        click(record, R.id.record_imageview);
        ShadowActivity.IntentForResult gallery = startedForResult(record, requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(record).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryUri(file)));
        return file;
    }

    private static Uri galleryUri(File file) {
        // Numbered by how many picks this test has made, so each pick gets its own entry; setUp
        // clears the map.
        Uri uri = Uri.parse("content://" + GALLERY + "/images/" + Gallery.paths.size());
        Gallery.paths.put(uri.toString(), file.getPath());
        return uri;
    }

    /** A small JPEG of the test's own, with a GPS position in its EXIF when one is given. */
    private File photo(String name, double[] latLng) throws Exception {
        // In the app's external files folder, with a random suffix so names do not clash.
        File file = new File(app.getExternalFilesDir(null), name + "-" + UUID.randomUUID() + ".jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), jpeg());
        if (latLng != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // The reference tags are fixed to N and E, so only northern and eastern positions can
            // be written.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationUtil.toExifLatitude(latLng[0]));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationUtil.toExifLongitude(latLng[1]));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            exif.saveAttributes();
        }
        return file;
    }

    /** A camera photo taken with the phone turned (orientation 90°) at SHOT_AT, without location. */
    private byte[] turnedPhoto() throws Exception {
        File file = photo("turned", null);
        ExifInterface exif = new ExifInterface(file.getPath());
        // Orientation 90 and a capture time, with no GPS tags; the file's bytes are what the fake
        // camera writes.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, SHOT_AT);
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    /** The photo was turned upright (no orientation left) and has the device's position and SHOT_AT. */
    private static void assertUprightWithPositionAndTime(File photo) throws Exception {
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Turning the photo upright must leave the orientation undefined while the capture time
        // and the device's latitude survive the rewrite.
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(SHOT_AT, exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals(HERE_LAT, ImageUtil.getLatitude(photo.getPath()), 1e-4);
    }

    private static byte[] jpeg() throws Exception {
        // A 32 × 24 RGB image with one random pixel per column, on a diagonal that wraps every 24
        // rows, so separate photos generally differ in their bytes.
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            image.setRGB(x, x % 24, (int) (Math.random() * 0xFFFFFF));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The intent a point marked on the map opens the description with (MainActivity2.openRecordDescription). */
    private Intent pointIntent() {
        Intent intent = new Intent(app, RecordDescActivity.class);
        intent.putExtra("latitude", HERE_LAT);
        intent.putExtra("longitude", HERE_LNG);
        // Vegetation type -1 is the one the point-record test expects to find kept after saving.
        intent.putExtra("vegetation_type", -1);
        intent.putExtra("review_state", 1);
        intent.putExtra("activity_from", "MainActivity2");
        intent.putExtra("ispoint", true);
        return intent;
    }

    /** The extras the local-record list opens a saved record with (the keys the description reads). */
    private Intent localRecordIntent(LocalRecord local) {
        Intent intent = new Intent(app, RecordDescActivity.class);
        intent.putExtra("description", local.getMDesc());
        intent.putExtra("otherdesc", local.getMOther());
        intent.putExtra("latitude", local.getMgpsLat());
        intent.putExtra("longitude", local.getMgpsLng());
        intent.putExtra("vegetation_type", local.getMVegeType());
        intent.putExtra("review_state", local.getMReviewState());
        intent.putExtra("activity_from", "LocalRecordActivity");
        intent.putExtra("full", local.getImagePath1());
        intent.putExtra("single", local.getImagePath2());
        intent.putExtra("max_ratio", local.getImagePath3());
        intent.putExtra("img_uuid", local.getMImgUuid());
        intent.putExtra("photos", local.getImagePathMore());
        intent.putExtra("ispoint", local.getIsPoint());
        return intent;
    }

    /** Commits on Wi-Fi-less mobile data, which asks first: go on. */
    private static void commit(RecordDescActivity desc) {
        click(desc, R.id.btn_toolbar_commit);
        Dialog ask = ShadowDialog.getLatestDialog();
        // getLatestDialog may return an older dialog, so it is confirmed only while showing.
        if (ask != null && ask.isShowing()) {
            ask.findViewById(R.id.btn_dialog_confirm).performClick();
        }
    }

    private List<LocalRecord> localRecords() {
        // Local records of the logged-in user, read straight from the GreenDao session.
        return GreenDaoManager.getInstance().getDaoSession().getLocalRecordDao().queryBuilder()
                .where(LocalRecordDao.Properties.MUserId.eq(user.getmUserId())).build().list();
    }

    private JsonArray serverRecords() throws Exception {
        // First page of the user's uploaded records, asked of the server directly; the reply holds
        // them under data.records.
        String url = AppTestSupport.server().baseUrl() + "/record/commit_records?page=1&user_id=" + user.getmUserId();
        JsonObject reply = JsonParser.parseString(new String(download(url), StandardCharsets.UTF_8)).getAsJsonObject();
        return reply.getAsJsonObject("data").getAsJsonArray("records");
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the buffer is never empty, so a 0 cannot
            // end the loop early.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Gives the device a last known position, where LocationUtil looks for it. */
    private static void deviceAt(double lat, double lng) throws Exception {
        // Shadow of the location manager LocationUtil reads, which may not belong to this test's
        // application.
        ShadowLocationManager locations = locationManager();
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Becomes the last known GPS position, which photos without their own location take.
        locations.simulateLocation(location);
    }

    private static void noDeviceLocation() throws Exception {
        ShadowLocationManager locations = locationManager();
        // Clears the last known position of all three providers, so no fallback position is found.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            locations.setLastKnownLocation(provider, null);
        }
    }

    /** LocationUtil keeps the context of the first application of the test run. */
    private static ShadowLocationManager locationManager() throws Exception {
        // The singleton keeps the first context it got, so that context is read by reflection and
        // its application is also granted the location permissions.
        LocationUtil util = LocationUtil.getInstance(RuntimeEnvironment.getApplication(), null);
        Field field = LocationUtil.class.getDeclaredField("context");
        field.setAccessible(true);
        Context context = (Context) field.get(util);
        if (context instanceof Application) {
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The screen started for this request code (skipping what the map screen started meanwhile). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        // Skips intents started with other request codes and fails once none are left.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("nothing started for " + requestCode, started);
        } while (started.requestCode != requestCode);
        return started;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("not started: " + screen.getSimpleName(), started);
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(screen.getName()));
        return started;
    }

    private static View row(RecyclerView rows) {
        return row(rows, 0);
    }

    private static View row(RecyclerView rows, int position) {
        // Null until the recycler has bound a view at that position, which is why callers wait on
        // it.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main looper so work posted by the click is done before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void clickText(View view, String text) {
        // Depth-first search that clicks every TextView in the tree with the text, not just the
        // first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets work the text watchers posted, such as suggestions or validation toasts, run
        // before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The gallery: MediaStore's DATA column of each picked image. */
    public static class Gallery extends ContentProvider {
        /**
         * Picked URI to file path; static so the provider instance Robolectric creates shares it
         * with the test.
         */
        static final Map<String, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One DATA column, with a row only for a known URI; any other URI gives an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (paths.containsKey(uri.toString())) {
                cursor.addRow(new Object[]{paths.get(uri.toString())});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every picked item is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
