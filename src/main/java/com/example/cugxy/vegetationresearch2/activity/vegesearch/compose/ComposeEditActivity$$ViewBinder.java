/*
 * Binds ComposeEditActivity's views by id for ButterKnife. The holder looks up three fields and
 * hooks three buttons to the activity's onViewClicked, and unbind reverses all of it. Each click
 * listener is a DebouncingOnClickListener, so rapid repeated clicks reach the handler once. The
 * holder keeps the clicked views so that unbind can detach their listeners after it clears the
 * activity's own fields.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch.compose;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ComposeEditActivity$$ViewBinder<T extends ComposeEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends ComposeEditActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener; the same view is also stored in the activity's
     * buttonFunction field.
     */
    private View buttonFunctionView;

    private View backView;

    private View saveView;

    protected ViewBinderHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // findRequiredView throws if the id is absent from the layout, so a layout without any of
      // these ids fails at bind time rather than on first use.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.rvComposeEdit = finder.findRequiredViewAsType(source, R.id.rv_compose_edit, "field 'rvComposeEdit'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_tree_layer_save, "method 'onViewClicked'");
      saveView = view;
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
      // A second unbind call fails here, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.rvComposeEdit = null;

      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      backView.setOnClickListener(null);
      backView = null;
      saveView.setOnClickListener(null);
      saveView = null;

      this.target = null;
    }
  }
}
