/*
 * Pages a fixed list of ready-made Views. Each page adds its View to the container on creation and
 * removes it on destruction.
 */
package com.elvitro.dztqyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器
 */
public class ViewPage2ViewAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewPage2ViewAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the View itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each View can have only one parent, so destroyItem must remove it before the same page
        // is created again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
