/*
 * Inflates the shared dialog_my_confirm layout and wires both buttons and the check box to one
 * replaceable listener, which is read at click time, so setOnConfirmListener may be called after
 * construction or even while the dialog shows. Unlike ConfirmDialog, the buttons never dismiss.
 * showConfirm is the ready-made case that dismisses on both buttons and finishes the activity on
 * confirm. The check box only reports changes; its state is stored nowhere here.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

/**
 * A confirm dialog with a title, a text, cancel and confirm buttons and an optional
 * "don't remind me again" check box. The buttons only call the listener: the caller dismisses.
 */
public class MyConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final CheckBox noRemindBox;
    private final Button confirmButton;
    private final Button cancelButton;
    /**
     * Null until setOnConfirmListener is called; every callback checks for null, so a click before
     * then does nothing.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();

        /**
         * Empty defaults let callers implement only onConfirm; the cancel button then does nothing
         * and the dialog stays open unless it is dismissed some other way.
         */
        default void onCancel() {
        }

        /**
         * The "don't remind me again" box was ticked or cleared.
         */
        default void onCheckChanged(boolean checked) {
        }
    }

    public MyConfirmDialog(Context context) {
        super(context, R.style.dialogTransparent);
        setContentView(R.layout.dialog_my_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        noRemindBox = findViewById(R.id.cb_dialog_no_remind);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
        noRemindBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // OnCheckedChangeListener reports any change, so this also fires when the box is
                // changed in code, not only when it is tapped.
                if (listener != null) listener.onCheckChanged(isChecked);
            }
        });
    }

    /**
     * Asks before leaving: confirm finishes the activity, cancel only closes the dialog.
     */
    public static void showConfirm(final Activity activity, String message) {
        final MyConfirmDialog dialog = new MyConfirmDialog(activity);
        dialog.setTitleText(activity.getString(R.string.dialog_hint));
        dialog.setContentText(message);
        dialog.setOnConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before finish, so its window is closed while the
                // activity still exists.
                dialog.dismiss();
                activity.finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * Shows (true) or hides (false, the default) the "don't remind me again" box.
     */
    public void setNoRemindEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the hidden box takes no space in the layout.
        noRemindBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
