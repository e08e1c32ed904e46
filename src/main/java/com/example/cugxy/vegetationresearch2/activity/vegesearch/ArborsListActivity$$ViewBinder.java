/*
 * Binds the views of ArborsListActivity's layout to its fields and click handler, and undoes that
 * binding on unbind. bind returns an ArborsListBinding whose constructor looks up five required
 * views by id and stores them on the target. It then attaches debounced click listeners to the
 * back and add buttons, and both forward to onViewClicked. The binding keeps the target and the
 * two clickable views so that unbind can null the fields, detach the listeners and mark itself
 * cleared. A second unbind throws.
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

public class ArborsListActivity$$ViewBinder<T extends ArborsListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ArborsListActivity$$ViewBinder.ArborsListBinding<>(target, finder, source);
  }

  /**
   * Lives for one binding. target becomes null once unbound, and that is what the guard in unbind
   * checks.
   */
  protected static class ArborsListBinding<T extends ArborsListActivity> implements Unbinder {
    protected T target;

    private View viewBtnBack;

    private View viewBtnTreeLayerAdd;

    protected ArborsListBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.srlTreeLayer = finder.findRequiredViewAsType(source, R.id.srl_tree_layer, "field 'srlTreeLayer'", SmartRefreshLayout.class);
      target.rvTreeLayer = finder.findRequiredViewAsType(source, R.id.rv_tree_layer, "field 'rvTreeLayer'", SwipeRecyclerView.class);
      target.rlTreeLayerAdd = finder.findRequiredViewAsType(source, R.id.rl_tree_layer_add, "field 'rlTreeLayerAdd'", RelativeLayout.class);
      // The description string names what needed this view, for the error raised if the id is not
      // found in source.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      viewBtnBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_tree_layer_add, "method 'onViewClicked'");
      viewBtnTreeLayerAdd = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.srlTreeLayer = null;
      target.rvTreeLayer = null;
      target.rlTreeLayerAdd = null;

      // Listeners are removed before the view references are dropped, so the buttons no longer
      // keep the target reachable through the listener objects.
      viewBtnBack.setOnClickListener(null);
      viewBtnBack = null;
      viewBtnTreeLayerAdd.setOnClickListener(null);
      viewBtnTreeLayerAdd = null;

      this.target = null;
    }
  }
}
