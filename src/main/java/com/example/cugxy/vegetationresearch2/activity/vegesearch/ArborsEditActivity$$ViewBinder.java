/*
 * Binds the tree edit form's views to the activity. The constructor looks up the title text, the
 * function button, the seven input fields and the back and save buttons by id, and writes the
 * views into the activity's fields. Clicks on the function, back and save buttons all go to the
 * activity's single onViewClicked. Those three click-bound views are kept so unbind can remove
 * their listeners. unbind then clears every field it set and drops the target, after which a
 * repeat unbind throws.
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

public class ArborsEditActivity$$ViewBinder<T extends ArborsEditActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Lookups and listener wiring happen in the binding's constructor, so a missing required view
    // fails here, at bind time.
    return new ArborsEditViewBinding<>(target, finder, source);
  }

  protected static class ArborsEditViewBinding<T extends ArborsEditActivity> implements Unbinder {
    protected T target;

    /**
     * Only views with click listeners get a reference here; plain field bindings are reached
     * through the target when unbinding.
     */
    private View buttonFunctionView;

    private View backView;

    private View saveView;

    protected ArborsEditViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // Each listener is a debouncing one, so a rapid second tap on a bound button is dropped
      // instead of calling onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.etQuadratNo = finder.findRequiredViewAsType(source, R.id.et_quadrat_no, "field 'etQuadratNo'", EditText.class);
      target.etTreeNo = finder.findRequiredViewAsType(source, R.id.et_tree_no, "field 'etTreeNo'", EditText.class);
      target.etTreeName = finder.findRequiredViewAsType(source, R.id.et_tree_name, "field 'etTreeName'", EditText.class);
      target.etTreeLatinName = finder.findRequiredViewAsType(source, R.id.et_tree_latin_name, "field 'etTreeLatinName'", EditText.class);
      target.etTreeXiongjing = finder.findRequiredViewAsType(source, R.id.et_tree_xiongjing, "field 'etTreeXiongjing'", EditText.class);
      target.etTreeHeight = finder.findRequiredViewAsType(source, R.id.et_tree_height, "field 'etTreeHeight'", EditText.class);
      target.etTreeRemark = finder.findRequiredViewAsType(source, R.id.et_tree_remark, "field 'etTreeRemark'", EditText.class);
      // The back and save buttons are bound for clicks only; the activity has no field for them.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_tree_layer_save, "method 'onViewClicked'");
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.etQuadratNo = null;
      target.etTreeNo = null;
      target.etTreeName = null;
      target.etTreeLatinName = null;
      target.etTreeXiongjing = null;
      target.etTreeHeight = null;
      target.etTreeRemark = null;

      // Listeners are removed before the references are nulled, so the views no longer call back
      // into the activity once it is unbound.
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
