/*
 * RecyclerView whose nested scrolling is off from construction, so it sends no nested scroll
 * events to its parent.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在滚动布局里的 RecyclerView，滑动交给外层
 */
public class NestedScrollRecyclerView extends RecyclerView {

    public NestedScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
