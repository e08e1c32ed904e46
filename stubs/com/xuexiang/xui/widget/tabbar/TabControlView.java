/*
 * Stand-in for XUI's TabControlView (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: a row of buttons, one per item; a tap selects it and tells the listener its
 * text and value. setSelection selects by value without telling the listener.
 */
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabControlView extends LinearLayout {

    public interface OnTabSelectionChangedListener {
        void newSelection(String identifier, String value);
    }

    private String[] items = new String[0];
    private String[] values = new String[0];
    private int selected = -1;
    private OnTabSelectionChangedListener listener;

    /**
     * Here the attrs only reach LinearLayout, so items, values and colours set in XML have no
     * effect: items come only from setItems, and the selected colours are fixed. XUI's
     * TabControlView reads its items, values and colours from its XML attributes.
     */
    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(String[] items, String[] values) throws Exception {
        if (items.length != values.length) {
            throw new Exception("Items and values must have the same length");
        }
        this.items = items;
        this.values = values;
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(items[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> {
                if (index != selected) {
                    select(index);
                    if (listener != null) {
                        listener.newSelection(this.items[index], this.values[index]);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (items.length > 0) {
            select(0);
        }
    }

    public void setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setSelection(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == index ? Color.parseColor("#299EE3") : Color.TRANSPARENT);
        }
    }
}
