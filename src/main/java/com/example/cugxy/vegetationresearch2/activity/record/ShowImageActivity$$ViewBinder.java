/*
 * Binds ShowImageActivity's pager and index label. bind creates an unbinder whose constructor
 * finds both views in source and assigns them to the activity's public fields. unbind clears those
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ShowImageActivity$$ViewBinder<T extends ShowImageActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ShowImageActivity$$ViewBinder.ShowImageUnbinder<>(target, finder, source);
    }

    protected static class ShowImageUnbinder<T extends ShowImageActivity> implements Unbinder {
        protected T target;

        protected ShowImageUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the
            // view has another type.
            target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
            target.indexView = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'indexView'", TextView.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.viewPager = null;
                this.target.indexView = null;
                this.target = null;
            }
        }
    }
}
