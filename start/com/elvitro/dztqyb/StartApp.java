/*
 * One Robolectric test walks the app's launch chain. start brings WeatherServer up on a free port
 * and points the app at it through the weather.api property, then builds each activity from the
 * intent the previous screen started. texts and save turn each screen's view tree into a list of
 * strings and a PNG. The chain ends when a screen starts nothing or after ten screens, and the
 * server is stopped whatever happens.
 */
package com.elvitro.dztqyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import weatherservice.WeatherServer;

/**
 * Starts the app the way its launcher does, under Robolectric (the host), with the weather service
 * stand-in on this machine: starts the manifest's launcher activity, lets the main looper run,
 * follows each activity the app starts by itself, and for each screen prints its activity and
 * visible texts and saves target/start/N-Activity.png (and the dialog on top of it, if any).
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl then reports the port it chose.
        WeatherServer server = WeatherServer.start(0);
        // The property is set before the first activity is built, so the app's very first requests
        // already reach this server.
        System.setProperty("weather.api", server.getUrl());
        File out = new File("target/start");
        out.mkdirs();
        try {
            // The manifest's launcher entry gives the first intent; with no such entry the loop
            // never runs.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // At most ten screens; the chain also ends when a screen starts no activity.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                // setup() takes the activity through create, start and resume so its views are
                // laid out. asSubclass throws ClassCastException if the named class is not an
                // Activity.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Each screen gets 40 × 100 ms = 4 s of looper time, and the 25 ms sleeps give
                // about 1 s of real time for background requests to deliver their answers.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(25);
                }
                String name = screen + "-" + activity.getClass().getSimpleName();
                System.out.println("== screen " + name + ": " + texts(activity.getWindow().getDecorView()));
                save(activity.getWindow().getDecorView(), new File(out, name + ".png"));
                // The latest dialog may already be dismissed, so only a dialog that is still
                // showing is printed and saved.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
                    save(dialog.getWindow().getDecorView(), new File(out, name + "-dialog.png"));
                }
                // Only the first activity this screen started is followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order and keeps only TextViews, buttons included, that
     * have non-empty text and are shown, meaning they and all their ancestors are visible.
     */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    private static void save(View view, File file) throws IOException {
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in the NATIVE graphics mode.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + file.getPath());
    }
}
