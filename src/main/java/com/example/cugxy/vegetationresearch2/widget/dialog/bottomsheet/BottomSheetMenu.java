package com.example.cugxy.vegetationresearch2.widget.dialog.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.cugxy.vegetationresearch2.R;

import app.widget.sheet.OnSheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: items (id, title, optional icon) and
 * dividers in the order added. Choosing an item closes the sheet and passes the item on.
 */
public class BottomSheetMenu {

    private final Context context;
    private final Menu menu;
    /** The menu items, with null where a divider goes. */
    private final List<MenuItem> rows = new ArrayList<>();
    private int mode;
    private boolean expandOnStart;
    private OnSheetItemClickListener listener;

    public BottomSheetMenu(Context context) {
        this.context = context;
        this.menu = new PopupMenu(context, new View(context)).getMenu();
    }

    /**
     * The layout mode of the sheet; every mode lists the items one below the other.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void addItem(int id, String title, Drawable icon) {
        MenuItem item = menu.add(Menu.NONE, id, rows.size(), title);
        item.setIcon(icon);
        rows.add(item);
    }

    public void addDivider() {
        rows.add(null);
    }

    /**
     * Whether the sheet opens at full height; it always does, as it holds a short list.
     */
    public void setExpandOnStart(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
    }

    public void setOnItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    public Dialog createDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        int padding = dp(16);
        for (final MenuItem item : rows) {
            if (item == null) {
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onItemClick(item);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
