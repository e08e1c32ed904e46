/*
 * Stand-in for XUI's MiniLoadingDialog (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: a small non-cancelable dialog with a spinner and a message.
 */
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MiniLoadingDialog extends Dialog {

    private final TextView messageView;

    public MiniLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("加载中...");
        content.addView(messageView);
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void updateMessage(String message) {
        messageView.setText(message);
    }
}
