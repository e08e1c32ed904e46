/*
 * Binds the views of a VegeSearchListActivity and wires its clicks, then undoes both on unbind.
 * bind returns a Bindings object whose constructor finds each view by id in source through the
 * Finder and stores it in the target's fields. It also gives four views a debouncing click
 * listener that forwards to target.onViewClicked. Bindings keeps those four views so unbind can
 * detach their listeners. unbind clears the target's fields and its own references, and a second
 * call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class VegeSearchListActivity$$ViewBinder<T extends VegeSearchListActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh Bindings; the caller keeps the returned Unbinder and calls unbind
    // on it to release the views.
    return new Bindings<>(target, finder, source);
  }

  protected static class Bindings<T extends VegeSearchListActivity> implements Unbinder {
    protected T target;

    /**
     * The views that carry click listeners are kept here. Two of them, back and upload, have no
     * field on the target, so unbind could not reach them any other way.
     */
    private View backView;

    private View researchTeamView;

    private View researchNewView;

    private View uploadView;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.srlVegeSearch = finder.findRequiredViewAsType(source, R.id.srl_vege_search, "field 'srlVegeSearch'", SmartRefreshLayout.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      // The description string names both the field and the method that need this view, so a
      // missing view fails with a message naming what required it.
      view = finder.findRequiredView(source, R.id.et_research_team, "field 'etResearchTeam' and method 'onViewClicked'");
      target.etResearchTeam = finder.castView(view, R.id.et_research_team, "field 'etResearchTeam'");
      researchTeamView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
      // call onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_research_new, "field 'btnResearchNew' and method 'onViewClicked'");
      target.btnResearchNew = finder.castView(view, R.id.btn_research_new, "field 'btnResearchNew'");
      researchNewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rlResearchTeam = finder.findRequiredViewAsType(source, R.id.rl_research_team, "field 'rlResearchTeam'", RelativeLayout.class);
      target.rvVegeSearch = finder.findRequiredViewAsType(source, R.id.rv_vege_search, "field 'rvVegeSearch'", SwipeRecyclerView.class);
      // The back button is bound only for its click, so no target field is set for it.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_search_upload, "method 'onViewClicked'");
      uploadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind this.target is null, so any later call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.srlVegeSearch = null;
      target.buttonFunction = null;
      target.etResearchTeam = null;
      target.btnResearchNew = null;
      target.rlResearchTeam = null;
      target.rvVegeSearch = null;

      // Each listener is removed before its reference is dropped, so the views stop holding the
      // anonymous listeners that capture the target.
      researchTeamView.setOnClickListener(null);
      researchTeamView = null;
      researchNewView.setOnClickListener(null);
      researchNewView = null;
      backView.setOnClickListener(null);
      backView = null;
      uploadView.setOnClickListener(null);
      uploadView = null;

      this.target = null;
    }
  }
}
