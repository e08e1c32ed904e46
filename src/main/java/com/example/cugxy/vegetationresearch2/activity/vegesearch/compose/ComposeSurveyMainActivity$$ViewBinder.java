/*
 * Connects the survey screen's view fields and click handlers to its inflated layout, and later
 * releases them. bind creates an ActivityUnbinder. Its constructor looks up each required view by
 * id through the Finder, writes it into the activity's package-private fields, and attaches
 * listeners that send clicks from four views to the activity's single onClick. The unbinder keeps
 * those four views so that unbind can detach their listeners, then nulls every field it set and
 * its own activity reference, so a second unbind call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ComposeSurveyMainActivity$$ViewBinder<T extends ComposeSurveyMainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call makes a new unbinder, and every lookup runs at once in its constructor, so the
        // layout must already be inflated into the source when bind is called.
        return new ActivityUnbinder<>(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends ComposeSurveyMainActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind treats null here as proof of an earlier
         * call.
         */
        protected T activity;

        /**
         * The clickable views are held here because the activity has no field for the back,
         * quadrat-row and save views, and its buttonFunction field is nulled before the listeners
         * are removed, so unbind could not reach them otherwise.
         */
        private View buttonFunctionView;
        private View backView;
        private View quadratView;
        private View saveView;

        protected ActivityUnbinder(final T activity, Finder finder, Object object) {
            this.activity = activity;

            // findRequiredView lookups fail when the id is absent from the layout; the quoted text
            // names the field or method in that error.
            activity.txtTopbar = finder.findRequiredViewAsType(object, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            // buttonFunction is both a field and a click target, so it is found once as a plain
            // View, then cast to the field's type, and the same view instance gets the listener.
            View view = finder.findRequiredView(object, R.id.buttonFunction, "field 'buttonFunction' and method 'onClick'");
            activity.buttonFunction = finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
            buttonFunctionView = view;
            // DebouncingOnClickListener ignores further clicks until the current one has been
            // handled, so a fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onClick(view);
                }
            });

            activity.ivNoPic = finder.findRequiredViewAsType(object, R.id.iv_no_pic, "field 'ivNoPic'", ImageView.class);
            activity.rvSurveyImages = finder.findRequiredViewAsType(object, R.id.rv_survey_images, "field 'rvSurveyImages'", RecyclerView.class);
            activity.rvSurveyQuadrat = finder.findRequiredViewAsType(object, R.id.rv_survey_quadrat, "field 'rvSurveyQuadrat'", RecyclerView.class);
            activity.rlSurveySave = finder.findRequiredViewAsType(object, R.id.rl_survey_save, "field 'rlSurveySave'", RelativeLayout.class);
            activity.tvSearchPlotNo = finder.findRequiredViewAsType(object, R.id.tv_search_plot_no, "field 'tvSearchPlotNo'", TextView.class);
            activity.tvSearchArea = finder.findRequiredViewAsType(object, R.id.tv_search_area, "field 'tvSearchArea'", TextView.class);
            activity.tvSearchTime = finder.findRequiredViewAsType(object, R.id.tv_search_time, "field 'tvSearchTime'", TextView.class);
            activity.tvSearchResearcher = finder.findRequiredViewAsType(object, R.id.tv_search_researcher, "field 'tvSearchResearcher'", TextView.class);

            // These three views have no activity field; only the listener ties them to the
            // activity.
            backView = finder.findRequiredView(object, R.id.btn_back, "method 'onClick'");
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onClick(view);
                }
            });

            quadratView = finder.findRequiredView(object, R.id.rl_survey_qunluo, "method 'onClick'");
            quadratView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onClick(view);
                }
            });

            saveView = finder.findRequiredView(object, R.id.btn_search_save, "method 'onClick'");
            saveView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    activity.onClick(view);
                }
            });

        }

        @Override
        public void unbind() {
            T activity = this.activity;
            // Guards against double unbinding, since the view fields below would already be null
            // and setOnClickListener would throw.
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            activity.txtTopbar = null;
            activity.buttonFunction = null;
            activity.ivNoPic = null;
            activity.rvSurveyImages = null;
            activity.rvSurveyQuadrat = null;
            activity.rlSurveySave = null;
            activity.tvSearchPlotNo = null;
            activity.tvSearchArea = null;
            activity.tvSearchTime = null;
            activity.tvSearchResearcher = null;


            // Removing the anonymous listeners drops the view tree's references to the captured
            // activity.
            buttonFunctionView.setOnClickListener(null);
            buttonFunctionView = null;
            backView.setOnClickListener(null);
            backView = null;
            quadratView.setOnClickListener(null);
            quadratView = null;
            saveView.setOnClickListener(null);
            saveView = null;

            this.activity = null;
        }
    }
}
