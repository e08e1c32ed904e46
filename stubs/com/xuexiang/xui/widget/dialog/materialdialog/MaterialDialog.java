/*
 * Stand-in for XUI's MaterialDialog (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: the builder makes an AlertDialog with a title, content, one text input
 * whose length must fall in the input range before the positive button is enabled, and
 * positive/negative buttons. The positive button hands the input to the input callback, then calls
 * onPositive.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a platform AlertDialog instead of being a Dialog itself, as XUI's MaterialDialog is, so
 * only show, dismiss and getInputEditText reach it. The text input enables the positive button
 * when its length passes inputValid. Pressing positive passes the text to the input callback and
 * then to onPositive, and the AlertDialog then closes itself.
 */
public class MaterialDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final Builder builder;
    private final AlertDialog alertDialog;
    private final EditText inputEditText;

    private MaterialDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad / 2, pad, 0);
        if (builder.content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            body.addView(contentView);
        }
        if (builder.inputCallback != null) {
            inputEditText = new EditText(context);
            inputEditText.setHint(builder.inputHint);
            inputEditText.setText(builder.inputPrefill);
            body.addView(inputEditText);
        } else {
            inputEditText = null;
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(body)
                .setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            ab.setPositiveButton(builder.positiveText, (d, w) -> {
                if (builder.inputCallback != null) {
                    builder.inputCallback.onInput(this, inputEditText.getText());
                }
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            ab.setNegativeButton(builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        alertDialog = ab.create();
        alertDialog.setCanceledOnTouchOutside(builder.cancelable);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void show() {
        alertDialog.show();
        if (inputEditText != null) {
            final Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setEnabled(inputValid(inputEditText.getText()));
                inputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positive.setEnabled(inputValid(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /**
     * Only the positive button's enabled state shows this result. No length counter or error
     * colour is drawn, unlike the library when a range is set.
     */
    private boolean inputValid(CharSequence s) {
        int length = s == null ? 0 : s.length();
        if (length == 0) {
            return builder.inputAllowEmpty;
        }
        if (builder.inputMinLength > 0 && length < builder.inputMinLength) {
            return false;
        }
        return builder.inputMaxLength <= 0 || length <= builder.inputMaxLength;
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private boolean inputAllowEmpty;
        private InputCallback inputCallback;
        private int inputMinLength = -1;
        private int inputMaxLength = -1;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
