/*
 * CommonDialog that back presses and outside taps cannot close, so the user must press one of its
 * two buttons. Each button closes the dialog and then calls the matching OnPrivacyClick method.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;

/**
 * 首次启动的隐私政策弹窗，必须选择同意或不同意
 */
public class PrivacyDialog extends CommonDialog {

    public interface OnPrivacyClick {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Read when a button is clicked, so it can be set after the constructor has run.
     */
    private OnPrivacyClick onPrivacyClick;

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
        setDialogTitleText("服务协议与隐私政策");
        setDialogContentText("欢迎使用知趣天气！我们会使用您的位置信息提供所在城市的天气，"
                + "数据仅用于天气服务，不会提供给第三方。请您阅读并同意《服务协议与隐私政策》后开始使用。");
        setButtons("不同意", () -> {
            if (onPrivacyClick != null) {
                onPrivacyClick.onCancelClick();
            }
        }, "同意", () -> {
            if (onPrivacyClick != null) {
                onPrivacyClick.onConfirmClick();
            }
        });
    }

    public void setOnPrivacyClick(OnPrivacyClick onPrivacyClick) {
        this.onPrivacyClick = onPrivacyClick;
    }
}
