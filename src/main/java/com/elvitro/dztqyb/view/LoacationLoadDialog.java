/*
 * Waiting dialog from dialog_location_load; it cannot be cancelled, so the caller must dismiss it.
 */
package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;

import com.elvitro.dztqyb.R;

/**
 * 定位中的等待弹窗
 */
public class LoacationLoadDialog extends Dialog {

    public LoacationLoadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_location_load);
        setCancelable(false);
    }
}
