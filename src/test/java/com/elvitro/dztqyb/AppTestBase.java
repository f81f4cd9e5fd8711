/*
 * Gives every screen test one WeatherServer per test class and a fresh app state per test. Before
 * each test it points the app at the server through a system property and nulls the static
 * singletons that would otherwise carry the previous test's context and database. The helpers then
 * cover the usual flow: seed cities, start an activity, pump the main looper until data has
 * arrived, and follow the intent an activity fired to the next screen. Expected values are fetched
 * from the same server with service, so tests compare screens with live answers instead of fixed
 * numbers.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.fragment.WeatherFragment;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.util.LocationUtli;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import weatherservice.WeatherServer;

/**
 * Runs the app under Robolectric against the weather service stand-in; resets the app's singletons
 * between tests (each test gets a new Application and data directory).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by all tests of a class; the tests only use getUrl() and never assume a fixed port.
     */
    protected static WeatherServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = WeatherServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() throws Exception {
        // The app finds the server through this property, so it is set before any activity in the
        // test is built.
        System.setProperty("weather.api", server.getUrl());
        // Each listed class keeps a static field named "instance". Nulling it forces a new object
        // bound to this test's Application; renaming any of these fields makes this step throw
        // NoSuchFieldException.
        for (String[] classAndField : new String[][]{{"com.elvitro.dztqyb.db.WeatherDBOperate", "instance"},
                {"com.elvitro.dztqyb.util.play.SystemTTS", "instance"}, {"manager.AppManager", "instance"}}) {
            Field field = Class.forName(classAndField[0]).getDeclaredField(classAndField[1]);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition holds (background HTTP answers post to it)
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 s. The condition is checked right after each idle pass, so a
        // condition that already holds returns without sleeping, and a timeout fails the test
        // through assertTrue.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep lets background threads finish their requests before the looper
                // is pumped again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        // Runs only what is already posted to the main looper; unlike waitFor, it does not wait
        // for background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a city as the app does after locating or choosing it (the located one is also the
     * default city)
     */
    protected static CityManage saveCity(String provinces, String city, String latLng, boolean located) {
        // Only the located city becomes the default city; both kinds are written to the database.
        // latLng is given as latitude:longitude, for example "30.27:120.16".
        if (located) {
            LocationUtli.saveDefaultCity(RuntimeEnvironment.getApplication(), provinces, city, city + "市", latLng);
        }
        CityManage manage = new CityManage();
        manage.setProvinces(provinces);
        manage.setCityName(city);
        manage.setShowCityName(city + "市");
        manage.setLocationLatLng(latLng);
        manage.setType(1001);
        manage.setLocation(located ? "isLocation" : "noLocation");
        WeatherDBOperate.getInstance().saveCityManage(manage);
        return manage;
    }

    /**
     * What the stand-in answers, read straight from it
     */
    protected static JsonObject service(String pathAndQuery) throws IOException {
        // Creates a new client per call. The response is closed by try-with-resources, and the
        // body must be a JSON object, otherwise getAsJsonObject throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + pathAndQuery).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Home screen with the located city 杭州 and 北京, first page loaded
     */
    protected static MainActivity openHome() {
        // Cities are stored before the activity starts. The coordinates here are the ones that
        // AirTest and FortyDayTest repeat in their service queries.
        saveCity("浙江", "杭州", "30.27:120.16", true);
        saveCity("北京", "北京", "39.90:116.41", false);
        MainActivity activity = start(MainActivity.class, null);
        // Ready means the first page's view exists and today's weather text has been filled in.
        waitFor(() -> page(activity, 0).getView() != null
                && ((TextView) page(activity, 0).getView().findViewById(R.id.weather_type_tv_today)).getText().length() > 0);
        return activity;
    }

    protected static WeatherFragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The casts throw ClassCastException if the pager's adapter or page type differs.
        return (WeatherFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // A null intent builds the activity with its default intent; setup() drives it through
        // create, start, resume and visible.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(activityClass) : Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /**
     * Starts the activity the given one asked for last
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed once. Its extras reach the new activity unchanged.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }
}
