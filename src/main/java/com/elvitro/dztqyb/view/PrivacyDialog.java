package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

/**
 * 首次启动的隐私政策弹窗，必须选择同意或不同意
 */
public class PrivacyDialog extends Dialog {

    public interface OnPrivacyClick {
        void onCancelClick();

        void onConfirmClick();
    }

    private OnPrivacyClick onPrivacyClick;

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setOnPrivacyClick(OnPrivacyClick onPrivacyClick) {
        this.onPrivacyClick = onPrivacyClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_title)).setText("服务协议与隐私政策");
        ((TextView) findViewById(R.id.tv_content)).setText("欢迎使用知趣天气！我们会使用您的位置信息提供所在城市的天气，"
                + "数据仅用于天气服务，不会提供给第三方。请您阅读并同意《服务协议与隐私政策》后开始使用。");
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        cancel.setText("不同意");
        confirm.setText("同意");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onPrivacyClick != null) {
                onPrivacyClick.onCancelClick();
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onPrivacyClick != null) {
                onPrivacyClick.onConfirmClick();
            }
        });
    }
}
