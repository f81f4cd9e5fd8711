/*
 * CommonDialog reused as an explanation shown at the top of the screen: the title is fixed, the
 * text comes from the caller, the button row is hidden and the dimming behind the dialog is
 * removed.
 */
package com.elvitro.dztqyb.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elvitro.dztqyb.R;

/**
 * 申请权限时显示在顶部的权限用途说明
 */
public class PermissionDialog extends CommonDialog {

    public PermissionDialog(Activity activity, String text) {
        super(activity);
        setDialogTitleText("权限说明");
        setDialogContentText(text);
        findViewById(R.id.ll_buttons).setVisibility(View.GONE);
        getWindow().setGravity(Gravity.TOP);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
