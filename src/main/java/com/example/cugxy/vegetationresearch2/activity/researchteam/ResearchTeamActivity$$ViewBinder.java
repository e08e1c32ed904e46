/*
 * Connects a ResearchTeamActivity to its inflated layout: bind creates an unbinder whose
 * constructor looks up three views by id and stores them in the activity's package-visible fields.
 * It then finds five clickable views and gives each a DebouncingOnClickListener that forwards to
 * the activity's onViewClicked(View). The unbinder keeps its own references to those five views so
 * that unbind can detach their listeners later. The constructor must run before the activity reads
 * its fields, and unbind may run only once, because it clears target at the end and a second call
 * throws.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ResearchTeamActivity$$ViewBinder<T extends ResearchTeamActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ResearchTeamUnbinder<>(target, finder, source);
  }

  protected static class ResearchTeamUnbinder<T extends ResearchTeamActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener, since the activity has no field for this view.
     */
    private View groundView;

    private View newView;

    private View meView;

    private View joinedView;

    private View backView;

    protected ResearchTeamUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view in turn; every listener passes the clicked view on, so the
      // activity tells them apart by its id.
      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.rvVegeTeam = finder.findRequiredViewAsType(source, R.id.rv_vege_team, "field 'rvVegeTeam'", RecyclerView.class);
      // findRequiredView throws rather than returning null when the id is absent from the layout,
      // so the listener setup below always gets a real view.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_team_me, "method 'onViewClicked'");
      meView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_team_joined, "method 'onViewClicked'");
      joinedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_team_new, "method 'onViewClicked'");
      newView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_team_ground, "method 'onViewClicked'");
      groundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target becomes null only at the end of this method, so this check turns a second unbind
      // into an exception instead of a null dereference on the views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.rvVegeTeam = null;

      backView.setOnClickListener(null);
      backView = null;
      meView.setOnClickListener(null);
      meView = null;
      joinedView.setOnClickListener(null);
      joinedView = null;
      newView.setOnClickListener(null);
      newView = null;
      groundView.setOnClickListener(null);
      groundView = null;

      this.target = null;
    }
  }
}
