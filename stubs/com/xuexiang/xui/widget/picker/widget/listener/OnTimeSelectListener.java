/*
 * Stand-in for XUI's picker OnTimeSelectListener (com.xuexiang.xui, hosted on JitPack only and not served here).
 */
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
