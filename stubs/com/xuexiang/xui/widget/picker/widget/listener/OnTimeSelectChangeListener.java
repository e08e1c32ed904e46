/*
 * Stand-in for XUI's picker OnTimeSelectChangeListener (com.xuexiang.xui, hosted on JitPack only and not served here).
 */
package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
