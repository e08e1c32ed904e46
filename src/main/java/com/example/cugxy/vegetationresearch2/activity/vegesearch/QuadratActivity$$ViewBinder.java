/*
 * Connects a QuadratActivity to the views of its layout and later disconnects it. bind hands off
 * to QuadratActivityBinding. Its constructor looks up every view by resource id in source, stores
 * each view in the matching activity field, and gives eight of them a click listener that forwards
 * to target.onViewClicked. unbind reverses this: it nulls the activity's view fields, detaches
 * those listeners and drops the target. A binding is therefore created once and cleared at most
 * once.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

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
 * Implements Butter Knife's ViewBinder for QuadratActivity and its subclasses, so one binder
 * serves any T that keeps the same view fields and onViewClicked method.
 */
public class QuadratActivity$$ViewBinder<T extends QuadratActivity> implements ViewBinder<T> {
  /**
   * Does no lookups itself; the returned Unbinder is the binding, and its constructor does all
   * lookups at once, so the layout must already be set on source when this runs.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new QuadratActivity$$ViewBinder.QuadratActivityBinding<>(target, finder, source);
  }

  /**
   * Keeps the target and each clickable view, so that unbind can still reach the views after it
   * has nulled the activity's fields.
   */
  protected static class QuadratActivityBinding<T extends QuadratActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value here as a second call.
     */
    protected T target;

    /**
     * These eight fields keep the clickable views apart from the activity's fields. unbind nulls
     * the activity fields first and still has to remove the listeners afterwards, and viewBack has
     * no activity field at all.
     */
    private View viewButtonFunction;

    private View viewSamplesYangdi;

    private View viewEditArbors;

    private View viewEditBushes;

    private View viewEditGrass;

    private View viewSamplesAdd;

    private View viewEditNumber;

    private View viewBack;

    /**
     * Lookups run in layout order. findRequiredView and findRequiredViewAsType throw when an id is
     * missing, and the quoted description names the field or method in the message, so a layout
     * change that drops one of these ids fails here rather than later with a null field.
     */
    protected QuadratActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view: the view is fetched untyped once, cast into the activity
      // field, then kept here and given a listener.
      View view;
      // Display-only views are looked up and cast in one call; they get no listener and are only
      // nulled in unbind.
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // Clickable views are fetched untyped and cast separately, because the same untyped view is
      // also needed for setOnClickListener.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      viewButtonFunction = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
      // handled, so a double tap opens one dialog or screen, not two. All eight listeners call the
      // same onViewClicked, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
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
      target.tvTreeHeight = finder.findRequiredViewAsType(source, R.id.tv_tree_height, "field 'tvTreeHeight'", TextView.class);
      target.tvShrubHeight = finder.findRequiredViewAsType(source, R.id.tv_shrub_height, "field 'tvShrubHeight'", TextView.class);
      target.tvGrassHeight = finder.findRequiredViewAsType(source, R.id.tv_grass_height, "field 'tvGrassHeight'", TextView.class);
      target.tvGrassCoverage = finder.findRequiredViewAsType(source, R.id.tv_grass_coverage, "field 'tvGrassCoverage'", TextView.class);
      // The plot field is an EditText but acts as a button: a click on it opens the plot picker.
      view = finder.findRequiredView(source, R.id.et_samples_yangdi, "field 'etSamplesYangdi' and method 'onViewClicked'");
      target.etSamplesYangdi = (EditText) finder.castView(view, R.id.et_samples_yangdi, "field 'etSamplesYangdi'");
      viewSamplesYangdi = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvTreeDbh = finder.findRequiredViewAsType(source, R.id.tv_tree_dbh, "field 'tvTreeDbh'", TextView.class);
      target.tvShrubBaseDiameter = finder.findRequiredViewAsType(source, R.id.tv_shrub_base_diameter, "field 'tvShrubBaseDiameter'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_quadrat_edit_arbors, "field 'ivQuadratEditArbors' and method 'onViewClicked'");
      target.ivQuadratEditArbors = (ImageView) finder.castView(view, R.id.iv_quadrat_edit_arbors, "field 'ivQuadratEditArbors'");
      viewEditArbors = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_quadrat_edit_bushes, "field 'ivQuadratEditBushes' and method 'onViewClicked'");
      target.ivQuadratEditBushes = (ImageView) finder.castView(view, R.id.iv_quadrat_edit_bushes, "field 'ivQuadratEditBushes'");
      viewEditBushes = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_quadrat_edit_grass, "field 'ivQuadratEditGrass' and method 'onViewClicked'");
      target.ivQuadratEditGrass = (ImageView) finder.castView(view, R.id.iv_quadrat_edit_grass, "field 'ivQuadratEditGrass'");
      viewEditGrass = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // ivSamplesList is bound only so its visibility can be changed; it gets no listener.
      target.ivSamplesList = finder.findRequiredViewAsType(source, R.id.iv_samples_list, "field 'ivSamplesList'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_samples_add, "field 'ivSamplesAdd' and method 'onViewClicked'");
      target.ivSamplesAdd = (ImageView) finder.castView(view, R.id.iv_samples_add, "field 'ivSamplesAdd'");
      viewSamplesAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvTreeArea = finder.findRequiredViewAsType(source, R.id.tv_tree_area, "field 'tvTreeArea'", TextView.class);
      target.tvTreeOverlap = finder.findRequiredViewAsType(source, R.id.tv_tree_overlap, "field 'tvTreeOverlap'", TextView.class);
      target.tvShrubArea = finder.findRequiredViewAsType(source, R.id.tv_shrub_area, "field 'tvShrubArea'", TextView.class);
      target.tvShrubOverlap = finder.findRequiredViewAsType(source, R.id.tv_shrub_overlap, "field 'tvShrubOverlap'", TextView.class);
      target.tvGrassArea = finder.findRequiredViewAsType(source, R.id.tv_grass_area, "field 'tvGrassArea'", TextView.class);
      target.tvSampleTeamName = finder.findRequiredViewAsType(source, R.id.tv_sample_team_name, "field 'tvSampleTeamName'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_quadrat_edit_number, "field 'ivQuadratEditNumber' and method 'onViewClicked'");
      target.ivQuadratEditNumber = (ImageView) finder.castView(view, R.id.iv_quadrat_edit_number, "field 'ivQuadratEditNumber'");
      viewEditNumber = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvQuadratNo = finder.findRequiredViewAsType(source, R.id.tv_quadrat_no, "field 'tvQuadratNo'", TextView.class);
      // The back button is bound only for its click and has no activity field, so it is kept in
      // viewBack alone and does not appear among the field null-outs in unbind.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    /**
     * Must run at most once per binding.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // On a second call target is already null, so this throws IllegalStateException instead of
      // calling methods on the already-nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field assigned in the constructor, so the activity holds no view references
      // after unbinding.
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
      target.tvTreeHeight = null;
      target.tvShrubHeight = null;
      target.tvGrassHeight = null;
      target.tvGrassCoverage = null;
      target.etSamplesYangdi = null;
      target.tvTreeDbh = null;
      target.tvShrubBaseDiameter = null;
      target.ivQuadratEditArbors = null;
      target.ivQuadratEditBushes = null;
      target.ivQuadratEditGrass = null;
      target.ivSamplesList = null;
      target.ivSamplesAdd = null;
      target.tvTreeArea = null;
      target.tvTreeOverlap = null;
      target.tvShrubArea = null;
      target.tvShrubOverlap = null;
      target.tvGrassArea = null;
      target.tvSampleTeamName = null;
      target.ivQuadratEditNumber = null;
      target.tvQuadratNo = null;

      // Removing each listener releases the anonymous listener, which captures target, before the
      // stored view reference is dropped.
      viewButtonFunction.setOnClickListener(null);
      viewButtonFunction = null;
      viewSamplesYangdi.setOnClickListener(null);
      viewSamplesYangdi = null;
      viewEditArbors.setOnClickListener(null);
      viewEditArbors = null;
      viewEditBushes.setOnClickListener(null);
      viewEditBushes = null;
      viewEditGrass.setOnClickListener(null);
      viewEditGrass = null;
      viewSamplesAdd.setOnClickListener(null);
      viewSamplesAdd = null;
      viewEditNumber.setOnClickListener(null);
      viewEditNumber = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      // Cleared last, so the null check at the top catches any repeated call.
      this.target = null;
    }
  }
}
