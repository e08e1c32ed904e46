/*
 * Connects a JoinedTeamListActivity to its layout: the binding constructor looks up four required
 * views by id, stores them in the activity's fields, and sends back-button clicks to the
 * activity's onViewClicked through a debouncing click listener. unbind reverses this by clearing
 * those fields, detaching the listener and dropping the activity reference, so a second unbind
 * call throws.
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

public class JoinedTeamListActivity$$ViewBinder<T extends JoinedTeamListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call creates a fresh binding object, and the returned Unbinder is the only
        // handle for releasing that set of references.
        return new TeamListBinding<>(target, finder, source);
    }

    protected static class TeamListBinding<T extends JoinedTeamListActivity> implements Unbinder {
        private View backView;
        protected T target;

        protected TeamListBinding(T target, Finder finder, Object source) {
            this.target = target;
            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
            target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
            target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'", SmartRefreshLayout.class);
            // Unlike the other views, the back button is kept in a field because unbind must reach
            // it again to remove its listener.
            this.backView = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            this.backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, since clearing target is its last step.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.txtTopbar = null;
            target.buttonFunction = null;
            target.rvMyTeam = null;
            target.srlMyTeam = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.target = null;
        }
    }
}
