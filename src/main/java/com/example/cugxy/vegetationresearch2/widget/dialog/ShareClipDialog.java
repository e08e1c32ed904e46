package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;

/**
 * Tells the user that a share was copied to the clipboard and can be pasted to others, who open it
 * by starting the app.
 */
public class ShareClipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_hint)
                .setMessage(R.string.team_share_copied)
                .setPositiveButton(R.string.team_share_ok, null)
                .create();
    }
}
