/*
 * Binds the record-list screen's views to its fields using ButterKnife's older ViewBinder style.
 * bind creates a Binding, whose constructor looks up each required view by id, casts it and stores
 * it into the matching field of the target. Five of these views also get a click listener that
 * forwards to target.onViewClicked. Binding keeps its own references to those five so that unbind
 * can detach their listeners. unbind must be called at most once: it nulls every bound field,
 * removes the listeners and drops the target.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

public class CommitRecordActivity2$$ViewBinder<T extends CommitRecordActivity2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder holds the target until its unbind is called, so the caller must
        // keep it to release the views.
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds one target's bindings; its state is valid from construction until unbind clears it.
     */
    protected static class Binding<T extends CommitRecordActivity2> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove each click listener; the target's own fields are nulled
         * separately.
         */
        private View viewTvManage;
        private View viewBtnModify;
        private View viewBtnRecordDelete;
        private View viewBtnSelectAll;
        private View viewBtnBack;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails if the id is absent from source; the description text names
            // the field and method for that error.
            view = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClicked'");
            // castView checks the found view against the field's declared type before assigning
            // it.
            target.tvManage = finder.castView(view, R.id.tv_manage, "field 'tvManage'");
            viewTvManage = view;
            // A debouncing listener filters rapid repeat clicks; every clickable view shares the
            // single onViewClicked, which tells them apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onViewClicked'");
            target.btnModify = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
            viewBtnModify = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_record_delete, "field 'btnRecordDelete' and method 'onViewClicked'");
            target.btnRecordDelete = finder.castView(view, R.id.btn_record_delete, "field 'btnRecordDelete'");
            viewBtnRecordDelete = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            // Views with no click handler are found and cast in one step, so no extra reference is
            // kept for unbind.
            target.editBottomView = finder.findRequiredViewAsType(source, R.id.edit_bottom_view, "field 'editBottomView'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
            target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
            viewBtnBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.rlPullToRefreshRecord = finder.findRequiredViewAsType(source, R.id.rl_pull_to_refresh_record, "field 'rlPullToRefreshRecord'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onViewClicked'");
            target.btnSelectAll = finder.castView(view, R.id.btn_select_all, "field 'btnSelectAll'");
            viewBtnSelectAll = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.rvRecord = finder.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
            target.arcLoading = finder.findRequiredViewAsType(source, R.id.arc_loading, "field 'arcLoading'", ARCLoadingView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of clearing
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvManage = null;
            target.btnModify = null;
            target.btnRecordDelete = null;
            target.editBottomView = null;
            target.btnBack = null;
            target.rlPullToRefreshRecord = null;
            target.btnSelectAll = null;
            target.rvRecord = null;
            target.refreshLayout = null;
            target.arcLoading = null;

            // Detaching the listeners stops them from reaching the target, because each anonymous
            // listener captures the final target parameter.
            viewTvManage.setOnClickListener(null);
            viewTvManage = null;
            viewBtnModify.setOnClickListener(null);
            viewBtnModify = null;
            viewBtnRecordDelete.setOnClickListener(null);
            viewBtnRecordDelete = null;
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewBtnSelectAll.setOnClickListener(null);
            viewBtnSelectAll = null;

            // Clearing the target last is what the null check at the start of unbind relies on.
            this.target = null;
        }
    }
}
