/*
 * Connects NewTeamActivity's annotated view fields and its onViewClicked handler to the inflated
 * layout, and later undoes that link. bind creates a Binding, whose constructor looks up each view
 * by resource id and stores it in the activity's field. For six clickable views it also installs a
 * debouncing listener that forwards to target.onViewClicked. The Binding keeps those six views in
 * its own fields so that unbind can detach their listeners after clearing the activity's fields,
 * and unbind may succeed only once per Binding.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * {@link NewTeamActivity}的专用{@link ViewBinder}
 *
 */
public class NewTeamActivity$$ViewBinder<T extends NewTeamActivity> implements ViewBinder<T> {
    /**
     * All the work happens in the Binding constructor, so the returned Unbinder is the only handle
     * for releasing the views; source is the object the Finder searches for views.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * {@link Unbinder}
     *
     * @param <T> activity
     */
    protected static class Binding<T extends NewTeamActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind uses null here to detect a second call.
         */
        protected T target;

        /**
         * These six views are exactly the ones given click listeners below; they are kept so
         * unbind can reach them after the activity's fields have been nulled.
         */
        private View startTimeView;
        private View areaView;
        private View backView;
        private View modelView;
        private View saveView;
        private View endTimeView;

        /**
         * Any required id missing from the layout makes the finder fail, and the quoted
         * description names the field or method in that failure; castView likewise fails if the
         * view is not an EditText.
         */
        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;
            target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
            target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
            target.etTeamName = finder.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", EditText.class);
            // One lookup serves both the EditText field and the click handler, so the same View
            // object is cast, remembered and given a listener.
            View view = finder.findRequiredView(source, R.id.et_team_research_time, "field 'etTeamResearchTime' and method 'onViewClicked'");
            target.etTeamResearchTime = (EditText) finder.castView(view, R.id.et_team_research_time, "field 'etTeamResearchTime'");
            startTimeView = view;
            // The debouncing listener drops rapid repeated taps; every listener here forwards to
            // the single onViewClicked, which tells the views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.et_team_area, "field 'etTeamArea' and method 'onViewClicked'");
            target.etTeamArea = (EditText) finder.castView(view, R.id.et_team_area, "field 'etTeamArea'");
            areaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.etTeamDescribe = finder.findRequiredViewAsType(source, R.id.et_team_describe, "field 'etTeamDescribe'", EditText.class);
            target.rgTeamContent = finder.findRequiredViewAsType(source, R.id.rg_team_content, "field 'rgTeamContent'", RadioGroup.class);
            view = finder.findRequiredView(source, R.id.et_research_model, "field 'etResearchModel' and method 'onViewClicked'");
            target.etResearchModel = (EditText) finder.castView(view, R.id.et_research_model, "field 'etResearchModel'");
            modelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.rgTeamType = finder.findRequiredViewAsType(source, R.id.rg_team_type, "field 'rgTeamType'", RadioGroup.class);
            target.rbTeamSample = finder.findRequiredViewAsType(source, R.id.rb_team_sample, "field 'rbTeamSample'", RadioButton.class);
            target.rbTeamQuadrat = finder.findRequiredViewAsType(source, R.id.rb_team_quadrat, "field 'rbTeamQuadrat'", RadioButton.class);
            target.rbTeamPublic = finder.findRequiredViewAsType(source, R.id.rb_team_public, "field 'rbTeamPublic'", RadioButton.class);
            target.rbTeamPrivate = finder.findRequiredViewAsType(source, R.id.rb_team_private, "field 'rbTeamPrivate'", RadioButton.class);
            view = finder.findRequiredView(source, R.id.et_team_research_time2, "field 'etTeamResearchTime2' and method 'onViewClicked'");
            target.etTeamResearchTime2 = (EditText) finder.castView(view, R.id.et_team_research_time2, "field 'etTeamResearchTime2'");
            endTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // The back and save buttons are only click targets: they get listeners but no activity
            // field.
            view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // Save is debounced like the others, so a quick double tap does not run the submit
            // path twice.
            view = finder.findRequiredView(source, R.id.btn_team_save, "method 'onViewClicked'");
            saveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        /**
         * Order matters: the activity fields are cleared first, then listeners are removed through
         * the kept views, and finally target is nulled.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of touching the nulled
            // view fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtTopbar = null;
            target.buttonFunction = null;
            target.etTeamName = null;
            target.etTeamResearchTime = null;
            target.etTeamArea = null;
            target.etTeamDescribe = null;
            target.rgTeamContent = null;
            target.etResearchModel = null;
            target.rgTeamType = null;
            target.rbTeamSample = null;
            target.rbTeamQuadrat = null;
            target.rbTeamPublic = null;
            target.rbTeamPrivate = null;
            target.etTeamResearchTime2 = null;

            // Setting the listener to null releases the anonymous listener, which holds a
            // reference to the activity.
            startTimeView.setOnClickListener(null);
            startTimeView = null;
            areaView.setOnClickListener(null);
            areaView = null;
            modelView.setOnClickListener(null);
            modelView = null;
            endTimeView.setOnClickListener(null);
            endTimeView = null;
            backView.setOnClickListener(null);
            backView = null;
            saveView.setOnClickListener(null);
            saveView = null;

            this.target = null;
        }
    }
}
