/*
 * Stand-in for XUI's materialdialog DialogAction (com.xuexiang.xui, hosted on JitPack only and not served here).
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE
}
