/*
 * Builds its whole view tree in code: a title, a vertical container of rows and a bar with two
 * equal-width buttons. Each call to setValues or setHints rebuilds every row from both lists, so
 * the order of those calls does not matter, but text typed before a rebuild is lost. The fields
 * list mirrors the rows one to one, and OK reads it in that order. Neither button dismisses, so
 * the listener decides whether the dialog stays open.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of labelled text fields (one per hint, filled with the given values) with cancel and
 * OK. OK hands the texts of all fields, in order, to the listener; the caller dismisses.
 */
public class EditArborsDialog extends Dialog {

    public interface OnDialogClickListener {
        void onNegativeClick();

        void onPositiveClick(List<String> texts);
    }

    private final TextView titleView;
    private final LinearLayout fieldsLayout;
    private final List<EditText> fields = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private List<String> hints = new ArrayList<>();
    private OnDialogClickListener listener;

    public EditArborsDialog(Context context) {
        super(context, R.style.dialogTransparent);
        // 16 dp in pixels: at density 2.0 this is 32 px, and the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.white);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);

        fieldsLayout = new LinearLayout(context);
        fieldsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(fieldsLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onNegativeClick();
        });
        Button okButton = new Button(context);
        okButton.setText(R.string.sure);
        okButton.setOnClickListener(v -> {
            List<String> texts = new ArrayList<>();
            for (EditText field : fields) {
                // Texts are trimmed, so a field holding only spaces gives an empty string; the
                // list always has one entry per row, even when a field is empty.
                texts.add(field.getText().toString().trim());
            }
            if (listener != null) listener.onPositiveClick(texts);
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    public void setValues(List<String> values) {
        // The list is stored as given and read again on each later rebuild, so it must not be
        // null.
        this.values = values;
        buildFields();
    }

    public void setHints(List<String> hints) {
        this.hints = hints;
        buildFields();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /** One row per hint (or per value when there are more values), label then field. */
    private void buildFields() {
        fieldsLayout.removeAllViews();
        fields.clear();
        // The row count follows the longer list: with 3 hints and 1 value, rows 2 and 3 get empty
        // fields; with 1 hint and 3 values, rows 2 and 3 get no label.
        int count = Math.max(hints.size(), values.size());
        for (int i = 0; i < count; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(getContext());
            label.setText(i < hints.size() ? hints.get(i) : "");
            EditText field = new EditText(getContext());
            field.setText(i < values.size() ? values.get(i) : "");
            row.addView(label);
            row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // A row without label text hides the label entirely (GONE), so its field takes the
            // full width.
            label.setVisibility(label.getText().length() == 0 ? View.GONE : View.VISIBLE);
            fieldsLayout.addView(row);
            fields.add(field);
        }
    }
}
