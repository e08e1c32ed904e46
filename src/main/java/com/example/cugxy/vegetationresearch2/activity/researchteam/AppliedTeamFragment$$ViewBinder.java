/*
 * Binds the fragment's list view and its refresh layout. bind hands the work to InnerUnbinder,
 * whose constructor looks both views up by id in source and stores them on the target; unbind
 * later clears those fields so the fragment stops holding the views.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class AppliedTeamFragment$$ViewBinder<T extends AppliedTeamFragment> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AppliedTeamFragment> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup must find a view of the given class, and the quoted field name is what
            // ButterKnife reports if it does not.
            target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
            target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'", SmartRefreshLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // unbind sets target to null at its end, so a second call stops here with an
            // exception.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.rvMyTeam = null;
            target.srlMyTeam = null;

            this.target = null;
        }
    }
}
