/*
 * Detail dialog for one life index, built from dialog_life_index; its confirm button only
 * dismisses it.
 */
package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elvitro.dztqyb.R;

/**
 * 生活指数详情：名称、等级、说明和当天天气
 */
public class LifeIndexDialog extends Dialog {

    public LifeIndexDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_life_index);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    /**
     * Each value goes straight into its TextView, so calling this again overwrites the earlier
     * text, whether or not the dialog is showing.
     */
    public void setData(String title, String level, String desc, String weather) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_level)).setText(level);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) findViewById(R.id.tv_weather)).setText(weather);
    }
}
