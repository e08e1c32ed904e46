/*
 * Stand-in for XUI's GuideCaseView (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: an overlay over the activity that dims the screen except a circle around the
 * focused view, shows a title, and goes away on a tap.
 */
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Adds itself to the activity's decor view and dims everything except a circle around the focused
 * view, using an even-odd path. Any tap removes it, then runs the dismiss callback that
 * GuideCaseQueue uses to show the next guide. No fade or other animation plays, and nothing
 * records that a guide was shown, though the library offers both.
 */
public class GuideCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final double radiusFactor;
    private final int borderColor;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Runnable onDismiss;

    private GuideCaseView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.focusView = builder.focusView;
        this.radiusFactor = builder.radiusFactor;
        this.borderColor = builder.borderColor;
        setWillNotDraw(false);
        dimPaint.setColor(Color.argb(0xBB, 0, 0, 0));
        path.setFillType(Path.FillType.EVEN_ODD);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * builder.activity.getResources().getDisplayMetrics().density);
        borderPaint.setColor(borderColor);

        TextView titleView = new TextView(builder.activity);
        titleView.setText(builder.title);
        if (builder.titleStyle != 0) {
            titleView.setTextAppearance(builder.titleStyle);
        }
        titleView.setTextColor(Color.WHITE);
        if (builder.titleSizeUnit >= 0) {
            titleView.setTextSize(builder.titleSizeUnit, builder.titleSize);
        }
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.titleGravity));
        setOnClickListener(v -> dismiss());
    }

    public void show() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float cx = 0, cy = 0, r = 0;
        if (focusView != null && focusView.getWidth() > 0) {
            int[] mine = new int[2];
            int[] target = new int[2];
            getLocationInWindow(mine);
            focusView.getLocationInWindow(target);
            cx = target[0] - mine[0] + focusView.getWidth() / 2f;
            cy = target[1] - mine[1] + focusView.getHeight() / 2f;
            r = (float) (Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2 * radiusFactor);
            path.addCircle(cx, cy, r, Path.Direction.CW);
        }
        canvas.drawPath(path, dimPaint);
        if (r > 0 && borderColor != 0) {
            canvas.drawCircle(cx, cy, r, borderPaint);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private int titleSize;
        private int titleSizeUnit = -1;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private View focusView;
        private double radiusFactor = 1.0;
        private int borderColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** unit is a TypedValue.COMPLEX_UNIT_* constant (0 = px). */
        public Builder titleSize(int titleSize, int unit) {
            this.titleSize = titleSize;
            this.titleSizeUnit = unit;
            return this;
        }

        public Builder titleStyle(int style, int titleGravity) {
            this.titleStyle = style;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder focusCircleRadiusFactor(double factor) {
            this.radiusFactor = factor;
            return this;
        }

        public Builder focusBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        public GuideCaseView build() {
            return new GuideCaseView(this);
        }
    }
}
