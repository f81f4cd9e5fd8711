/*
 * Pull-to-refresh header holding one centred TextView, whose text changes as the RefreshLayout
 * reports states. The layout calls onStateChanged while the user pulls and onFinish at the end. An
 * optional OnRefreshState listener hears when Refreshing begins and when refreshing finishes.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新头部，只显示一行状态文字
 */
public class ClassicsHeader extends SimpleComponent implements RefreshHeader {
    private final TextView textView;
    private OnRefreshState onRefreshState;

    public interface OnRefreshState {
        void onFinish();

        void refreshing();
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText("下拉刷新");
        // addRule and CENTER_IN_PARENT are RelativeLayout rules, so the text stays centred in the
        // header whatever its height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        // 16dp in pixels; at density 3 this is 48px above and below the text, which sets the
        // header's natural height.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, params);
    }

    public void setOnRefreshState(OnRefreshState onRefreshState) {
        this.onRefreshState = onRefreshState;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None falls through to PullDownToRefresh, so the text resets to the pull prompt after
            // the header closes.
            case None:
            case PullDownToRefresh:
                textView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                textView.setText("释放立即刷新");
                break;
            case Refreshing:
                textView.setText("正在刷新...");
                if (onRefreshState != null) {
                    onRefreshState.refreshing();
                }
                break;
            // Any other state leaves the text alone, so the text set by onFinish stays until a
            // listed state arrives.
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        textView.setText(success ? "刷新完成" : "刷新失败");
        if (onRefreshState != null) {
            onRefreshState.onFinish();
        }
        // The layout waits this many milliseconds before closing the header, so the finish text
        // shows for half a second.
        return 500;
    }
}
