package com.elvitro.dztqyb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

/**
 * 申请权限时显示在顶部的权限用途说明
 */
public class PermissionDialog extends Dialog {

    private final String text;

    public PermissionDialog(Activity activity, String text) {
        super(activity);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_title)).setText("权限说明");
        ((TextView) findViewById(R.id.tv_content)).setText(text);
        findViewById(R.id.ll_buttons).setVisibility(View.GONE);
        getWindow().setGravity(Gravity.TOP);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
