/*
 * Binds the shrub edit screen's views and click handlers from a Finder source. The constructor
 * looks up each required view by id, stores it in the target's package-visible fields and attaches
 * debounced click listeners that all forward to target.onViewClicked. The binding keeps its own
 * references to the three clickable views so that unbind can detach their listeners. unbind
 * releases everything once, nulling the target's fields and these references; after that, target
 * is null.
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

public class BushesEditActivity$$ViewBinder<T extends BushesEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new binding, and the caller keeps the returned Unbinder to release the
    // views later.
    return new ActivityBinding<>(target, finder, source);
  }

  protected static class ActivityBinding<T extends BushesEditActivity> implements Unbinder {
    protected T target;

    /**
     * These three fields are kept only so unbind can clear their listeners; the back and save
     * buttons have no field on the target, so these are the binding's only references to them.
     */
    private View buttonFunctionView;

    private View backView;

    private View saveView;

    protected ActivityBinding(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // One lookup serves both the field and the listener, so the same View is cast, stored and
      // wired.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // All three listeners call the same onViewClicked, which tells the buttons apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.etQuadratNo = finder.findRequiredViewAsType(source, R.id.et_quadrat_no, "field 'etQuadratNo'", EditText.class);
      target.etShrubNo = finder.findRequiredViewAsType(source, R.id.et_shrub_no, "field 'etShrubNo'", EditText.class);
      target.etShrubName = finder.findRequiredViewAsType(source, R.id.et_shrub_name, "field 'etShrubName'", EditText.class);
      target.etShrubLatinName = finder.findRequiredViewAsType(source, R.id.et_shrub_latin_name, "field 'etShrubLatinName'", EditText.class);
      target.etShrubXiongjing = finder.findRequiredViewAsType(source, R.id.et_shrub_xiongjing, "field 'etShrubXiongjing'", EditText.class);
      target.etShrubHeight = finder.findRequiredViewAsType(source, R.id.et_shrub_height, "field 'etShrubHeight'", EditText.class);
      target.etShrubRemark = finder.findRequiredViewAsType(source, R.id.et_shrub_remark, "field 'etShrubRemark'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_shrub_layer_save, "method 'onViewClicked'");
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
      // target doubles as a bound flag: it is null after the first unbind, so a second call fails
      // here before touching the nulled views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.etQuadratNo = null;
      target.etShrubNo = null;
      target.etShrubName = null;
      target.etShrubLatinName = null;
      target.etShrubXiongjing = null;
      target.etShrubHeight = null;
      target.etShrubRemark = null;

      // Removing the listeners drops the anonymous classes, which capture target, from the views.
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
