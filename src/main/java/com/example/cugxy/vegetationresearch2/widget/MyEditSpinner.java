package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An EditSpinner for a text of several names joined with "+": a chosen suggestion replaces only
 * the part after the last "+".
 */
public class MyEditSpinner extends EditSpinner {

    private static final String JOIN = "+";

    public MyEditSpinner(Context context) {
        super(context);
    }

    public MyEditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void replaceText(CharSequence text) {
        String current = getText().toString();
        int join = current.lastIndexOf(JOIN);
        super.replaceText(join < 0 ? text : current.substring(0, join + 1) + text);
    }
}
