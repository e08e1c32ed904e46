/*
 * Wires the survey screen's layout to the activity: nine views are looked up and stored in the
 * activity's fields, and seven views get click listeners that all forward to onViewClicked. The
 * returned unbinder holds the click views so that unbind can clear the fields, detach every
 * listener and then refuse a second call.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class VegeSearchActivity$$ViewBinder<T extends VegeSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen at once in the constructor, so every required view must already be in the
    // inflated layout when bind runs.
    return new VegeSearchActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends VegeSearchActivity> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can detach listeners; most of these views, such as the
     * back button, have no matching field on the activity.
     */
    private View buttonFunctionView;

    private View btnBackView;

    private View rlResearchQunluoView;

    private View rlResearchQiaomuView;

    private View rlResearchGuanmuView;

    private View rlResearchCaomuView;

    private View btnSearchSaveView;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      // The listeners below capture the constructor parameter target rather than this field, so
      // they keep the activity reachable until unbind removes them.
      this.target = target;

      View view;
      // A missing id or a view of another type makes the finder throw, and the quoted text names
      // the field in that error.
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // buttonFunction is both a field and a click source, so it is found once as a plain View,
      // then cast for the field, and the same view is kept for unbinding.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // The debouncing listener passes the clicked view on, so onViewClicked tells the seven
      // sources apart by their ids.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tvSearchPlotNo = finder.findRequiredViewAsType(source, R.id.tv_search_plot_no, "field 'tvSearchPlotNo'", TextView.class);
      target.tvSearchArea = finder.findRequiredViewAsType(source, R.id.tv_search_area, "field 'tvSearchArea'", TextView.class);
      target.tvSearchTime = finder.findRequiredViewAsType(source, R.id.tv_search_time, "field 'tvSearchTime'", TextView.class);
      target.tvSearchResearcher = finder.findRequiredViewAsType(source, R.id.tv_search_researcher, "field 'tvSearchResearcher'", TextView.class);
      target.rlSearchSave = finder.findRequiredViewAsType(source, R.id.rl_search_save, "field 'rlSearchSave'", RelativeLayout.class);
      target.rvImages = finder.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
      target.ivNoPic = finder.findRequiredViewAsType(source, R.id.iv_no_pic, "field 'ivNoPic'", ImageView.class);
      // The back button is needed only for its click, so no field on the activity is set.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      btnBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_research_qunluo, "method 'onViewClicked'");
      rlResearchQunluoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_research_qiaomu, "method 'onViewClicked'");
      rlResearchQiaomuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_research_guanmu, "method 'onViewClicked'");
      rlResearchGuanmuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_research_caomu, "method 'onViewClicked'");
      rlResearchCaomuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_search_save, "method 'onViewClicked'");
      btnSearchSaveView = view;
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
      // A second call fails here because the first one has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.tvSearchPlotNo = null;
      target.tvSearchArea = null;
      target.tvSearchTime = null;
      target.tvSearchResearcher = null;
      target.rlSearchSave = null;
      target.rvImages = null;
      target.ivNoPic = null;

      // Detaching each listener drops its hold on the activity; setting the view field to null
      // releases the view as well.
      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      rlResearchQunluoView.setOnClickListener(null);
      rlResearchQunluoView = null;
      rlResearchQiaomuView.setOnClickListener(null);
      rlResearchQiaomuView = null;
      rlResearchGuanmuView.setOnClickListener(null);
      rlResearchGuanmuView = null;
      rlResearchCaomuView.setOnClickListener(null);
      rlResearchCaomuView = null;
      btnSearchSaveView.setOnClickListener(null);
      btnSearchSaveView = null;

      // This is cleared last, and the check above relies on it to detect a repeated unbind.
      this.target = null;
    }
  }
}
