package com.example.cugxy.vegetationresearch2.widget.dialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the state of a confirm dialog's "don't remind me again" box for its listener.
 */
public class DialogHelper {

    private static final Map<Object, Boolean> checkStates = new WeakHashMap<>();

    private DialogHelper() {
    }

    public static void setCheckState(Object listener, boolean checked) {
        checkStates.put(listener, checked);
    }

    public static void handleCheckChanged(Object listener, boolean checked) {
        setCheckState(listener, checked);
    }
}
