/*
 * Builder that stores the title, message, button texts, cancelability and listener, and builds a
 * CommonDialog only when show runs. Each show makes a new dialog from the current settings, so one
 * builder can show several.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;

/**
 * 提示弹窗，设置方法可以连写，最后 show()
 */
public class TipDialog {

    public interface OnTipClickListener {
        void onCancel();

        void onClick();
    }

    private final Context context;
    private String title;
    private String message;
    /**
     * Default button texts, used unless setConfirmText or setCancelText replaces them.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean cancelable = true;
    private OnTipClickListener listener;

    public TipDialog(Context context) {
        this.context = context;
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TipDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipDialog setListener(OnTipClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        CommonDialog dialog = new CommonDialog(context).setDialogTitleText(title).setDialogContentText(message)
                .setButtons(cancelText, () -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }, confirmText, () -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
        // The listener runs after the dialog is dismissed; closing it by back press or outside tap
        // calls neither listener method.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
