/*
 * Binds the update screen's views for the activity. The constructor looks up each required view by
 * id and stores it in the activity's fields. Clicks on the update button and on the toolbar back
 * button go to the activity's onViewClicked. The click-bound views are also kept here so unbind
 * can detach their listeners. Calling unbind clears the activity's view fields and these
 * references, so each binding supports one bind/unbind cycle.
 */
package com.example.cugxy.vegetationresearch2.activity.update;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Creating the binding does all lookups and listener wiring at once; the returned Unbinder is
    // what undoes them.
    return new UpdateViewBinding<>(target, finder, source);
  }

  protected static class UpdateViewBinding<T extends UpdateActivity> implements Unbinder {
    protected T target;

    private View updateGoUpdateView;

    private View btnToolbarBackView;

    protected UpdateViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.updateCurrVersion = finder.findRequiredViewAsType(source, R.id.update_curr_version, "field 'updateCurrVersion'", TextView.class);
      target.updateLatestVersion = finder.findRequiredViewAsType(source, R.id.update_latest_version, "field 'updateLatestVersion'", TextView.class);
      // The view is fetched untyped first because it serves both the field and the click listener;
      // the cast follows on the next line.
      view = finder.findRequiredView(source, R.id.update_go_update, "field 'updateGoUpdate' and method 'onViewClicked'");
      target.updateGoUpdate = (Button) finder.castView(view, R.id.update_go_update, "field 'updateGoUpdate'");
      updateGoUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.progressBarId = finder.findRequiredViewAsType(source, R.id.progressBar_id, "field 'progressBarId'", ProgressBar.class);
      // The back button gets a listener but no activity field, so only the reference kept below
      // lets unbind reach it.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onViewClicked'");
      btnToolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.updateCurrVersion = null;
      target.updateLatestVersion = null;
      target.updateGoUpdate = null;
      target.progressBarId = null;

      updateGoUpdateView.setOnClickListener(null);
      updateGoUpdateView = null;
      btnToolbarBackView.setOnClickListener(null);
      btnToolbarBackView = null;

      this.target = null;
    }
  }
}
