package app.widget.sheet;

import android.view.MenuItem;

/**
 * Hears the item chosen in a bottom sheet menu.
 */
public interface OnSheetItemClickListener {
    void onItemClick(MenuItem item);
}
