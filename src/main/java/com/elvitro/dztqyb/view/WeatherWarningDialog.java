/*
 * A plain Dialog subclass that adds nothing beyond the platform Dialog constructor.
 */
package com.elvitro.dztqyb.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 天气预警弹窗
 */
public class WeatherWarningDialog extends Dialog {

    public WeatherWarningDialog(Context context) {
        super(context);
    }
}
