/*
 * Wires the quadrat compose screen's views to the fields and click handler of
 * QuadratComposeActivity. bind returns a Bindings object. Its constructor looks up each view by
 * resource id in the source, assigns the typed views to the activity's fields, and installs click
 * listeners that forward to onViewClicked. The same Bindings instance later reverses all of this
 * in unbind, so between the two calls it holds the activity and the five clickable views. unbind
 * may run only once per bind.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * Typed on T so the target may be the activity or a subclass of it.
 */
public class QuadratComposeActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.vegesearch.compose.QuadratComposeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh Bindings, and the returned Unbinder is the only handle for
    // releasing those bindings.
    return new QuadratComposeActivity$$ViewBinder.Bindings<>(target, finder, source);
  }

  /**
   * Keeps what the constructor set up so that unbind can reverse it: the target, and every view
   * that received a click listener.
   */
  protected static class Bindings<T extends com.example.cugxy.vegetationresearch2.activity.vegesearch.compose.QuadratComposeActivity> implements Unbinder {
    protected T target;

    /**
     * These five fields keep the views that got click listeners so unbind can detach each one.
     * They include the back button, which has no field on the activity.
     */
    private View viewButtonFunction;

    private View viewEtSamplesYangdi;

    private View viewIvSamplesAdd;

    private View viewIvQuadratEditNumber;

    private View viewBtnBack;

    /**
     * Runs every lookup eagerly. Each id is required, so a layout missing any of them fails here
     * with the description string naming the field or method, and the activity never works with a
     * half-bound screen.
     */
    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // Clickable views are fetched first as a plain View and then cast for the field, because the
      // same View object also gets the listener and is kept for unbind.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      viewButtonFunction = view;
      // The debouncing listener drops a repeat click that arrives before the previous click has
      // finished. Every clickable view routes to the single onViewClicked, which switches on the
      // view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvPlotNo = finder.findRequiredViewAsType(source, R.id.tv_plot_no, "field 'tvPlotNo'", TextView.class);
      target.tvPlotName = finder.findRequiredViewAsType(source, R.id.tv_plot_name, "field 'tvPlotName'", TextView.class);
      target.tvPlotVegeType = finder.findRequiredViewAsType(source, R.id.tv_plot_vege_type, "field 'tvPlotVegeType'", TextView.class);
      target.tvPlotArea = finder.findRequiredViewAsType(source, R.id.tv_plot_area, "field 'tvPlotArea'", TextView.class);
      target.tvPlotLng = finder.findRequiredViewAsType(source, R.id.tv_plot_lng, "field 'tvPlotLng'", TextView.class);
      target.tvPlotLat = finder.findRequiredViewAsType(source, R.id.tv_plot_lat, "field 'tvPlotLat'", TextView.class);
      target.tvPlotAlt = finder.findRequiredViewAsType(source, R.id.tv_plot_alt, "field 'tvPlotAlt'", TextView.class);
      target.tvPlotTopography = finder.findRequiredViewAsType(source, R.id.tv_plot_topography, "field 'tvPlotTopography'", TextView.class);
      target.tvPlotSlope = finder.findRequiredViewAsType(source, R.id.tv_plot_slope, "field 'tvPlotSlope'", TextView.class);
      target.tvPlotAspect = finder.findRequiredViewAsType(source, R.id.tv_plot_aspect, "field 'tvPlotAspect'", TextView.class);
      target.tvPlotSlopePt = finder.findRequiredViewAsType(source, R.id.tv_plot_slope_pt, "field 'tvPlotSlopePt'", TextView.class);
      target.tvPlotSoilType = finder.findRequiredViewAsType(source, R.id.tv_plot_soil_type, "field 'tvPlotSoilType'", TextView.class);
      target.tvPlotResearcherId = finder.findRequiredViewAsType(source, R.id.tv_plot_researcher_id, "field 'tvPlotResearcherId'", TextView.class);
      target.tvPlotResearcherTime = finder.findRequiredViewAsType(source, R.id.tv_plot_researcher_time, "field 'tvPlotResearcherTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.et_samples_yangdi, "field 'etSamplesYangdi' and method 'onViewClicked'");
      target.etSamplesYangdi = (EditText) finder.castView(view, R.id.et_samples_yangdi, "field 'etSamplesYangdi'");
      viewEtSamplesYangdi = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.ivSamplesList = finder.findRequiredViewAsType(source, R.id.iv_samples_list, "field 'ivSamplesList'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_samples_add, "field 'ivSamplesAdd' and method 'onViewClicked'");
      target.ivSamplesAdd = (ImageView) finder.castView(view, R.id.iv_samples_add, "field 'ivSamplesAdd'");
      viewIvSamplesAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvSampleTeamName = finder.findRequiredViewAsType(source, R.id.tv_sample_team_name, "field 'tvSampleTeamName'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_quadrat_edit_number, "field 'ivQuadratEditNumber' and method 'onViewClicked'");
      target.ivQuadratEditNumber = (ImageView) finder.castView(view, R.id.iv_quadrat_edit_number, "field 'ivQuadratEditNumber'");
      viewIvQuadratEditNumber = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvQuadratNo = finder.findRequiredViewAsType(source, R.id.tv_quadrat_no, "field 'tvQuadratNo'", TextView.class);
      // The back button is bound only for its click, so nothing is written to the activity. The
      // View is kept only so its listener can be removed later.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      viewBtnBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    /**
     * Reverses the constructor. It clears the activity's view fields so they no longer reference
     * the layout, removes the five click listeners and drops the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of clearing everything again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.tvPlotNo = null;
      target.tvPlotName = null;
      target.tvPlotVegeType = null;
      target.tvPlotArea = null;
      target.tvPlotLng = null;
      target.tvPlotLat = null;
      target.tvPlotAlt = null;
      target.tvPlotTopography = null;
      target.tvPlotSlope = null;
      target.tvPlotAspect = null;
      target.tvPlotSlopePt = null;
      target.tvPlotSoilType = null;
      target.tvPlotResearcherId = null;
      target.tvPlotResearcherTime = null;
      target.etSamplesYangdi = null;
      target.ivSamplesList = null;
      target.ivSamplesAdd = null;
      target.tvSampleTeamName = null;
      target.ivQuadratEditNumber = null;
      target.tvQuadratNo = null;

      viewButtonFunction.setOnClickListener(null);
      viewButtonFunction = null;
      viewEtSamplesYangdi.setOnClickListener(null);
      viewEtSamplesYangdi = null;
      viewIvSamplesAdd.setOnClickListener(null);
      viewIvSamplesAdd = null;
      viewIvQuadratEditNumber.setOnClickListener(null);
      viewIvQuadratEditNumber = null;
      viewBtnBack.setOnClickListener(null);
      viewBtnBack = null;

      // Nulling target marks this instance as used, so any later unbind hits the check above.
      this.target = null;
    }
  }
}
