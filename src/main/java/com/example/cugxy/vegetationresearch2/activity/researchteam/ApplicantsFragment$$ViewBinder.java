/*
 * Binds ApplicantsFragment's recycler list and refresh layout from source into its package-private
 * fields, keeping the fragment as target. unbind clears both fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ApplicantsFragment$$ViewBinder<T extends ApplicantsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ApplicantsFragment$$ViewBinder.ApplicantsFragmentUnbinder<>(target, finder, source);
    }

    protected static class ApplicantsFragmentUnbinder<T extends ApplicantsFragment> implements Unbinder {
        protected T target;

        protected ApplicantsFragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the
            // view has another type.
            target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
            target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'",
                    SmartRefreshLayout.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.rvMyTeam = null;
                this.target.srlMyTeam = null;
                this.target = null;
            }
        }
    }
}
