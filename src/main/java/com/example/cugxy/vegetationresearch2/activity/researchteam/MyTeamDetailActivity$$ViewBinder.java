/*
 * Connects MyTeamDetailActivity's view fields and click handling to its inflated layout, and later
 * undoes that connection. bind creates a Binding, whose constructor looks up each required view by
 * ID from the source, casts it into the matching field of the target, and attaches a click
 * listener to six views that all forward to the target's single onViewClicked method. unbind may
 * be called once: it nulls the target's fields, detaches the six listeners and drops the target,
 * and a second call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * The type parameter lets the same binder serve MyTeamDetailActivity or a subclass of it, since
 * every field write goes through T.
 */
public class MyTeamDetailActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.researchteam.MyTeamDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Binding does all lookups in its constructor, so a missing required view fails here, before
    // the caller receives an Unbinder.
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends com.example.cugxy.vegetationresearch2.activity.researchteam.MyTeamDetailActivity> implements Unbinder {
    /**
     * Set on construction and cleared at the end of unbind; a null value is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * Views that carry click listeners are kept here, apart from the target's fields, so unbind
     * can remove the listeners; for back and more, which have no target field, these references
     * are the only handle.
     */
    private View ivTeamMembersAddView;

    private View ivTeamMembersView;

    private View rlTeamResearchView;

    private View btnBackView;

    private View buttonFunctionView;

    private View ivTeamMoreView;

    /**
     * Each findRequiredView call throws if the ID is absent from source, naming the quoted
     * description in the error; castView then converts the view to the field's declared type. The
     * steps do not depend on each other's results.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.txt_topbar, "field 'txtTopbar'");
      target.txtTopbar = finder.castView(view, R.id.txt_topbar, "field 'txtTopbar'");
      // buttonFunction both fills a target field and receives a click listener, so it is also
      // stored in buttonFunctionView for later detachment.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // Every listener in this constructor passes the clicked view to onViewClicked, which
      // branches on the view's ID; DebouncingOnClickListener filters rapid repeated clicks before
      // calling doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rv_team_members, "field 'rvTeamMembers'");
      target.rvTeamMembers = finder.castView(view, R.id.rv_team_members, "field 'rvTeamMembers'");
      view = finder.findRequiredView(source, R.id.iv_team_leader_img, "field 'ivTeamLeaderImg'");
      target.ivTeamLeaderImg = finder.castView(view, R.id.iv_team_leader_img, "field 'ivTeamLeaderImg'");
      view = finder.findRequiredView(source, R.id.tv_team_leader, "field 'tvTeamLeader'");
      target.tvTeamLeader = finder.castView(view, R.id.tv_team_leader, "field 'tvTeamLeader'");
      view = finder.findRequiredView(source, R.id.tv_team_name, "field 'tvTeamName'");
      target.tvTeamName = finder.castView(view, R.id.tv_team_name, "field 'tvTeamName'");
      view = finder.findRequiredView(source, R.id.tv_team_time, "field 'tvTeamTime'");
      target.tvTeamTime = finder.castView(view, R.id.tv_team_time, "field 'tvTeamTime'");
      view = finder.findRequiredView(source, R.id.iv_team_img, "field 'ivTeamImg'");
      target.ivTeamImg = finder.castView(view, R.id.iv_team_img, "field 'ivTeamImg'");
      view = finder.findRequiredView(source, R.id.tv_team_describe, "field 'tvTeamDescribe'");
      target.tvTeamDescribe = finder.castView(view, R.id.tv_team_describe, "field 'tvTeamDescribe'");
      view = finder.findRequiredView(source, R.id.iv_team_members, "field 'ivTeamMembers' and method 'onViewClicked'");
      target.ivTeamMembers = finder.castView(view, R.id.iv_team_members, "field 'ivTeamMembers'");
      ivTeamMembersView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_team_applicants_num, "field 'tvTeamApplicantsNum'");
      target.tvTeamApplicantsNum = finder.castView(view, R.id.tv_team_applicants_num, "field 'tvTeamApplicantsNum'");
      view = finder.findRequiredView(source, R.id.tv_research_no, "field 'tvResearchNo'");
      target.tvResearchNo = finder.castView(view, R.id.tv_research_no, "field 'tvResearchNo'");
      view = finder.findRequiredView(source, R.id.tv_research_area, "field 'tvResearchArea'");
      target.tvResearchArea = finder.castView(view, R.id.tv_research_area, "field 'tvResearchArea'");
      view = finder.findRequiredView(source, R.id.tv_research_time, "field 'tvResearchTime'");
      target.tvResearchTime = finder.castView(view, R.id.tv_research_time, "field 'tvResearchTime'");
      view = finder.findRequiredView(source, R.id.rl_team_research, "field 'rlTeamResearch' and method 'onViewClicked'");
      target.rlTeamResearch = finder.castView(view, R.id.rl_team_research, "field 'rlTeamResearch'");
      rlTeamResearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.cv_team_research, "field 'cvTeamResearch'");
      target.cvTeamResearch = finder.castView(view, R.id.cv_team_research, "field 'cvTeamResearch'");
      view = finder.findRequiredView(source, R.id.iv_team_members_add, "field 'ivTeamMembersAdd' and method 'onViewClicked'");
      target.ivTeamMembersAdd = finder.castView(view, R.id.iv_team_members_add, "field 'ivTeamMembersAdd'");
      ivTeamMembersAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Back and more are bound for clicks only; the target has no field for them, so only the
      // local reference keeps them reachable for unbind.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      btnBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_team_more, "method 'onViewClicked'");
      ivTeamMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Reading target into a local and checking it first makes a second unbind fail with
      // IllegalStateException instead of touching already-null view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // All 17 view fields set in the constructor are nulled so the activity no longer holds these
      // views after unbinding.
      target.txtTopbar = null;
      target.buttonFunction = null;
      target.rvTeamMembers = null;
      target.ivTeamLeaderImg = null;
      target.tvTeamLeader = null;
      target.tvTeamName = null;
      target.tvTeamTime = null;
      target.ivTeamImg = null;
      target.tvTeamDescribe = null;
      target.ivTeamMembers = null;
      target.tvTeamApplicantsNum = null;
      target.tvResearchNo = null;
      target.tvResearchArea = null;
      target.tvResearchTime = null;
      target.rlTeamResearch = null;
      target.cvTeamResearch = null;
      target.ivTeamMembersAdd = null;

      // Listeners are removed from all six clickable views so a click after unbinding cannot reach
      // onViewClicked on a target whose fields are null.
      ivTeamMembersAddView.setOnClickListener(null);
      ivTeamMembersAddView = null;
      ivTeamMembersView.setOnClickListener(null);
      ivTeamMembersView = null;
      rlTeamResearchView.setOnClickListener(null);
      rlTeamResearchView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      ivTeamMoreView.setOnClickListener(null);
      ivTeamMoreView = null;

      // Clearing target last marks this Binding as used; any later unbind hits the check above.
      this.target = null;
    }
  }
}
