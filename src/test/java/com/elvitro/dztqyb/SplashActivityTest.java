/*
 * Tests SplashActivity's start paths. On first launch a privacy dialog appears; agreeing starts a
 * timer before LRLocationActivity opens, and cancelling moves on at once. Later launches with a
 * stored city skip the dialog, ignore back, and open MainActivity after a delay. Time is advanced
 * by idling the main looper instead of waiting in real time.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elvitro.dztqyb.activities.LRLocationActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.activities.SplashActivity;
import com.elvitro.dztqyb.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstLaunchAgreeMovesOnAfterTimerToLocation() {
        SplashActivity splash = start(SplashActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(StartApp.texts(privacy.getWindow().getDecorView()).contains("同意"));

        privacy.findViewById(R.id.tv_confirm).performClick();
        // After two seconds nothing has started, and after four seconds in total
        // LRLocationActivity has. The timer therefore fires somewhere between two and four
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(splash, LRLocationActivity.class);
        assertTrue(splash.isFinishing());
        // The default true is returned as false only if agreeing stored the one_show_weather flag
        // as false.
        assertFalse(SPUtils.getBoolean(splash, "one_show_weather", true));
    }

    @Test
    public void cancelMovesOnAtOnce() {
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        follow(splash, LRLocationActivity.class);
    }

    @Test
    public void laterLaunchWithCitySkipsDialogToHomeAndIgnoresBack() {
        // The flag being false plus a stored default city is what makes this launch skip the
        // privacy dialog.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "one_show_weather", false);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "default_city_name", "杭州");
        SplashActivity splash = start(SplashActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        // Back must be swallowed during the splash delay, leaving the activity running.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Three seconds of main-looper time is enough for the move to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
