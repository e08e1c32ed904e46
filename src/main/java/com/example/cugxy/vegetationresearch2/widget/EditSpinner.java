package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A text field with a drop-down of suggestions. The owner decides what to offer: it sets the
 * adapter and calls showPopup (the field does no filtering of its own). Choosing a suggestion
 * puts it into the field and then calls the item click listener.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {

    public EditSpinner(Context context) {
        super(context);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the suggestions of the adapter, when there are any and the field is on screen.
     */
    public void showPopup() {
        if (getAdapter() != null && getAdapter().getCount() > 0 && getWindowToken() != null) {
            showDropDown();
        } else {
            dismissDropDown();
        }
    }

    public void hidePopup() {
        dismissDropDown();
    }

    @Override
    public boolean enoughToFilter() {
        return false;
    }
}
