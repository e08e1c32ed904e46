/*
 * Stand-in for XUI's MiniLoadingView (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Callers only show and hide it: a plain indeterminate spinner.
 */
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MiniLoadingView extends ProgressBar {

    public MiniLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
