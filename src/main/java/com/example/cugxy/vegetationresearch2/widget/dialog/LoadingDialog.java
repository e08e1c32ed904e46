package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.cugxy.vegetationresearch2.R;

/**
 * A "loading" box shown while a request runs; a tap outside does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialogTransparent);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
