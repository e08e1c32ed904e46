/*
 * Binds the activity's views and click handlers to a target QuadratNewActivity and later releases
 * them. bind creates an ActivityBinding, whose constructor looks up each view by id in the source
 * and stores it in the target's fields. It also gives three views click listeners that all call
 * the target's single onViewClicked. The binding keeps its own references to the clickable views
 * so that unbind can detach their listeners and clear the target's fields. unbind may be called
 * only once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.vegesearch;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class QuadratNewActivity$$ViewBinder<T extends QuadratNewActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,  T target, Object source) {
        // The returned binding does all the work in its constructor, so views and listeners are in
        // place when bind returns.
        return new ActivityBinding<>(target, finder, source);
    }

    protected static class ActivityBinding<T extends QuadratNewActivity> implements Unbinder {
        protected T target;
        /**
         * These view references are kept here rather than read back from the target, because
         * btn_back and iv_samples_add have no target field to read them from.
         */
        private View etSamplesYangdiView;

        private View btnBackView;

        private View ivSamplesAddView;

        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
            // One required lookup serves both the etSamplesYangdi field and its click handler, so
            // a layout without this id fails here rather than leaving the field null.
            View view = finder.findRequiredView(source, R.id.et_samples_yangdi, "field 'etSamplesYangdi' and method 'onViewClicked'");
            target.etSamplesYangdi = finder.castView(view, R.id.et_samples_yangdi, "field 'etSamplesYangdi'");
            etSamplesYangdiView = view;
            // DebouncingOnClickListener collapses rapid repeated clicks into one call, so a double
            // tap does not open two pickers or screens.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            // The back button is bound only for its click, so the target gets no field for it.
            btnBackView = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            btnBackView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });

            ivSamplesAddView = finder.findRequiredView(source, R.id.iv_samples_add, "method 'onViewClicked'");
            ivSamplesAddView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, and a second call throws instead of clearing
            // the views twice.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }


            target.txtTopbar = null;
            target.buttonFunction = null;

            target.etSamplesYangdi = null;
            etSamplesYangdiView.setOnClickListener(null);
            etSamplesYangdiView = null;

            btnBackView.setOnClickListener(null);
            btnBackView = null;

            ivSamplesAddView.setOnClickListener(null);
            ivSamplesAddView = null;

            // Clearing the target last is what makes any later unbind call throw.
            this.target = null;
        }

    }
}
