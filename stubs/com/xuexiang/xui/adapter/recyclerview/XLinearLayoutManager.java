/*
 * Stand-in for XUI's XLinearLayoutManager (com.xuexiang.xui, hosted on JitPack only and not served here).
 * A vertical LinearLayoutManager that logs instead of crashing when the adapter's data changed without a notify.
 */
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("XLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
