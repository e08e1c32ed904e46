/*
 * Looks up the team list and its refresh layout in the fragment's view by id, failing if either is
 * missing, and stores them on the fragment; unbind nulls both fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NotApplyTeamFragment$$ViewBinder<T extends NotApplyTeamFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call makes a new unbinder holding the target, and the fields stay set until that
    // unbinder's unbind runs.
    return new FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends NotApplyTeamFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
      target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbind that has already run, because target is cleared last.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvMyTeam = null;
      target.srlMyTeam = null;

      this.target = null;
    }
  }
}
