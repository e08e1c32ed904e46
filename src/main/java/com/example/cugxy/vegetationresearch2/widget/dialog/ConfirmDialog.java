/*
 * Builds the confirm dialog from the shared dialog_my_confirm layout, looks up its four views once
 * and wires both buttons in the constructor. The listener is therefore fixed at construction, and
 * the setters only change texts, so they can be called before or after show.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

/**
 * A confirm dialog with a title, a text and cancel/confirm buttons. Either button closes it and
 * then calls the listener.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;

    public interface OnConfirmListener {
        void onConfirm();

        void cancel();
    }

    public ConfirmDialog(Context context, final OnConfirmListener listener) {
        super(context, R.style.dialogTransparent);
        setContentView(R.layout.dialog_my_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_content);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closed even if the
                // listener throws or opens another dialog.
                dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.cancel();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }
}
