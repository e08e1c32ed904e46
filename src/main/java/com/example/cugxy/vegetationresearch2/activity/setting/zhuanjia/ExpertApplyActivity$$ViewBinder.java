/*
 * Binds the apply form's views to ExpertApplyActivity and sends clicks on its back and apply
 * buttons to the activity's onClick. bind creates an InnerUnbinder. Its constructor looks up each
 * view by resource id in source and stores it in the matching field of target. It also keeps the
 * two clickable views so their listeners can be removed later. unbind may run once: it nulls every
 * field it set, detaches both listeners and drops target, and a second call throws
 * IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * The binder writes target's fields directly, so the activity must declare them public.
 */
public class ExpertApplyActivity$$ViewBinder<T extends ExpertApplyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ExpertApplyActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener set on the back button.
     */
    private View backView;

    private View applyView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is missing from the layout, and the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      // castView casts to the field's declared type, Button here, and throws with the description
      // if the view is of another class.
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      backView = view;
      // Clicks go through doClick to target.onClick, which tells the back button from the apply
      // button by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The six inputs are bound by type only and get no listener, so this binder keeps no
      // reference to them.
      target.editRealName = finder.findRequiredViewAsType(source, R.id.apply_name_content, "field 'editRealName'", EditText.class);
      target.editEmail = finder.findRequiredViewAsType(source, R.id.apply_email_content, "field 'editEmail'", EditText.class);
      target.editPhone = finder.findRequiredViewAsType(source, R.id.apply_phone_content, "field 'editPhone'", EditText.class);
      target.danweiEdit = finder.findRequiredViewAsType(source, R.id.apply_danwei_content, "field 'danweiEdit'", EditText.class);
      target.fuzerenEditText = finder.findRequiredViewAsType(source, R.id.apply_zhuanjia_content, "field 'fuzerenEditText'", EditText.class);
      target.provinceEditText = finder.findRequiredViewAsType(source, R.id.apply_province_content, "field 'provinceEditText'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClick'");
      target.btnApply = finder.castView(view, R.id.btn_apply, "field 'btnApply'");
      applyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.provinceTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_province_title, "field 'provinceTitleTextView'", TextView.class);
      target.nameTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_name_title, "field 'nameTitleTextView'", TextView.class);
      target.danweiTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_danwei_title, "field 'danweiTitleTextView'", TextView.class);
      target.emailTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_email_title, "field 'emailTitleTextView'", TextView.class);
      target.phoneTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_phone_title, "field 'phoneTitleTextView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind finds null here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.editRealName = null;
      target.editEmail = null;
      target.editPhone = null;
      target.danweiEdit = null;
      target.fuzerenEditText = null;
      target.provinceEditText = null;
      target.btnApply = null;
      target.provinceTitleTextView = null;
      target.nameTitleTextView = null;
      target.danweiTitleTextView = null;
      target.emailTitleTextView = null;
      target.phoneTitleTextView = null;

      // Each listener is cleared before its view reference is dropped, because after nulling there
      // would be no handle left to detach it.
      backView.setOnClickListener(null);
      backView = null;
      applyView.setOnClickListener(null);
      applyView = null;

      this.target = null;
    }
  }
}
