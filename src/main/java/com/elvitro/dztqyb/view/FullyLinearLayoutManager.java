/*
 * Creates a LinearLayoutManager through the three-argument constructor and passes orientation and
 * reverseLayout straight to LinearLayoutManager.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 在滚动布局中按内容测量的 LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
