/*
 * Robolectric tests launch the app through AppTestSupport and check the home screen. They cover
 * four things: the map and its controls are visible with storage ready, two back presses finish
 * every open activity after a warning toast, the location, phone and storage permission requests
 * come in sequence with MMKV flags marking progress, and the "language" key in MMKV chooses the
 * screen text. showsText searches the view tree for visible text.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.db.GreenDaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1–S4: the start, the exit, the permission chain and the stored language. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() {
        // This runs once before any test in the class, so every test shares what it sets up.
        AppTestSupport.server();
    }

    @Test
    public void launcherOpensTheMapHomeWithItsControls() {
        Activity home = AppTestSupport.launchApp();

        assertTrue(home instanceof MainActivity2);
        assertTrue(home.findViewById(R.id.map) instanceof TextureMapView);
        for (int id : new int[]{R.id.btn_camera, R.id.btn_map_layer, R.id.btn_tools, R.id.btn_point,
                R.id.btn_vege_search, R.id.btn_vege_team, R.id.btn_user, R.id.btn_user_location}) {
            // Each listed control must be VISIBLE; a GONE or INVISIBLE button fails here.
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Launching must have left the MMKV store and the GreenDao session usable.
        assertNotNull(MMKV.defaultMMKV());
        assertNotNull(GreenDaoManager.getInstance().getDaoSession().getLocalRecordDao());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsFinishesEveryActivity() {
        MainActivity2 home = AppTestSupport.launchApp();
        // A second activity is set up so the test can show that the double back press also
        // finishes activities other than the home screen.
        Activity other = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The first press only shows the exit toast and leaves the home screen open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // This press comes right after the first, so the two count as one double press.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void permissionsAreAskedLocationThenPhoneThenStorageWithTheirExplanation() {
        MainActivity2 home = AppTestSupport.launchApp();
        ShadowActivity shadow = shadowOf(home);

        // The request made at launch is read as the location request.
        ShadowActivity.PermissionsRequest location = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(location.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(showsText(home.getWindow().getDecorView(), "用于显示您所在位置信息"));

        // Neither flag exists before the location answer, so their presence afterwards marks
        // progress through the chain.
        assertFalse(MMKV.defaultMMKV().contains("REQUEST_PHONE_STATE"));
        assertFalse(MMKV.defaultMMKV().contains("REQUEST_STORAGE_STATE"));

        // A result of 0 for each permission means granted, so the activity should record the phone
        // step and then ask for storage.
        home.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, new int[]{0, 0});
        assertTrue(MMKV.defaultMMKV().contains("REQUEST_PHONE_STATE"));
        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(storage.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void theStoredLanguageAppliesToTheScreen() {
        // The language is written before launch because the screen text is chosen when the
        // activity starts.
        MMKV.defaultMMKV().encode("language", "en");
        Activity english = AppTestSupport.launchApp();
        assertTrue(showsText(english.getWindow().getDecorView(), "Survey"));

        MMKV.defaultMMKV().encode("language", "zh");
        Activity chinese = AppTestSupport.launchApp();
        assertTrue(showsText(chinese.getWindow().getDecorView(), "植被调查"));
    }

    /**
     * The search is depth-first. A matching TextView that is hidden returns false, so the search
     * goes on through its siblings. Matching uses contains, so "Survey" also matches a view
     * reading "Survey team".
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
