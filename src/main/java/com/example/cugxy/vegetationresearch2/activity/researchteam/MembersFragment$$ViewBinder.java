/*
 * Binds the two views that MembersFragment needs, the member list and its refresh layout. It finds
 * each one by id in source through the ButterKnife Finder and assigns it to the fragment's field.
 * bind returns a FieldBinder that keeps the fragment, so that unbind can later clear those same
 * fields.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * MembersFragment的视图绑定，可以在页面被销毁的时候解除绑定，通过实现ViewBinder来实现绑定功能
 */
public class MembersFragment$$ViewBinder<T extends MembersFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MembersFragment$$ViewBinder.FieldBinder<>(target, finder, source);
  }

  protected static class FieldBinder<T extends MembersFragment> implements Unbinder {
    protected T target;

    protected FieldBinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is used in the Finder's error message if the view is missing
      // or has a different type.
      target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
      target.srlMyTeam = finder.findRequiredViewAsType(source, R.id.srl_my_team, "field 'srlMyTeam'", SmartRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind sets target to null, so a second call on the same binder reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvMyTeam = null;
      target.srlMyTeam = null;

      // Dropping the reference releases the fragment and marks this binder as already unbound.
      this.target = null;
    }
  }
}
