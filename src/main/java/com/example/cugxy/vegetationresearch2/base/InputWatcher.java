package com.example.cugxy.vegetationresearch2.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a numeric field to a decimal number: drops every character other than digits and the
 * first decimal point.
 */
public class InputWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean point = false;
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                i++;
            } else if (c == '.' && !point) {
                point = true;
                i++;
            } else {
                // Editing s calls this watcher again with the shorter text.
                s.delete(i, i + 1);
                return;
            }
        }
    }
}
