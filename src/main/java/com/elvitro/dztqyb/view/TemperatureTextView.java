/*
 * TextView that sets the sans-serif-thin typeface at construction, replacing any typeface given in
 * XML.
 */
package com.elvitro.dztqyb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 首页的大号温度文字（细体）
 */
public class TemperatureTextView extends AppCompatTextView {

    public TemperatureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
    }
}
