package com.example.cugxy.vegetationresearch2.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.cugxy.vegetationresearch2.R;

/**
 * The map's tool box: route planning, destination, area, ranging, compass, emergency and
 * coordinate transform. Each tool's view calls the given listener; the screen behind is dimmed
 * while the window shows.
 */
public class ToolsPopupWindow extends PopupWindow {
    private static final int[] TOOL_IDS = {
            R.id.tools_planning, R.id.tools_destination, R.id.tools_area_calc, R.id.tools_ranging,
            R.id.tools_compass, R.id.tools_emergency, R.id.tools_transform
    };

    public ToolsPopupWindow(final Activity activity, View.OnClickListener listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_tools, null);
        for (int id : TOOL_IDS) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * Dims (alpha below 1) or restores the activity's window.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
