/*
 * Stand-in for XUI's wheelview IPickerViewData (com.xuexiang.xui, hosted on JitPack only and not served here).
 * An item of a picker column shows getPickerViewText().
 */
package com.xuexiang.xui.widget.picker.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
