/*
 * Binds RecordDescActivity's view fields to their layout ids and sends the clicks of five buttons
 * to the activity's single onClick. bind does all the work at once through the inner binder's
 * constructor, which writes the activity's fields directly, so those fields cannot be private. The
 * binder keeps its own references to the five clickable views only so that unbind can detach their
 * listeners, then it nulls every field it set. Both directions depend on one list of fields: a
 * field added to the constructor needs a matching null in unbind.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.EditSpinner;
import com.example.cugxy.vegetationresearch2.widget.MyEditSpinner;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

/**
 * ButterKnife binder for RecordDescActivity. bind returns the Unbinder that owns the listeners
 * until unbind.
 */
public class RecordDescActivity$$ViewBinder<T extends RecordDescActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The caller must keep the returned Unbinder to call unbind later; the lookups have
        // already happened by the time it returns.
        return new RecordDescActivityBinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the five views that carry listeners until unbind.
     */
    protected static class RecordDescActivityBinder<T extends RecordDescActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can remove this view's listener. The target's own field is cleared
         * separately.
         */
        private View toolbarCommitView;

        private View toolbarBackView;

        private View mapGpsView;

        private View saveView;

        private View hblView;

        /**
         * findRequiredView throws when an id is missing from the layout. The description string is
         * used in that error message.
         */
        protected RecordDescActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each view that is both a field and a click source.
            View view;
            // The description names both the field and the method because this one id serves both.
            view = finder.findRequiredView(source, R.id.btn_toolbar_commit, "field 'mBtnToolBarCommit' and method 'onClick'");
            // castView casts the found view to the field's declared type. A mismatch throws, with
            // the description in the message.
            target.mBtnToolBarCommit = finder.castView(view, R.id.btn_toolbar_commit, "field 'mBtnToolBarCommit'");
            this.toolbarCommitView = view;
            // The debouncing listener lets a quick double tap reach onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // All five buttons share target.onClick, which has to tell them apart by the
                    // view passed in.
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnToolBarBack' and method 'onClick'");
            target.mBtnToolBarBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnToolBarBack'");
            this.toolbarBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // findRequiredViewAsType does the lookup and the cast in one step. It is used for
            // fields that have no click listener.
            target.editDesc = finder.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditSpinner.class);
            // The two description fields use different widget classes, and each cast must match
            // its own class.
            target.editOtherDesc = finder.findRequiredViewAsType(source, R.id.other_desc, "field 'editOtherDesc'", MyEditSpinner.class);
            target.tvAltitude = finder.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
            target.mCheckBoxDMS = finder.findRequiredViewAsType(source, R.id.checkBox_dms, "field 'mCheckBoxDMS'", CheckBox.class);
            view = finder.findRequiredView(source, R.id.button_map_gps, "field 'mButtonMapGps' and method 'onClick'");
            target.mButtonMapGps = finder.castView(view, R.id.button_map_gps, "field 'mButtonMapGps'");
            this.mapGpsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
            target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
            this.saveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Decimal and degree-minute-second inputs are all bound together, whichever of the two
            // containers the activity is showing.
            target.mTxtLat = finder.findRequiredViewAsType(source, R.id.edit_lat, "field 'mTxtLat'", EditText.class);
            target.mTxtLng = finder.findRequiredViewAsType(source, R.id.edit_lng, "field 'mTxtLng'", EditText.class);
            target.mLatSplit1 = finder.findRequiredViewAsType(source, R.id.lat_split_1, "field 'mLatSplit1'", TextView.class);
            target.mLngSplit1 = finder.findRequiredViewAsType(source, R.id.lng_split_1, "field 'mLngSplit1'", TextView.class);
            target.mLatSplit2 = finder.findRequiredViewAsType(source, R.id.lat_split_2, "field 'mLatSplit2'", TextView.class);
            target.mLngSplit2 = finder.findRequiredViewAsType(source, R.id.lng_split_2, "field 'mLngSplit2'", TextView.class);
            target.mLatSplit3 = finder.findRequiredViewAsType(source, R.id.lat_split_3, "field 'mLatSplit3'", TextView.class);
            target.mLngSplit3 = finder.findRequiredViewAsType(source, R.id.lng_split_3, "field 'mLngSplit3'", TextView.class);
            target.mTxtLatD = finder.findRequiredViewAsType(source, R.id.edit_lat_d, "field 'mTxtLatD'", EditText.class);
            target.mTxtLatM = finder.findRequiredViewAsType(source, R.id.edit_lat_m, "field 'mTxtLatM'", EditText.class);
            target.mTxtLatS = finder.findRequiredViewAsType(source, R.id.edit_lat_s, "field 'mTxtLatS'", EditText.class);
            target.mTxtLngD = finder.findRequiredViewAsType(source, R.id.edit_lng_d, "field 'mTxtLngD'", EditText.class);
            target.mTxtLngM = finder.findRequiredViewAsType(source, R.id.edit_lng_m, "field 'mTxtLngM'", EditText.class);
            target.mTxtLngS = finder.findRequiredViewAsType(source, R.id.edit_lng_s, "field 'mTxtLngS'", EditText.class);
            target.imageContainer = finder.findRequiredViewAsType(source, R.id.record_desc_image_container, "field 'imageContainer'", RelativeLayout.class);
            // The id dms_container1 backs decimalContainer, and dms_container2 backs dmsContainer.
            target.decimalContainer = finder.findRequiredViewAsType(source, R.id.dms_container1, "field 'decimalContainer'", LinearLayout.class);
            target.dmsContainer = finder.findRequiredViewAsType(source, R.id.dms_container2, "field 'dmsContainer'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.button_hbl, "field 'buttonHbl' and method 'onClick'");
            target.buttonHbl = finder.castView(view, R.id.button_hbl, "field 'buttonHbl'");
            this.hblView = view;
            // The fifth and last listener. unbind clears exactly these five, in the same set.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The last lookup. If any earlier lookup throws, bind throws and no Unbinder reaches
            // the caller.
            target.lvRecognize = finder.findRequiredViewAsType(source, R.id.lv_recognize, "field 'lvRecognize'", MiniLoadingView.class);
        }

        /**
         * A second call throws because target is already null. Clearing the fields and listeners
         * drops every reference between the activity and its views.
         */
        @Override
        public void unbind() {
            // Copied to a local so the guard and the field clearing work on one reference.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Once these fields are null, any later use of them in the activity gets null rather
            // than a detached view.
            target.mBtnToolBarCommit = null;
            target.mBtnToolBarBack = null;
            target.editDesc = null;
            target.editOtherDesc = null;
            target.tvAltitude = null;
            target.mCheckBoxDMS = null;
            target.mButtonMapGps = null;
            target.mBtnSave = null;
            target.mTxtLat = null;
            target.mTxtLng = null;
            target.mLatSplit1 = null;
            target.mLngSplit1 = null;
            target.mLatSplit2 = null;
            target.mLngSplit2 = null;
            target.mLatSplit3 = null;
            target.mLngSplit3 = null;
            target.mTxtLatD = null;
            target.mTxtLatM = null;
            target.mTxtLatS = null;
            target.mTxtLngD = null;
            target.mTxtLngM = null;
            target.mTxtLngS = null;
            target.imageContainer = null;
            target.decimalContainer = null;
            target.dmsContainer = null;
            target.buttonHbl = null;
            target.lvRecognize = null;

            // Listeners are removed before the views are dropped. Each anonymous listener holds
            // target, so a view that outlives the activity would otherwise keep it alive.
            this.toolbarCommitView.setOnClickListener(null);
            this.toolbarCommitView = null;
            this.toolbarBackView.setOnClickListener(null);
            this.toolbarBackView = null;
            this.mapGpsView.setOnClickListener(null);
            this.mapGpsView = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            this.hblView.setOnClickListener(null);
            this.hblView = null;

            // Cleared last because this field is what the guard above checks.
            this.target = null;
        }
    }
}
