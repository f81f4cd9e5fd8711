package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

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
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        dialog.show();
    }
}
