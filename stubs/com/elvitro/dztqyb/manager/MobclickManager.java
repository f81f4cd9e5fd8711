/*
 * Stand-in for the analytics service (not rebuilt): records nothing.
 */
package com.elvitro.dztqyb.manager;

import android.app.Application;

public class MobclickManager {

    public static void init(Application application, String channel) {
    }
}
