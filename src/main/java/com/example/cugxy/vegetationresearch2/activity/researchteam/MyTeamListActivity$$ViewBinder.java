/*
 * Binds MyTeamListActivity's views and back-button click when Butter Knife binds the activity, and
 * undoes that binding on request. bind only builds an ActivityUnbinder, whose constructor fills
 * the activity's four view fields and attaches a click listener. unbind clears the same fields and
 * that listener. The unbinder holds the only reference to the back view, so it alone can detach
 * the listener it added.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MyTeamListActivity$$ViewBinder<T extends MyTeamListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the back view between construction and unbind; target becomes null
     * after the first unbind and marks the bindings as cleared.
     */
    protected static class ActivityUnbinder<T extends MyTeamListActivity> implements Unbinder {
        protected T target;
        private View backView;
        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each required lookup fails when its id is missing or has the wrong type, so the
            // target's fields are never left null after binding succeeds.
            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
            target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
            target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'", SmartRefreshLayout.class);
            backView = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            // The debouncing listener drops rapid repeat taps, so finish is not called several
            // times from one burst of clicks.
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
            // A second unbind throws rather than acting on fields and a back view that are already
            // null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.txtTopbar = null;
            target.buttonFunction = null;
            target.rvMyTeam = null;
            target.srlMyTeam = null;
            backView.setOnClickListener(null);
            backView = null;

            this.target = null;
        }
    }
}
