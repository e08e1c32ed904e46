/*
 * Binds the expert-info screen's views to ExpertInfoActivity and sends clicks on its cancel,
 * modify and back buttons to the activity's onClick. bind builds an InnerUnbinder. Its constructor
 * looks up each view by id in source, stores twelve of them in target's fields and keeps the three
 * clickable views so unbind can detach their listeners. unbind reverses this once; after it,
 * target is null and another call throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * target's fields are written directly, so the activity declares them public or package-private
 * within this package.
 */
public class ExpertInfoActivity$$ViewBinder<T extends ExpertInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ExpertInfoActivity> implements Unbinder {
    protected T target;

    private View cancelView;

    private View modifyView;

    /**
     * The activity keeps no field for the toolbar back button, so this reference is the only way
     * unbind can reach it.
     */
    private View backView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws when the id is missing or the view is not of the given
      // class, and its message includes the description string.
      target.bgRelativeLayout = finder.findRequiredViewAsType(source, R.id.zhuanjia_bg, "field 'bgRelativeLayout'", RelativeLayout.class);
      target.provinceTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_province, "field 'provinceTextView'", TextView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_name, "field 'nameTextView'", TextView.class);
      target.companyTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_company, "field 'companyTextView'", TextView.class);
      target.emailTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_email, "field 'emailTextView'", TextView.class);
      target.phoneTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_phone, "field 'phoneTextView'", TextView.class);
      target.expertTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_fuzeren, "field 'expertTextView'", TextView.class);
      // The cancel button is both a field and a click source, so it is looked up once, cast for
      // the field and kept in cancelView.
      view = finder.findRequiredView(source, R.id.zhuanjia_cancel, "field 'expertCancel' and method 'onClick'");
      target.expertCancel = finder.castView(view, R.id.zhuanjia_cancel, "field 'expertCancel'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.applyStatus = finder.findRequiredViewAsType(source, R.id.zhuanjia_status, "field 'applyStatus'", TextView.class);
      target.rlApplyCancel = finder.findRequiredViewAsType(source, R.id.rl_apply_cancel, "field 'rlApplyCancel'", RelativeLayout.class);
      target.rlApplyEdit = finder.findRequiredViewAsType(source, R.id.rl_apply_edit, "field 'rlApplyEdit'", RelativeLayout.class);
      // The modify button follows the same pattern as cancel, with its view kept in modifyView.
      view = finder.findRequiredView(source, R.id.zhuanjia_modify, "field 'btnModify' and method 'onClick'");
      target.btnModify = finder.castView(view, R.id.zhuanjia_modify, "field 'btnModify'");
      modifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Only a listener is attached here; no target field is set for the back button.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bgRelativeLayout = null;
      target.provinceTextView = null;
      target.nameTextView = null;
      target.companyTextView = null;
      target.emailTextView = null;
      target.phoneTextView = null;
      target.expertTextView = null;
      target.expertCancel = null;
      target.applyStatus = null;
      target.rlApplyCancel = null;
      target.rlApplyEdit = null;
      target.btnModify = null;

      // All three listeners are removed, including the back button's, which has no field on
      // target.
      cancelView.setOnClickListener(null);
      cancelView = null;
      modifyView.setOnClickListener(null);
      modifyView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
