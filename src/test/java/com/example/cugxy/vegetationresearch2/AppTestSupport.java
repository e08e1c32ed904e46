package com.example.cugxy.vegetationresearch2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;

import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import app.db.GreenDaoManager;
import app.vege.survey.core.util.ClickUtils;
import app.vegetation.client.core.util.FastClickUtil;
import butterknife.internal.DebouncingOnClickListener;
import replacement.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the replacement server on loopback (one per test JVM, pointed at by the app's
 * server setting before any application starts) and a wait that lets the main looper run.
 */
public final class AppTestSupport {

    private static ReplacementServer server;

    private AppTestSupport() {
    }

    /** Starts the replacement server once and points the app at it. Call from a @BeforeClass. */
    public static synchronized ReplacementServer server() {
        if (server == null) {
            try {
                server = ReplacementServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty(MyApplication.SERVER_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * Statics outlive a test's application in Robolectric's sandbox: forgets the database of an
     * earlier application and the tap guards' earlier taps. Call from a @Before.
     */
    public static void resetStatics() {
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Opens the manifest's launcher activity as the user's tap on the app icon does. Starts are
     * checked as a phone checks them: an activity the manifest does not declare is not found.
     */
    public static <T extends Activity> T launchApp() {
        return AppTestSupport.<T>launchAppController().get();
    }

    /** launchApp's controller, for tests that then pause, resume or send a new intent to the launcher. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launchAppController() {
        Context context = RuntimeEnvironment.getApplication();
        checkActivitiesAsAPhone();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric's check that a started activity exists, with the system's own screens that a
     * phone has: the permission dialog, camera, gallery and picker, image and map viewers, dialer,
     * browser and settings.
     */
    private static void checkActivitiesAsAPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        systemScreen(packages, "org.robolectric.permissioncontroller", PackageManager.ACTION_REQUEST_PERMISSIONS, null, null);
        systemScreen(packages, "android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        systemScreen(packages, "android.gallery", Intent.ACTION_PICK, "image/*", null);
        systemScreen(packages, "android.gallery", Intent.ACTION_GET_CONTENT, "image/*", null);
        systemScreen(packages, "android.gallery", Intent.ACTION_VIEW, "image/*", null);
        systemScreen(packages, "android.maps", Intent.ACTION_VIEW, null, "geo");
        systemScreen(packages, "android.dialer", Intent.ACTION_DIAL, null, "tel");
        systemScreen(packages, "android.browser", Intent.ACTION_VIEW, null, "https");
        systemScreen(packages, "android.settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, null, "package");
        systemScreen(packages, "android.settings", Settings.ACTION_LOCATION_SOURCE_SETTINGS, null, null);
    }

    private static void systemScreen(ShadowPackageManager packages, String packageName, String action, String type, String scheme) {
        ComponentName screen = new ComponentName(packageName, packageName + ".Screen");
        packages.addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (type != null) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(screen, filter);
    }

    /** Logs in as name (password "secret") through LoginActivity against the server; returns the stored user. */
    public static User login(String name) {
        checkActivitiesAsAPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login of " + name, login::isFinishing);
        return MyApplication.getInstance().getCurrentUser();
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
