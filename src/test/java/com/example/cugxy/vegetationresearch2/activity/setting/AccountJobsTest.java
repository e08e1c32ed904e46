/*
 * Drives the app's account screens end to end under Robolectric against the test server from
 * AppTestSupport.server(), checking what each screen shows, what it stores in MMKV and what the
 * server holds afterwards. Each test launches MainActivity2 fresh and reaches the other screens by
 * taking the Intents that the activities start and building those activities from them, so the
 * app's own navigation is what gets tested. The server is shared by all tests, and any test that
 * changes its version or notice URL has that undone in resetServer. Taps on views that accept a
 * tap only after the main looper has run go through tap().
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.CaptureLoginActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.CommitRecordActivity2;
import com.example.cugxy.vegetationresearch2.activity.researchteam.ResearchTeamActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertApplyActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertInfoActivity;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.base.HttpUtils;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

import app.util.DateUtil;
import replacement.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1–U6: log in, scan-login, the user page, the notice, the update check and the expert application. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server is shared by every test in the class and is obtained once in startServer.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Fetched once before any test, so each test can read its base URL and change its
        // settings.
        server = AppTestSupport.server();
    }

    @Before
    public void enableTaps() {
        // Resets the app's static state before each test, so a login or a setting left by an
        // earlier test cannot change what this one sees.
        AppTestSupport.resetStatics();
    }

    @After
    public void resetServer() {
        // The update and notice tests change these two settings. They are put back so that later
        // launches see an equal version, which offers no update, and no notice URL, which opens no
        // InformActivity.
        server.setAppVersion("1.0");
        server.setInformUrl("");
    }

    @Test
    public void loginGateLeadsToLoginWhichStoresTheUserAndOpensTheGate() {
        MainActivity2 home = AppTestSupport.launchApp();
        // A fresh launch has no stored login, so the team button must go through the login gate.
        assertEquals(LoginType.LT_NoLogin.toString(), MMKV.defaultMMKV().decodeString("LOGIN_TYPE", ""));

        home.findViewById(R.id.btn_vege_team).performClick();
        // The gate shows a dialog first, and its confirm button is what starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Intent toLogin = startedFrom(home, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // Without a password nothing is sent.
        ((EditText) login.findViewById(R.id.et_login_account)).setText("ann");
        login.findViewById(R.id.btn_login).performClick();
        // With the password empty, a toast is shown, no request is sent and the screen stays open.
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        // Login is a server round trip, so the test waits until the screen finishes itself on
        // success.
        AppTestSupport.waitUntil("the login", login::isFinishing);

        assertEquals("ann", MyApplication.getInstance().getCurrentUser().getmUserName());
        assertEquals(LoginType.LT_Account.toString(), MMKV.defaultMMKV().decodeString("LOGIN_TYPE", ""));
        User stored = new User();
        // read() reports whether a user is stored, so true here shows the login was saved to disk
        // as well as kept in memory.
        assertTrue(stored.read());
        assertEquals("ann", stored.getmUserId());
        // The stored password does not decode back to the one typed.
        String kept = MMKV.defaultMMKV().decodeString(User.PASSWORD, "");
        assertNotEquals("pw", new String(Base64.decode(kept, Base64.NO_WRAP), StandardCharsets.UTF_8));

        // The second tap on the same button would be dropped by the fast-click guard unless the
        // looper's clock first moves past 500 ms.
        idleOverFastClick();
        home.findViewById(R.id.btn_vege_team).performClick();
        // Now logged in, the same button goes straight to the team screen with no gate dialog.
        assertNotNull(startedFrom(home, ResearchTeamActivity.class));
    }

    @Test
    public void scannedVegetationCodeConfirmsTheLoginOnTheServerAndOtherCodesAreInvalid() throws Exception {
        AppTestSupport.login("account_scanner");
        // The server issues a fresh scan code. Its "code" field is what the scanner would read,
        // and its "uuid" identifies the pending login.
        JsonObject code = get("/user/scan_code").getAsJsonObject("data");
        ActivityController<MainActivity2> homeController = AppTestSupport.launchAppController();
        MainActivity2 home = homeController.get();
        UserActivity user = openUserPage(home);

        user.findViewById(R.id.tv_user_scan_login).performClick();
        // The user page hands control back by starting MainActivity2. Delivering that as a new
        // Intent to the existing home activity is what makes home launch the scanner.
        homeController.newIntent(startedFrom(user, MainActivity2.class));
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Feeds the scanned text back as the scanner's result under SCAN_RESULT, the extra
        // IntentIntegrator reads.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code.get("code").getAsString()));

        Intent toCapture = startedFrom(home, CaptureLoginActivity.class);
        // Home must pull the uuid out of the scanned code and pass it on to the confirmation
        // screen.
        assertEquals(code.get("uuid").getAsString(), toCapture.getStringExtra("uuid"));
        CaptureLoginActivity capture = Robolectric.buildActivity(CaptureLoginActivity.class, toCapture).setup().get();
        capture.findViewById(R.id.btn_capture_login_confirm).performClick();
        TextView info = capture.findViewById(R.id.tv_capture_login_info);
        AppTestSupport.waitUntil("the confirmation", () -> info.getText().toString().equals(capture.getString(R.string.capture_login_done)));
        // The server is asked directly whether that uuid was confirmed and for which user, so the
        // check does not rely on what the screen shows.
        JsonObject state = get("/user/scan_state?uuid=" + code.get("uuid").getAsString()).getAsJsonObject("data");
        assertTrue(state.get("confirmed").getAsBoolean());
        assertEquals("account_scanner", state.getAsJsonObject("user").get("username").getAsString());

        // The same code again: the server's refusal is shown.
        CaptureLoginActivity again = Robolectric.buildActivity(CaptureLoginActivity.class, toCapture).setup().get();
        again.findViewById(R.id.btn_capture_login_confirm).performClick();
        TextView againInfo = again.findViewById(R.id.tv_capture_login_info);
        AppTestSupport.waitUntil("the refusal", () -> againInfo.getText().toString().equals("二维码已使用"));

        // Any scanned text that does not match the expected code form only gives the invalid_code
        // toast and starts no confirmation screen.
        shadowOf(home).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://example.org/other/123"));
        assertEquals(home.getString(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
        assertNull(startedFrom(home, CaptureLoginActivity.class));
    }

    @Test
    public void userPageShowsTheUserOpensItsScreensWritesTheSettingsAndLogsOut() {
        AppTestSupport.login("account_bob");
        MainActivity2 home = AppTestSupport.launchApp();
        UserActivity user = openUserPage(home);

        assertEquals("account_bob", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        // A newly created account has zero points, formatted through the user_scores string.
        assertEquals(user.getString(R.string.user_scores, 0), ((TextView) user.findViewById(R.id.tv_user_scores)).getText().toString());
        assertEquals(View.GONE, user.findViewById(R.id.btn_user_login).getVisibility());
        user.findViewById(R.id.tv_user_records).performClick();
        assertNotNull(startedFrom(user, CommitRecordActivity2.class));
        user.findViewById(R.id.tv_user_update).performClick();
        assertNotNull(startedFrom(user, UpdateActivity.class));

        MMKV mmkv = MMKV.defaultMMKV();
        // Each switch is clicked once, turning each of them on.
        for (int id : new int[]{R.id.sw_save_photo, R.id.sw_show_local_on_map, R.id.sw_superimpose_poi,
                R.id.sw_custom_groups, R.id.sw_no_remind_back_process}) {
            user.findViewById(id).performClick();
        }
        assertEquals("1", mmkv.getString("save_photo", ""));
        // This key is a boolean whose default is true, so one click stores false. The other four
        // keys store the string "1" instead.
        assertFalse(mmkv.decodeBool("is_show_local_on_map", true));
        assertEquals("1", mmkv.decodeString("superimpose_poi", ""));
        assertEquals("1", mmkv.getString("custom_groups", ""));
        assertEquals("1", mmkv.decodeString("noRemindBackProcess", ""));
        user.findViewById(R.id.sw_save_photo).performClick();
        user.findViewById(R.id.sw_superimpose_poi).performClick();
        // The default "x" makes the assertion prove that the key now holds an empty string rather
        // than being absent. Switching off superimpose_poi stores "0" instead.
        assertEquals("", mmkv.getString("save_photo", "x"));
        assertEquals("0", mmkv.decodeString("superimpose_poi", ""));

        // Logging out clears the in-memory user, the stored user and the login type, and the page
        // redraws in place for a logged-out user.
        user.findViewById(R.id.btn_user_logout).performClick();
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertFalse(new User().read());
        assertEquals(LoginType.LT_NoLogin.toString(), mmkv.decodeString("LOGIN_TYPE", ""));
        assertEquals(user.getString(R.string.user_not_logged_in), ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, user.findViewById(R.id.btn_user_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.tv_user_expert).getVisibility());
        user.findViewById(R.id.btn_user_login).performClick();
        assertNotNull(startedFrom(user, LoginActivity.class));

        user.findViewById(R.id.rb_language_zh).performClick();
        assertEquals("zh", mmkv.decodeString("language", ""));
    }

    @Test
    public void noticeUrlFromTheServerOpensInformActivityWithIt() {
        String url = server.baseUrl() + "/notice/1.html";
        server.setInformUrl(url);
        MainActivity2 home = AppTestSupport.launchApp();

        // A one-element array lets the lambda keep the Intent it found, since a local variable
        // captured by a lambda cannot be assigned.
        Intent[] toInform = new Intent[1];
        // The notice URL comes from a server reply after launch, so the test waits for
        // InformActivity to be started.
        AppTestSupport.waitUntil("the notice", () -> (toInform[0] = startedFrom(home, InformActivity.class)) != null);
        assertEquals(url, toInform[0].getStringExtra("url"));
        InformActivity inform = Robolectric.buildActivity(InformActivity.class, toInform[0]).setup().get();
        assertEquals(url, shadowOf((WebView) inform.findViewById(R.id.wv_inform)).getLastLoadedUrl());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateAndAnEqualOneDoesNot() {
        // Above the app's own version of 1.0, as the current-version label checks below, so launch
        // must offer the update page.
        server.setAppVersion("1.0.1");
        MainActivity2 home = AppTestSupport.launchApp();
        Intent[] toUpdate = new Intent[1];
        AppTestSupport.waitUntil("the update page", () -> (toUpdate[0] = startedFrom(home, UpdateActivity.class)) != null);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, toUpdate[0]).setup().get();
        TextView latest = update.findViewById(R.id.update_latest_version);
        // The update page asks the server for the version itself, so its label fills in
        // asynchronously.
        AppTestSupport.waitUntil("the server's version", () -> latest.getText().toString().endsWith("1.0.1"));
        assertTrue(((TextView) update.findViewById(R.id.update_curr_version)).getText().toString().endsWith("1.0"));
        TextView goUpdate = update.findViewById(R.id.update_go_update);
        assertEquals(View.VISIBLE, goUpdate.getVisibility());
        assertTrue(goUpdate.isEnabled());
        tap(goUpdate);
        Intent view;
        // Other activities can be started before the download, so the queue is read until the
        // ACTION_VIEW Intent turns up.
        do {
            view = shadowOf(update).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(view.getAction()));
        assertTrue(view.getDataString().endsWith(".apk"));

        server.setAppVersion("1.0");
        // Clearing the log lets the wait below see only the line written by this launch.
        ShadowLog.clear();
        MainActivity2 again = AppTestSupport.launchApp();
        // With equal versions nothing is started, so the version-check log line is the only sign
        // that the reply has been handled.
        AppTestSupport.waitUntil("the version reply", () -> ShadowLog.getLogsForTag("MainActivity2").stream()
                .anyMatch(log -> log.msg.startsWith("checkupdate : ")));
        assertNull(startedFrom(again, UpdateActivity.class));
        UpdateActivity equal = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        TextView equalLatest = equal.findViewById(R.id.update_latest_version);
        AppTestSupport.waitUntil("the server's version", () -> equalLatest.getText().toString().endsWith("1.0"));
        // When the versions are equal the button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, equal.findViewById(R.id.update_go_update).getVisibility());
    }

    @Test
    public void expertApplicationIsValidatedStoredShownCancelledAndReapplied() {
        AppTestSupport.login("account_expert");
        MainActivity2 home = AppTestSupport.launchApp();
        UserActivity user = openUserPage(home);

        user.findViewById(R.id.tv_user_expert).performClick();
        Intent[] toApply = new Intent[1];
        AppTestSupport.waitUntil("the form", () -> (toApply[0] = startedFrom(user, ExpertApplyActivity.class)) != null);
        ExpertApplyActivity apply = Robolectric.buildActivity(ExpertApplyActivity.class, toApply[0]).setup().get();
        apply.provinceEditText.setText("湖北省");
        apply.editRealName.setText("李四");
        apply.editPhone.setText("13800138000");
        apply.danweiEdit.setText("地质大学");
        // Every field but the email is filled, so validation stops at the email and shows
        // apply_right_email.
        tap(apply.btnApply);
        assertEquals(apply.getString(R.string.apply_right_email), ShadowToast.getTextOfLatestToast());
        apply.editEmail.setText("li@example.org");
        tap(apply.btnApply);
        // The application is sent to the server, and the form finishes itself once the server
        // accepts it.
        AppTestSupport.waitUntil("the application", apply::isFinishing);

        // The expert entry now leads to the info screen showing the stored application in the
        // unaudited state.
        ExpertInfoActivity info = openExpertInfo(user);
        assertEquals(info.getString(R.string.unaudited), text(info, R.id.zhuanjia_status));
        assertEquals("李四", info.nameTextView.getText().toString());
        assertEquals("li@example.org", info.emailTextView.getText().toString());
        tap(info.findViewById(R.id.zhuanjia_cancel));
        AppTestSupport.waitUntil("the cancel", info::isFinishing);

        ExpertInfoActivity cancelled = openExpertInfo(user);
        // After cancelling, the status reads canceled and the cancel row is hidden, so only modify
        // remains.
        assertEquals(cancelled.getString(R.string.canceled), text(cancelled, R.id.zhuanjia_status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.rl_apply_cancel).getVisibility());
        tap(cancelled.findViewById(R.id.zhuanjia_modify));
        ExpertApplyActivity reapply = Robolectric.buildActivity(ExpertApplyActivity.class,
                startedFrom(cancelled, ExpertApplyActivity.class)).setup().get();
        // The modify path reopens the form filled from the earlier application, so it can be
        // resent unchanged.
        assertEquals("湖北省", reapply.provinceEditText.getText().toString());
        tap(reapply.btnApply);
        AppTestSupport.waitUntil("the new application", reapply::isFinishing);
        assertEquals(reapply.getString(R.string.unaudited), text(openExpertInfo(user), R.id.zhuanjia_status));
    }

    @Test
    public void anImageThatDoesNotDecodeIsNotCompressed() {
        // As on a phone, a file that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The file is never written, so decoding finds no image data at all.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        assertNull(HttpUtils.compressImage(missing, 80));
    }

    @Test
    public void theChatsChineseTimeShowsAnAfternoonOnTheTwentyFourHourClock() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.MAY, 6, 15, 30, 0);
        // Hour 15 stays 15 in the output, showing that the formatter uses the 24-hour clock and
        // not 03 with an afternoon marker.
        assertEquals("2024年05月06日 15:30:00", DateUtil.formatChinese(afternoon.getTimeInMillis()));
    }

    private static UserActivity openUserPage(MainActivity2 home) {
        // The user button starts UserActivity, which is built from exactly that Intent so that it
        // sees what home passed.
        home.findViewById(R.id.btn_user).performClick();
        return Robolectric.buildActivity(UserActivity.class, startedFrom(home, UserActivity.class)).setup().get();
    }

    private static ExpertInfoActivity openExpertInfo(UserActivity user) {
        // The expert entry asks the server for the application state before choosing a screen, so
        // the start is awaited rather than read at once.
        user.findViewById(R.id.tv_user_expert).performClick();
        Intent[] toInfo = new Intent[1];
        AppTestSupport.waitUntil("the application's state", () -> (toInfo[0] = startedFrom(user, ExpertInfoActivity.class)) != null);
        return Robolectric.buildActivity(ExpertInfoActivity.class, toInfo[0]).setup().get();
    }

    /** The next started activity of that class (the queue is the app's; others before it are skipped), or null. */
    private static Intent startedFrom(Activity activity, Class<? extends Activity> target) {
        Intent intent;
        // Reading the queue removes entries. Intents passed over here are gone, so a later call
        // cannot find an earlier start.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit Intents, such as ACTION_VIEW, have no component and are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on a ButterKnife-bound view: its listener takes the next tap only after the main looper ran. */
    private static void tap(View view) {
        // Idling happens before the click so that the view's listener is ready to take this tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** MainActivity2 drops a tap within 500 ms of the previous one. */
    private static void idleOverFastClick() {
        // 600 ms moves the looper's clock past the 500 ms window, so the next tap on MainActivity2
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            // Reads the whole reply as UTF-8 and returns the top-level JSON object. Callers pick
            // its "data" member themselves.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
