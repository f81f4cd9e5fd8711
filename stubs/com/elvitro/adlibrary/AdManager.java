/*
 * Stand-in for the ad library (an ad service, not rebuilt): shows no ad and calls no listener, so
 * the app goes on by its own timers.
 */
package com.elvitro.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void request(Activity activity) {
    }

    public void loadSplash(Activity activity, FrameLayout container, SplashAdInteractionListener listener) {
    }

    public void loadFeed(Activity activity, String type, int margin, FrameLayout... containers) {
    }

    public void loadFeed(Activity activity, String type, int margin, FrameLayout[] containers, String count) {
    }
}
