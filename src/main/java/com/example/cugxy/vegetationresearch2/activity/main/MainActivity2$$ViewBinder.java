/*
 * Binds MainActivity2's views through ButterKnife. bind creates a MainActivity2Binder, whose
 * constructor looks up each required id in source, writes the typed views into the target's fields
 * and attaches debouncing click listeners that all forward to target.onViewClicked. The binder
 * keeps the target and every view that got a listener, so unbind can null the fields, detach the
 * listeners and then drop the target. Each binder supports one unbind after its bind.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.xuexiang.xui.widget.banner.recycler.BannerLayout;

/**
 * ButterKnife binder for MainActivity2. bind returns the Unbinder that owns the listeners until
 * unbind.
 */
public class MainActivity2$$ViewBinder<T extends MainActivity2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // A new binder is made for each call, so each bind gets its own Unbinder and state.
        return new MainActivity2Binder<>(target, finder, source);
    }

    protected static class MainActivity2Binder<T extends MainActivity2> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind uses it as its already-cleared flag.
         */
        protected T target;

        /**
         * Five views are kept in these fields (clear, next, previous, survey and team), exactly
         * the ones given a click listener, so unbind can detach each one.
         */
        private View btnAreaClearView;

        private View btnAreaNextView;

        private View btnAreaPreviousView;

        private View btnVegeSearchView;

        private View btnVegeTeamView;

        /**
         * findRequiredView throws when an id is missing from the layout. The description string is
         * used in that error message.
         */
        protected MainActivity2Binder(final T target, Finder finder, Object source) {
            this.target = target;

            // One local is reused for each clickable view. Views without a listener go straight
            // from findRequiredViewAsType into their field.
            View view;
            // findRequiredViewAsType also checks the view's class and fails with the description
            // string if the layout holds another type.
            target.blInfoHorizontal = finder.findRequiredViewAsType(source, R.id.bl_info_horizontal, "field 'blInfoHorizontal'", BannerLayout.class);
            target.bottomSheet = finder.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
            // The view is found once as a plain View, so the same instance gets the listener;
            // castView then types it for the field.
            view = finder.findRequiredView(source, R.id.btn_area_clear, "field 'btnAreaClear' and method 'onViewClicked'");
            target.btnAreaClear = finder.castView(view, R.id.btn_area_clear, "field 'btnAreaClear'");
            this.btnAreaClearView = view;
            // DebouncingOnClickListener ignores further clicks until the main thread has run once
            // more, so a double tap cannot run the same action twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // All five listeners call the same onViewClicked and pass the clicked view,
                    // the only value that tells the buttons apart in that call.
                    target.onViewClicked(v);
                }
            });
            // Same find, cast, keep and listen pattern as the clear button.
            view = finder.findRequiredView(source, R.id.btn_area_next, "field 'btnAreaNext' and method 'onViewClicked'");
            target.btnAreaNext = finder.castView(view, R.id.btn_area_next, "field 'btnAreaNext'");
            this.btnAreaNextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_area_previous, "field 'btnAreaPrevious' and method 'onViewClicked'");
            target.btnAreaPrevious = finder.castView(view, R.id.btn_area_previous, "field 'btnAreaPrevious'");
            this.btnAreaPreviousView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // These four views take no clicks, so no reference is kept for them here; unbind only
            // nulls their target fields.
            target.llToolsAreaBottom = finder.findRequiredViewAsType(source, R.id.ll_tools_area_bottom, "field 'llToolsAreaBottom'", LinearLayout.class);
            target.rlToolsAreaCalc = finder.findRequiredViewAsType(source, R.id.rl_tools_area_calc, "field 'rlToolsAreaCalc'", RelativeLayout.class);
            target.tvAreaResult = finder.findRequiredViewAsType(source, R.id.tv_area_result, "field 'tvAreaResult'", TextView.class);
            target.tvToolsRangingInfo = finder.findRequiredViewAsType(source, R.id.tv_tools_ranging_info, "field 'tvToolsRangingInfo'", TextView.class);
            // The survey and team buttons have no field. The view is kept only so unbind can
            // detach its listener.
            view = finder.findRequiredView(source, R.id.btn_vege_search, "method 'onViewClicked'");
            this.btnVegeSearchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_vege_team, "method 'onViewClicked'");
            this.btnVegeTeamView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        /**
         * A second call throws because target is already null. Clearing the fields and listeners
         * drops every reference between the activity and its views.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls the nine target fields the constructor set. A field added to the constructor
            // must also be cleared here, or the activity keeps that view after unbind.
            target.blInfoHorizontal = null;
            target.bottomSheet = null;
            target.btnAreaClear = null;
            target.btnAreaNext = null;
            target.btnAreaPrevious = null;
            target.llToolsAreaBottom = null;
            target.rlToolsAreaCalc = null;
            target.tvAreaResult = null;
            target.tvToolsRangingInfo = null;

            // Each listener captures target, so a view still holding its listener would keep
            // calling into the activity; listeners are detached before the views are dropped.
            this.btnAreaClearView.setOnClickListener(null);
            this.btnAreaClearView = null;
            this.btnAreaNextView.setOnClickListener(null);
            this.btnAreaNextView = null;
            this.btnAreaPreviousView.setOnClickListener(null);
            this.btnAreaPreviousView = null;
            this.btnVegeSearchView.setOnClickListener(null);
            this.btnVegeSearchView = null;
            this.btnVegeTeamView.setOnClickListener(null);
            this.btnVegeTeamView = null;

            // Cleared last because this field is what the guard above checks.
            this.target = null;
        }
    }
}
