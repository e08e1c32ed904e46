/*
 * Stand-in for XUI's OptionsPickerView (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: a dialog with up to three linked NumberPicker columns (the second column
 * lists the entries of the first column's choice, the third those of the second's); OK hands the
 * three positions to the listener.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            // Platform NumberPicker columns stand in for XUI's wheel views, so the library's wheel
            // look, item labels and cyclic option are absent here.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            picker.setTextColor(builder.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            columns[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        columns[0].setOnValueChangedListener((p, oldVal, newVal) -> fillFrom(1));
        columns[1].setOnValueChangedListener((p, oldVal, newVal) -> fillFrom(2));
        ok.setOnClickListener(v -> {
            boolean keepOpen = builder.listener != null && builder.listener.onOptionsSelect(v,
                    columns[0].getValue(), columns[1].getValue(), columns[2].getValue());
            if (!keepOpen) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        setColumn(0, items1, builder.option1);
        fillFrom(1);
        setValue(1, builder.option2);
        fillFrom(2);
        setValue(2, builder.option3);
    }

    /** Refills the columns from index on after a choice in the column before it. */
    private void fillFrom(int index) {
        int o1 = columns[0].getValue();
        if (index <= 1) {
            List<T> list = items2 != null && o1 < items2.size() ? items2.get(o1) : null;
            setColumn(1, list, builder.restoreItem ? 0 : columns[1].getValue());
        }
        int o2 = columns[1].getValue();
        List<T> list3 = items3 != null && o1 < items3.size() && o2 < items3.get(o1).size() ? items3.get(o1).get(o2) : null;
        setColumn(2, list3, builder.restoreItem ? 0 : columns[2].getValue());
    }

    private void setColumn(int index, List<T> items, int selected) {
        NumberPicker picker = columns[index];
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
        setValue(index, selected);
    }

    private void setValue(int index, int value) {
        NumberPicker picker = columns[index];
        picker.setValue(Math.max(0, Math.min(value, picker.getMaxValue())));
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        // Here the picker is always a Dialog, and isDialog only moves it to the bottom at full
        // width. When isDialog is false, XUI's picker is added to the activity's own view tree
        // rather than shown in a Dialog.
        if (window != null && !builder.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
