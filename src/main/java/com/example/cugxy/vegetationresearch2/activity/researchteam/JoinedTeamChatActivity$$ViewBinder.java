/*
 * Attaches the chat screen's views and click handling to a JoinedTeamChatActivity using
 * ButterKnife. bind creates an ActivityBinding, whose constructor looks each view up by id in the
 * source and stores it in the activity's fields. It also routes five clickable views to the one
 * onViewClicked method. unbind reverses this by nulling the fields and listeners, and it may run
 * only once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Entry point ButterKnife calls with the activity as target; the returned Unbinder is what later
 * releases the views.
 */
public class JoinedTeamChatActivity$$ViewBinder<T extends JoinedTeamChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the click-only views so that unbind can detach exactly the listeners this
   * binding installed.
   */
  protected static class ActivityBinding<T extends JoinedTeamChatActivity> implements Unbinder {
    protected T target;

    private View btnBackView;

    private View btnChatSendView;

    private View buttonFunctionView;

    private View ivChatRefreshView;

    private View tvChatRefreshView;

    /**
     * findRequired lookups fail at bind time when an id is missing from the layout, so a layout
     * change surfaces immediately rather than as a later null field.
     */
    protected ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      // buttonFunction is both a field and a click source, so it is looked up once as a plain
      // View, cast for the field, and kept for listener removal.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'buttonFunction' and method 'onViewClicked'");
      target.buttonFunction = (Button) finder.castView(view, R.id.buttonFunction, "field 'buttonFunction'");
      buttonFunctionView = view;
      // The debouncing listener swallows a quick repeated tap, so onViewClicked should not run
      // twice for one double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.rvMyTeam = finder.findRequiredViewAsType(source, R.id.rv_my_team, "field 'rvMyTeam'", SwipeRecyclerView.class);
      target.etChatMsg = finder.findRequiredViewAsType(source, R.id.et_chat_msg, "field 'etChatMsg'", EditText.class);
      target.tvChatResearchTime = finder.findRequiredViewAsType(source, R.id.tv_chat_research_time, "field 'tvChatResearchTime'", TextView.class);
      target.tvChatLeader = finder.findRequiredViewAsType(source, R.id.tv_chat_leader, "field 'tvChatLeader'", TextView.class);
      target.tvChatLastTime = finder.findRequiredViewAsType(source, R.id.tv_chat_last_time, "field 'tvChatLastTime'", TextView.class);
      // btn_back, btn_chat_send and both refresh views have no activity field; they are kept only
      // here so their listeners can be cleared.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      btnBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_chat_send, "method 'onViewClicked'");
      btnChatSendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_chat_refresh, "method 'onViewClicked'");
      ivChatRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_chat_refresh, "method 'onViewClicked'");
      tvChatRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, because the view fields below are
      // cleared too.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtTopbar = null;
      target.buttonFunction = null;
      target.rvMyTeam = null;
      target.etChatMsg = null;
      target.tvChatResearchTime = null;
      target.tvChatLeader = null;
      target.tvChatLastTime = null;

      // Clearing each listener drops the anonymous class's reference to the activity held by a
      // view.
      buttonFunctionView.setOnClickListener(null);
      buttonFunctionView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      btnChatSendView.setOnClickListener(null);
      btnChatSendView = null;
      ivChatRefreshView.setOnClickListener(null);
      ivChatRefreshView = null;
      tvChatRefreshView.setOnClickListener(null);
      tvChatRefreshView = null;

      // Nulling target last marks the binding as spent for the check at the top.
      this.target = null;
    }
  }
}
