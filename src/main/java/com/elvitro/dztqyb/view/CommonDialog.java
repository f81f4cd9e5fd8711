/*
 * Shared dialog built from the dialog_common layout, set up through chainable setters that write
 * straight into its title, content and button views. By default both buttons only dismiss.
 * setButtons replaces those handlers, so each button dismisses first and then runs its action.
 * PermissionDialog, PrivacyDialog and TipDialog all build on it.
 */
package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

/**
 * 通用提示弹窗，设置方法可以连写，最后 showDialog()
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public CommonDialog setDialogTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        return this;
    }

    public CommonDialog setDialogContentText(String content) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        return this;
    }

    public CommonDialog setDialogConfirmText(String text) {
        ((TextView) findViewById(R.id.tv_confirm)).setText(text);
        return this;
    }

    public CommonDialog hideCancelButton(boolean hide) {
        findViewById(R.id.tv_cancel).setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 两个按钮的文字，以及点击后（弹窗已关闭）要做的事
     */
    CommonDialog setButtons(String cancelText, Runnable onCancel, String confirmText, Runnable onConfirm) {
        // Package-private, so only dialogs in this package can attach actions; each new listener
        // replaces the plain dismiss listener set in the constructor.
        setButton(R.id.tv_cancel, cancelText, onCancel);
        setButton(R.id.tv_confirm, confirmText, onConfirm);
        return this;
    }

    private void setButton(int id, String text, Runnable action) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismiss runs before the action, so the action always finds the dialog already
            // closed.
            dismiss();
            action.run();
        });
    }

    public void showDialog() {
        show();
    }
}
