/*
 * Binds the views of the plot-entry screen to PlotInfoActivity's fields and sends clicks on five
 * views to its single onViewClicked handler. bind passes all the work to ActivityBinding. Its
 * constructor finds each view by id in the source, casts it, stores it on the target, and keeps
 * its own reference to every clickable view. unbind reverses this: it nulls the target's fields,
 * detaches the listeners and drops its own references, after which a second call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PlotInfoActivity$$ViewBinder<T extends PlotInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bind does nothing itself; the returned Unbinder is the only handle for clearing these
        // bindings later.
        return new ActivityBinding<>(target, finder, source);
    }

    /**
     * Keeps the target and the five clickable views so unbind can detach their listeners; a null
     * target marks a binding that is already cleared.
     */
    protected static class ActivityBinding<T extends PlotInfoActivity> implements Unbinder {
        protected T target;
        /**
         * The target has no field for the back button, so this reference is the only one kept for
         * that view.
         */
        private View btnBackView;
        private View buttonFunctionView;
        private View etPlotAreaView;
        private View etPlotResearchTimeView;
        private View btnPlotSaveView;

        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            // The description string names both the field and the method, so a failed required
            // lookup can say which binding needed the missing id.
            View view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
            // A view that is both a field and a click source is found once and cast separately, so
            // the same instance gets the field assignment and the listener.
            target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
            this.buttonFunctionView = view;
            // Each listener only forwards to target.onViewClicked, which chooses its action by
            // view id; the debouncing base class drops repeated clicks that arrive in quick
            // succession.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.etPlotName = finder.findRequiredViewAsType(source, R.id.et_plot_name, "field 'etPlotName'", EditText.class);
            target.etPlotNo = finder.findRequiredViewAsType(source, R.id.et_plot_no, "field 'etPlotNo'", EditText.class);
            target.etPlotVegeType = finder.findRequiredViewAsType(source, R.id.et_plot_vege_type, "field 'etPlotVegeType'", EditText.class);
            view = finder.findRequiredView(source, R.id.et_plot_area, "field 'etPlotArea' and method 'onViewClicked'");
            target.etPlotArea = (EditText) finder.castView(view, R.id.et_plot_area, "field 'etPlotArea'");
            this.etPlotAreaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.etPlotLat = finder.findRequiredViewAsType(source, R.id.et_plot_lat, "field 'etPlotLat'", EditText.class);
            target.etPlotLng = finder.findRequiredViewAsType(source, R.id.et_plot_lng, "field 'etPlotLng'", EditText.class);
            target.etPlotAlt = finder.findRequiredViewAsType(source, R.id.et_plot_alt, "field 'etPlotAlt'", EditText.class);
            target.etPlotSlope = finder.findRequiredViewAsType(source, R.id.et_plot_slope, "field 'etPlotSlope'", EditText.class);
            target.etPlotAspect = finder.findRequiredViewAsType(source, R.id.et_plot_aspect, "field 'etPlotAspect'", EditText.class);
            target.etPlotTopography = finder.findRequiredViewAsType(source, R.id.et_plot_topography, "field 'etPlotTopography'", EditText.class);
            target.etPlotSlopePt = finder.findRequiredViewAsType(source, R.id.et_plot_slope_pt, "field 'etPlotSlopePt'", EditText.class);
            target.etPlotSoilType = finder.findRequiredViewAsType(source, R.id.et_plot_soil_type, "field 'etPlotSoilType'", EditText.class);
            target.etPlotResearcher = finder.findRequiredViewAsType(source, R.id.et_plot_researcher, "field 'etPlotResearcher'", EditText.class);
            view = finder.findRequiredView(source, R.id.et_plot_research_time, "field 'etPlotResearchTime' and method 'onViewClicked'");
            target.etPlotResearchTime = (EditText) finder.castView(view, R.id.et_plot_research_time, "field 'etPlotResearchTime'");
            this.etPlotResearchTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_plot_save, "field 'btnPlotSave' and method 'onViewClicked'");
            target.btnPlotSave = (Button) finder.castView(view, R.id.btn_plot_save, "field 'btnPlotSave'");
            this.btnPlotSaveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // Only a click listener is attached here, because the activity declares no field for
            // this view.
            view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            this.btnBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T t = this.target;
            // A second unbind throws instead of passing silently, because target is nulled at the
            // end of the first call.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            // Once these are cleared, any activity code that still reads these fields sees null.
            t.txtTopbar = null;
            t.buttonFunction = null;
            t.etPlotName = null;
            t.etPlotNo = null;
            t.etPlotVegeType = null;
            t.etPlotArea = null;
            t.etPlotLat = null;
            t.etPlotLng = null;
            t.etPlotAlt = null;
            t.etPlotSlope = null;
            t.etPlotAspect = null;
            t.etPlotTopography = null;
            t.etPlotSlopePt = null;
            t.etPlotSoilType = null;
            t.etPlotResearcher = null;
            t.etPlotResearchTime = null;
            t.btnPlotSave = null;
            // Listeners are removed before the references are dropped, so the views stop holding
            // the anonymous listeners, which capture target.
            this.buttonFunctionView.setOnClickListener(null);
            this.buttonFunctionView = null;
            this.etPlotAreaView.setOnClickListener(null);
            this.etPlotAreaView = null;
            this.etPlotResearchTimeView.setOnClickListener(null);
            this.etPlotResearchTimeView = null;
            this.btnPlotSaveView.setOnClickListener(null);
            this.btnPlotSaveView = null;
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
            // Cleared last because this is the flag checked at the top.
            this.target = null;
        }
    }
}
