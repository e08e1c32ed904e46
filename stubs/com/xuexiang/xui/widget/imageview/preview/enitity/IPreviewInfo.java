/*
 * Stand-in for XUI's preview IPreviewInfo (com.xuexiang.xui, hosted on JitPack only and not served here;
 * the package name's spelling is XUI's). The preview reads each image's URL.
 */
package com.xuexiang.xui.widget.imageview.preview.enitity;

public interface IPreviewInfo {
    String getUrl();
}
