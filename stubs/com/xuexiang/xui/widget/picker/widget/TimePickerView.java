/*
 * Stand-in for XUI's TimePickerView (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: a DatePickerDialog (year, month, day) that keeps its date between shows.
 * The chosen day at 00:00:00 goes to the select listener on OK and to the change listener as the
 * wheels move.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final DatePickerDialog dialog;

    public TimePickerView(Context context, String title, final OnTimeSelectListener selectListener,
                          final OnTimeSelectChangeListener changeListener) {
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(context, null, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                super.onDateChanged(view, year, month, dayOfMonth);
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(toDate(year, month, dayOfMonth));
                }
            }
        };
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), (d, which) -> {
            DatePicker picker = dialog.getDatePicker();
            picker.clearFocus();
            if (selectListener != null) {
                selectListener.onTimeSelected(toDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()),
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            }
        });
    }

    private static Date toDate(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth, 0, 0, 0);
        return c.getTime();
    }

    public void show() {
        dialog.show();
    }
}
