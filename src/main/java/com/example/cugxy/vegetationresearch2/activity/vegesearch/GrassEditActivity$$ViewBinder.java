/*
 * Connects GrassEditActivity's annotated fields to the views in its inflated layout and routes
 * three buttons' clicks to its onViewClicked handler. bind creates a Binding, whose constructor
 * does all the lookups and listener wiring at once. Binding keeps the target and the three
 * clickable views so that unbind can later clear both the activity's fields and the listeners.
 * Calls must go bind, then at most one unbind.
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

public class GrassEditActivity$$ViewBinder<T extends GrassEditActivity> implements ViewBinder<T> {
   @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Binding is the Unbinder the caller holds; binding happens entirely inside its
    // constructor.
    return new Binding<T>(target, finder, source);
  }

  /**
   * Holds the activity and each view given a listener, so unbind can detach the listeners without
   * searching the layout again.
   */
  protected static class Binding<T extends GrassEditActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the activity field buttonFunction points
     * to the same view after the cast.
     */
    private View buttonFunctionView;
    private View btnBackView;
    private View btnSaveView;

    /**
     * Each findRequired call fails with the quoted description if its id is missing from source,
     * so every listed view must exist in the inflated layout before binding.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.etQuadratNo = finder.findRequiredViewAsType(source, R.id.et_quadrat_no, "field 'etQuadratNo'", EditText.class);
      target.etGrassNo = finder.findRequiredViewAsType(source, R.id.et_grass_no, "field 'etGrassNo'", EditText.class);
      target.etGrassName = finder.findRequiredViewAsType(source, R.id.et_grass_name, "field 'etGrassName'", EditText.class);
      target.etGrassLatinName = finder.findRequiredViewAsType(source, R.id.et_grass_latin_name, "field 'etGrassLatinName'", EditText.class);
      target.etGrassNum = finder.findRequiredViewAsType(source, R.id.et_grass_num, "field 'etGrassNum'", EditText.class);
      target.etGrassHeight = finder.findRequiredViewAsType(source, R.id.et_grass_height, "field 'etGrassHeight'", EditText.class);
      target.etGrassCoverage = finder.findRequiredViewAsType(source, R.id.et_grass_coverage, "field 'etGrassCoverage'", EditText.class);
      target.etGrassBiomass = finder.findRequiredViewAsType(source, R.id.et_grass_biomass, "field 'etGrassBiomass'", EditText.class);
      target.etGrassRemark = finder.findRequiredViewAsType(source, R.id.et_grass_remark, "field 'etGrassRemark'", EditText.class);
      // buttonFunction is both a field and a click target, so the plain view is found once, cast
      // for the field, and reused for the listener.
      View view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // DebouncingOnClickListener drops a click that arrives too soon after another, so quick
      // repeated taps reach onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      // The back and save buttons have no activity field; they are looked up only to attach
      // listeners, and all three share the one handler.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      btnBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_grass_layer_save, "method 'onViewClicked'");
      btnSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }

    /**
     * After this the activity's view fields are null, so it must not touch them, and calling
     * unbind a second time throws.
     */
    @Override public void unbind() {
      T target = this.target;
      // A null target marks a Binding that was already unbound, which is how a repeated call is
      // caught.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.etQuadratNo = null;
      target.etGrassNo = null;
      target.etGrassName = null;
      target.etGrassLatinName = null;
      target.etGrassNum = null;
      target.etGrassHeight = null;
      target.etGrassCoverage = null;
      target.etGrassBiomass = null;
      target.etGrassRemark = null;
      target.buttonFunction = null;

      // Removing the listeners drops the anonymous classes' captured reference to the activity
      // held by the views.
      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      btnSaveView.setOnClickListener(null);
      btnSaveView = null;

      // Clearing target last makes any later unbind hit the already-cleared check.
      this.target = null;
    }
  }
}
