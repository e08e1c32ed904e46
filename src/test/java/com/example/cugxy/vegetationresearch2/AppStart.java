/*
 * Starts the test server, launches the app's launcher activity through AppTestSupport, then prints
 * the visible view tree to standard output and renders the window's decor view into a 1080×1920
 * PNG. print walks the hierarchy recursively and gives inputs, buttons, texts and clickable images
 * each their own label, using idName to show ids as resource entry names. The NATIVE graphics mode
 * makes the Canvas draw with real rendering code, so the PNG shows the screen's pixels.
 */
package com.example.cugxy.vegetationresearch2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): runs the replacement server on loopback, opens the
 * manifest's launcher activity as a user would, prints the screen's visible texts and controls and
 * writes target/start-screen.png. Not a test: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = AppTestSupport.server().baseUrl();
        Activity activity = AppTestSupport.launchApp();
        // The condition holds at once, so this runs the main looper for one 20 ms slice, letting
        // work queued during start run before the dump.
        AppTestSupport.waitUntil("the first requests", () -> true);

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (server " + server + ")");
        print(root, "");
        // The decor view is measured and laid out by hand at a fixed 1080×1920 so it has a size
        // matching the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + idName(view);
        // EditText and Button are tested before TextView because both extend it; a TextView with
        // empty text prints nothing, though its children are still walked.
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            System.out.println(indent + "[input" + id + "] " + ((EditText) view).getText() + (hint == null ? "" : " (" + hint + ")"));
        } else if (view instanceof Button) {
            System.out.println(indent + "[button" + id + "] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (id.isEmpty() ? "" : "  " + id));
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println(indent + "[image button" + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are indented two more spaces only under a view that has an id; under a
                // view without one they keep the parent's indent.
                print(group.getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
