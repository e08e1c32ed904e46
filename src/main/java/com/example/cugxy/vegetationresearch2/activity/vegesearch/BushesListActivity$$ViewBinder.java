/*
 * Connects the list screen's widgets and button clicks to a BushesListActivity instance, then
 * disconnects them again. bind only creates a ViewBinderUnbinder, and that object's constructor
 * does all the work. It looks up five required views from source and stores them in the target's
 * fields. It also attaches click listeners to the back and add buttons, and both of those
 * listeners forward to target.onViewClicked. unbind clears the same fields and listeners and may
 * run only once.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BushesListActivity$$ViewBinder<T extends BushesListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listener wiring happen in the unbinder's constructor, so a required view
        // missing from the layout makes bind itself fail.
        return new BushesListActivity$$ViewBinder.ViewBinderUnbinder<>(target, finder, source);
    }

    protected static class ViewBinderUnbinder<T extends BushesListActivity> implements Unbinder {
        protected T target;

        /**
         * The two click views are kept here and not on the target, because unbind needs them to
         * detach their listeners.
         */
        private View btnBackView;

        private View btnShrubLayerAddView;

        protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // One local variable is reused for both click targets; each is copied into its own
            // field before the variable is reassigned.
            View view;
            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
            target.rvShrubLayer = finder.findRequiredViewAsType(source, R.id.rv_shrub_layer, "field 'rvShrubLayer'", SwipeRecyclerView.class);
            target.srlShrubLayer = finder.findRequiredViewAsType(source, R.id.srl_shrub_layer, "field 'srlShrubLayer'", SmartRefreshLayout.class);
            target.rlShrubLayerAdd = finder.findRequiredViewAsType(source, R.id.rl_shrub_layer_add, "field 'rlShrubLayerAdd'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            btnBackView = view;
            // Debouncing ignores a second click that arrives before the first has been dispatched,
            // so a double tap does not finish or open the editor twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_shrub_layer_add, "method 'onViewClicked'");
            btnShrubLayerAddView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so a second call lands here and throws
            // instead of touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtTopbar = null;
            target.buttonFunction = null;
            target.rvShrubLayer = null;
            target.srlShrubLayer = null;
            target.rlShrubLayerAdd = null;

            // The listeners are removed as well as the references, so a click arriving after
            // unbind cannot reach the released activity.
            btnBackView.setOnClickListener(null);
            btnBackView = null;
            btnShrubLayerAddView.setOnClickListener(null);
            btnShrubLayerAddView = null;

            this.target = null;
        }
    }
}
