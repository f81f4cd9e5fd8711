/*
 * ScrollView that, on every scroll change, sends the one registered listener a title-bar colour
 * whose alpha grows with the scroll offset, and reports when the bottom of its first child is
 * reached.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滑动到底部的 ScrollView，并按滑动距离给出标题栏颜色
 */
public class ScrollBottomScrollView extends ScrollView {
    private OnScrollBottomListener listener;

    public interface OnScrollBottomListener {
        void srollToBottom();

        void onScrollChanged(int color, int scrollY);
    }

    public ScrollBottomScrollView(Context context) {
        super(context);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // 滑动 200dp 内标题栏逐渐变为不透明
        int distance = Math.max(1, (int) (200 * getResources().getDisplayMetrics().density));
        // Example: density 2 gives distance 400px; scrollY 200 gives alpha 127, and 400 or more
        // stays at 255.
        int alpha = Math.max(0, Math.min(255, t * 255 / distance));
        listener.onScrollChanged(Color.argb(alpha, 33, 150, 243), t);
        // Fires on every scroll change while at the bottom, not just once.
        if (getChildAt(0) != null && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.srollToBottom();
        }
    }
}
