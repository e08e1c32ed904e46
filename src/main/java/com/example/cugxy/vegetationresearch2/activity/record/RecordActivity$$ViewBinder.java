/*
 * Binds RecordActivity's views and clicks with ButterKnife. bind creates a RecordActivityBinder,
 * which looks up each view in the source, stores the ones the activity keeps in its public fields,
 * and sends clicks from seven views to the one target.onClick. The binder keeps its own reference
 * to each clickable view so unbind can remove the listeners later. Bind and unbind are paired:
 * unbind clears the fields and listeners, and a second call fails.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Every view lookup happens in the constructor, so a missing required view fails here, at
        // bind time, not on first use.
        return new RecordActivityBinder<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views between bind and unbind; the target reference is
     * the marker that the bindings are still live.
     */
    protected static class RecordActivityBinder<T extends RecordActivity> implements Unbinder {
        protected T target;

        /**
         * Each of these seven fields keeps a clickable view only so unbind can clear its listener;
         * the toolbar back and commit views are kept only here, since the target has no field for
         * them.
         */
        private View cameraView;

        private View imageViewView;

        private View step1ButtonView;

        private View step2ButtonView;

        private View step3ButtonView;

        private View toolbarBackView;

        private View toolbarCommitView;

        protected RecordActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView raises an error carrying the quoted description when the id is
            // absent from the source, so the layout must contain every id bound here.
            target.rootview = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
            view = finder.findRequiredView(source, R.id.record_camera, "field 'recordImageView' and method 'onClick'");
            // castView turns the found view into the field's declared type; a view of another
            // class fails with the quoted field description.
            target.recordImageView = finder.castView(view, R.id.record_camera, "field 'recordImageView'");
            this.cameraView = view;
            // DebouncingOnClickListener drops quick repeat clicks, so a double tap normally
            // reaches onClick once; onClick then dispatches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.record_imageview, "field 'imageView' and method 'onClick'");
            target.imageView = finder.castView(view, R.id.record_imageview, "field 'imageView'");
            this.imageViewView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // These two views have no click handler, so they are looked up and typed in one call
            // and the binder keeps no reference to them.
            target.step2lineImgView = finder.findRequiredViewAsType(source, R.id.record_step2_line, "field 'step2lineImgView'", ImageView.class);
            target.step3lineImgView = finder.findRequiredViewAsType(source, R.id.record_step3_line, "field 'step3lineImgView'", ImageView.class);
            view = finder.findRequiredView(source, R.id.record_step1_button, "field 'step1Button' and method 'onClick'");
            target.step1Button = finder.castView(view, R.id.record_step1_button, "field 'step1Button'");
            this.step1ButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.record_step2_button, "field 'step2Button' and method 'onClick'");
            target.step2Button = finder.castView(view, R.id.record_step2_button, "field 'step2Button'");
            this.step2ButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.record_step3_button, "field 'step3Button' and method 'onClick'");
            target.step3Button = finder.castView(view, R.id.record_step3_button, "field 'step3Button'");
            this.step3ButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Both toolbar buttons are bound only for clicks; finish and commit are told apart
            // inside onClick by id.
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
            this.toolbarBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_toolbar_commit, "method 'onClick'");
            this.toolbarCommitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is cleared last in this method, so a second unbind stops at this check.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After unbind the activity's view fields read null, so any code that uses them later
            // must not run after unbind.
            target.rootview = null;
            target.recordImageView = null;
            target.imageView = null;
            target.step2lineImgView = null;
            target.step3lineImgView = null;
            target.step1Button = null;
            target.step2Button = null;
            target.step3Button = null;

            // Removing each listener drops the anonymous listener and, with it, that view's
            // reference to the activity.
            this.cameraView.setOnClickListener(null);
            this.cameraView = null;
            this.imageViewView.setOnClickListener(null);
            this.imageViewView = null;
            this.step1ButtonView.setOnClickListener(null);
            this.step1ButtonView = null;
            this.step2ButtonView.setOnClickListener(null);
            this.step2ButtonView = null;
            this.step3ButtonView.setOnClickListener(null);
            this.step3ButtonView = null;
            this.toolbarBackView.setOnClickListener(null);
            this.toolbarBackView = null;
            this.toolbarCommitView.setOnClickListener(null);
            this.toolbarCommitView = null;

            this.target = null;
        }
    }
}
