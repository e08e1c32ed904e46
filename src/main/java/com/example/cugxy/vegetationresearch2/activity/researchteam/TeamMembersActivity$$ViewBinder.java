/*
 * Binds a TeamMembersActivity to its layout: the unbinder's constructor fills four view fields of
 * the activity by id and gives the back button a DebouncingOnClickListener that calls the
 * no-argument onViewClicked. unbind nulls those fields, removes the listener and clears target, so
 * a second call throws IllegalStateException.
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

public class TeamMembersActivity$$ViewBinder<T extends TeamMembersActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TeamMembersUnbinder<>(target, finder, source);
  }

  protected static class TeamMembersUnbinder<T extends TeamMembersActivity> implements Unbinder {
    protected T target;

    /**
     * The back button has no field on the activity, so this reference is what lets unbind remove
     * its listener.
     */
    private View backView;

    protected TeamMembersUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      target.easyIndicator = finder.findRequiredViewAsType(source, R.id.easy_indicator, "field 'easyIndicator'", EasyIndicator.class);
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // The click is forwarded without the view, matching the activity's handler, which takes
          // no argument.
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
      target.viewPager = null;
      target.easyIndicator = null;

      // Clearing the listener drops the anonymous class's captured reference to target, so the
      // button no longer reaches the activity after unbind.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
