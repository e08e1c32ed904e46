/*
 * Binds the grass list screen's view fields and click handlers by looking up each view by id
 * through a Finder, and clears them again on unbind. bind creates a binding object whose
 * constructor assigns five fields on the target and attaches debouncing listeners to three views,
 * and all three forward to the target's onViewClicked. unbind may be called once only: it nulls
 * the stored target at the end, so a second call finds nothing and throws.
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

public class GrassListActivity$$ViewBinder<T extends GrassListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GrassListActivityBinding<>(target, finder, source);
  }

  protected static class GrassListActivityBinding<T extends GrassListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener later; backView and addButtonView serve the same
     * purpose.
     */
    private View buttonFunctionView;

    private View backView;

    private View addButtonView;

    protected GrassListActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // One lookup serves both the field and the click handler, which is why the error message
      // names both.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rvGrassLayer = finder.findRequiredViewAsType(source, R.id.rv_grass_layer, "field 'rvGrassLayer'", SwipeRecyclerView.class);
      target.srlGrassLayer = finder.findRequiredViewAsType(source, R.id.srl_grass_layer, "field 'srlGrassLayer'", SmartRefreshLayout.class);
      target.rlGrassLayerAdd = finder.findRequiredViewAsType(source, R.id.rl_grass_layer_add, "field 'rlGrassLayerAdd'", RelativeLayout.class);
      // btn_back has no field on the target, only a click handler, so this binding holds the only
      // reference to its view.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_grass_layer_add, "method 'onViewClicked'");
      addButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so this check turns a repeated unbind into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.rvGrassLayer = null;
      target.srlGrassLayer = null;
      target.rlGrassLayerAdd = null;

      // Listeners are removed from the retained views so the views no longer reach the target
      // through them.
      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      backView.setOnClickListener(null);
      backView = null;
      addButtonView.setOnClickListener(null);
      addButtonView = null;

      this.target = null;
    }
  }
}
