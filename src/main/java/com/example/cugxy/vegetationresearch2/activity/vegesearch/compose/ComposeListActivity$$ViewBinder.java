/*
 * Binds ComposeListActivity's views for ButterKnife. Five fields are looked up by id, and the back
 * and add buttons call the activity's onViewClicked through debouncing listeners. unbind sets
 * those fields to null, detaches both listeners and clears target, so a second call throws
 * IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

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

public class ComposeListActivity$$ViewBinder<T extends ComposeListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends ComposeListActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are held so that unbind can remove their listeners. buttonFunction is
     * bound as a field only and gets no listener here.
     */
    private View backView;

    private View addView;

    protected ViewBinderHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequiredViewAsType call throws if the id is absent from the layout or the view is
      // not of the given class, so a mismatch fails during bind.
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.srlTreeLayer = finder.findRequiredViewAsType(source, R.id.srl_tree_layer, "field 'srlTreeLayer'", SmartRefreshLayout.class);
      target.rvTreeLayer = finder.findRequiredViewAsType(source, R.id.rv_tree_layer, "field 'rvTreeLayer'", SwipeRecyclerView.class);
      target.rlTreeLayerAdd = finder.findRequiredViewAsType(source, R.id.rl_tree_layer_add, "field 'rlTreeLayerAdd'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // Tapping this button reaches the add branch of onViewClicked, which opens the editor for a
      // new record.
      view = finder.findRequiredView(source, R.id.btn_tree_layer_add, "method 'onViewClicked'");
      addView = view;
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
      // target doubles as the bound flag: it is null only after unbind has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.srlTreeLayer = null;
      target.rvTreeLayer = null;
      target.rlTreeLayerAdd = null;

      backView.setOnClickListener(null);
      backView = null;
      addView.setOnClickListener(null);
      addView = null;

      this.target = null;
    }
  }
}
