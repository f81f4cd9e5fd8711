/*
 * Keeps the running Application in a static field during onCreate so getContext can hand it out
 * anywhere, returning null before then.
 */
package com.elvitro.dztqyb;

import android.app.Application;
import android.content.Context;

public class TQApplication extends Application {

    private static TQApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * 返回 Application 本身
     */
    public static Context getContext() {
        return context;
    }
}
