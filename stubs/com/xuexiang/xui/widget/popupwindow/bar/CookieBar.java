/*
 * Stand-in for XUI's CookieBar (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: a bar with a title and a message laid over the top of the activity; it goes
 * away after the duration (a duration of 0 or less keeps it until dismiss()).
 */
package com.xuexiang.xui.widget.popupwindow.bar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class CookieBar {

    private final LinearLayout barView;

    private CookieBar(Builder builder) {
        Activity activity = builder.activity;
        barView = new LinearLayout(activity);
        barView.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        barView.setPadding(pad, pad, pad, pad);
        if (builder.backgroundColor != 0) {
            barView.setBackgroundColor(ContextCompat.getColor(activity, builder.backgroundColor));
        }
        TextView titleView = new TextView(activity);
        titleView.setText(builder.title);
        titleView.setTextSize(16);
        if (builder.titleColor != 0) {
            titleView.setTextColor(ContextCompat.getColor(activity, builder.titleColor));
        }
        TextView messageView = new TextView(activity);
        messageView.setText(builder.message);
        if (builder.messageColor != 0) {
            messageView.setTextColor(ContextCompat.getColor(activity, builder.messageColor));
        }
        barView.addView(titleView);
        barView.addView(messageView);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The bar just appears at the top and is removed at once by dismiss(). XUI's CookieBar
        // animates in and out and can be swiped away.
        root.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (builder.duration > 0) {
            barView.postDelayed(this::dismiss, builder.duration);
        }
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public void dismiss() {
        if (barView.getParent() instanceof ViewGroup) {
            ((ViewGroup) barView.getParent()).removeView(barView);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private String message;
        private int backgroundColor;
        private int titleColor;
        private int messageColor;
        private long duration = 2000;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** A colour resource id. */
        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        /** A colour resource id. */
        public Builder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        /** A colour resource id. */
        public Builder setMessageColor(int colorRes) {
            this.messageColor = colorRes;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public CookieBar show() {
            return new CookieBar(this);
        }
    }
}
