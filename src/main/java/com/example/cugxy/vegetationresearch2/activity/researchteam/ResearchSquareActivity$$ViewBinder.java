/*
 * Binds the title text, function button, tab indicator and pager onto the activity, and wires the
 * back button to onViewClicked through a debouncing listener. Each lookup fails if its view is
 * missing. unbind nulls the four fields, removes the back listener and clears the target, so a
 * second call throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.xuexiang.xui.widget.tabbar.EasyIndicator;

public class ResearchSquareActivity$$ViewBinder<T extends ResearchSquareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends ResearchSquareActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the listener it set; the activity has no field for this view.
     */
    private View backView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.easyIndicator = finder.findRequiredViewAsType(source, R.id.easy_indicator, "field 'easyIndicator'", EasyIndicator.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      backView = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on
      // the main thread, so a quick double tap calls onViewClicked once.
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.easyIndicator = null;
      target.viewPager = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
