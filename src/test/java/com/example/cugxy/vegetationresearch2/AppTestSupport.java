package com.example.cugxy.vegetationresearch2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.cugxy.vegetationresearch2.base.MyApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Opens the manifest's launcher activity as the user's tap on the app icon does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<T> launcher = (Class<T>) Class.forName(launch.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
