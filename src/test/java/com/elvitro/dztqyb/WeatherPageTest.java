/*
 * Robolectric tests open MainActivity's weather pages and check what they show and start against
 * the weather service's own answers. assertPageShows fetches the v63 and v91 answers for the same
 * location through service() and compares them field by field, so no expected value is written
 * into the tests. Each test first polls with waitFor until the views loaded in the background are
 * filled, because the responses arrive after the activity is up. The tests also change two things
 * that outlive a test: pullToRefreshFetchesAgain swaps the OkGo singleton's client and resets it
 * to null, and serviceDownShowsErrorAndEndsRefresh points the weather.api system property at a
 * closed port.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.dztqyb.activities.LRAirDetailsActivity;
import com.elvitro.dztqyb.activities.LRArticleBrowserActivity;
import com.elvitro.dztqyb.activities.LRDayDetailsActivity;
import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.activities.WarningActivity;
import com.elvitro.dztqyb.activities.WeatherDetManagerActivity;
import com.elvitro.dztqyb.activities.calendar.CalendarActivity;
import com.elvitro.dztqyb.bean.AlarmBean;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.manager.PermissionManager;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.fragment.WeatherFragment;
import com.elvitro.dztqyb.fragment.WeatherManagerFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class WeatherPageTest extends AppTestBase {

    /**
     * Coordinates, not a city name: WeatherServer's locate picks the listed city nearest to them,
     * and for 120.16, 30.27 that is 杭州 itself at distance zero.
     */
    private static final String HANGZHOU = "lng=120.16&lat=30.27&point=gaode";
    /**
     * A city-and-province query with both values percent-encoded; assertPageShows appends it after
     * the version parameter.
     */
    private static final String BEIJING = "city=%E5%8C%97%E4%BA%AC&province=%E5%8C%97%E4%BA%AC";

    /**
     * Humidity, highs and lows, and the moon phase depend only on place and date, so they must
     * match exactly. The current temperature is checked only as a prefix because the view's text
     * goes on after the weather word.
     */
    private static void assertPageShows(View page, String location) throws Exception {
        JsonObject now = service("/api?version=v63&" + location);
        JsonArray week = service("/api?version=v91&" + location).getAsJsonArray("data");
        assertTrue(text(page, R.id.temperature1).startsWith(now.get("tem").getAsString() + "°" + now.get("wea").getAsString()));
        assertEquals("湿度 " + now.get("humidity").getAsString(), text(page, R.id.humidity));
        RecyclerView days = page.findViewById(R.id.rv_many_days);
        // Seven entries are bound and seven rows are laid out, and the seventh row's bottom lies
        // inside the list's height. Together these mean the whole week fits without scrolling,
        // which needs a screen as tall as the one fixed on the first test.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(7, days.getChildCount());
        assertTrue(days.getChildAt(6).getBottom() <= days.getHeight());
        // Index 0 of v91's data is today; tem1 is the day's high and tem2 the low, and the view
        // shows the high first.
        JsonObject today = week.get(0).getAsJsonObject();
        assertEquals("气温：" + today.get("tem1").getAsString() + "/" + today.get("tem2").getAsString() + "°", text(page, R.id.temp_low_today));
        // WeatherServer's hours() always returns 24 entries from the current hour and indexes()
        // returns six indices, so both counts are fixed.
        assertEquals(24, ((RecyclerView) page.findViewById(R.id.rv_24_hour_weather)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.rv_life_index)).getAdapter().getItemCount());
        assertEquals(today.get("moonPhrase").getAsString(), text(page, R.id.tv_moon));
    }

    /**
     * A count above zero means the v91 answer has arrived and been bound, so the waitFor
     * conditions use it as the load-finished signal.
     */
    private static boolean daysShown(View page) {
        return ((RecyclerView) page.findViewById(R.id.rv_many_days)).getAdapter().getItemCount() > 0;
    }

    @Test
    // a phone screen on which the 7-day list starts inside the viewport
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pagesShowEachCitysWeatherAndAlmanac() throws Exception {
        MainActivity home = openHome();
        // Page 1 has no view until the pager creates it, so the condition checks for null before
        // asking for its list. The almanac text on page 0 is awaited too because it comes from a
        // separate request.
        waitFor(() -> text(page(home, 0).getView(), R.id.tv_yi).length() > 0
                && daysShown(page(home, 0).getView()) && page(home, 1).getView() != null && daysShown(page(home, 1).getView()));
        // Page 0 is expected to show the coordinate query's weather and page 1 the city query's.
        assertPageShows(page(home, 0).getView(), HANGZHOU);
        assertPageShows(page(home, 1).getView(), BEIJING);
        // The yi and ji words depend only on the date string, so this answer equals the one the
        // app got earlier on the same day.
        JsonObject almanac = service("/wannianli/?date=" + java.time.LocalDate.now());
        assertEquals(almanac.get("yi").getAsString(), text(page(home, 0).getView(), R.id.tv_yi));
        assertEquals(almanac.get("ji").getAsString(), text(page(home, 0).getView(), R.id.tv_ji));
    }

    @Test
    public void curveSwitchAppliesToEveryPageAndIsRemembered() {
        MainActivity home = openHome();
        waitFor(() -> page(home, 1).getView() != null);
        // One click on page 0's curve tab is expected to switch every page, and the loop checks
        // both pages.
        page(home, 0).getView().findViewById(R.id.tv_curve_wea).performClick();
        idle();
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, page(home, i).getView().findViewById(R.id.rv_curve_many_days).getVisibility());
            assertEquals(View.GONE, page(home, i).getView().findViewById(R.id.rv_many_days).getVisibility());
        }
        // Finishing and then opening a fresh activity checks that the chosen mode was stored, not
        // just held by the old pages.
        home.finish();

        MainActivity again = openHome();
        assertEquals(View.VISIBLE, page(again, 0).getView().findViewById(R.id.rv_curve_many_days).getVisibility());
        // Switching back must show the list again, so the toggle is tested both ways.
        page(again, 0).getView().findViewById(R.id.tv_list_wea).performClick();
        idle();
        assertEquals(View.VISIBLE, page(again, 0).getView().findViewById(R.id.rv_many_days).getVisibility());
    }

    @Test
    public void pullToRefreshFetchesAgain() {
        AtomicInteger requests = new AtomicInteger();
        // Installs a client on the OkGo singleton whose interceptor counts the requests carrying
        // version=v63 and passes every request on unchanged.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    if ("v63".equals(chain.request().url().queryParameter("version"))) {
                        requests.incrementAndGet();
                    }
                    return chain.proceed(chain.request());
                }).build());
        // A saved city's page loads once; the located page loads again when locating fails, and
        // a finish from that second load would cancel the pull
        saveCity("北京", "北京", "39.90:116.41", false);
        MainActivity home = start(MainActivity.class, null);
        WeatherFragment page = page(home, 0);
        waitFor(() -> page.getView() != null && daysShown(page.getView()));
        // The count is taken after the first load has settled, so only requests caused by the pull
        // can raise it.
        int before = requests.get();
        page.refreshLayout.autoRefresh();
        // The header's animations and its delayed finish run on the looper's clock
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The test passes only once a new v63 request has been sent and the refresh has ended;
            // each poll also advances the looper clock by 100 ms.
            return requests.get() > before && !page.refreshLayout.isRefreshing();
        });
        // Clearing the client keeps later tests from running through this counting interceptor.
        OkGo.getInstance().setOkHttpClient(null);
    }

    @Test
    public void tapsOpenTheirScreensWithThisCity() {
        MainActivity home = openHome();
        View page = page(home, 0).getView();
        // Rows must be laid out before they can be clicked, so the wait is on child views rather
        // than on the adapter's count.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_many_days)).getChildCount() > 0);

        ((RecyclerView) page.findViewById(R.id.rv_many_days)).getChildAt(2).performClick();
        Intent day = shadowOf(home).getNextStartedActivity();
        assertEquals(WeatherDetManagerActivity.class.getName(), day.getComponent().getClassName());
        // Tapping the row at index 2 must pass that index as the selected position, together with
        // the page's city, in the BEAN_DATA extra.
        ManyWeatherDataBean bean = (ManyWeatherDataBean) day.getSerializableExtra("BEAN_DATA");
        assertEquals(2, bean.getSelectedPosition());
        assertEquals("杭州市", bean.getCity());

        page.findViewById(R.id.aqi_layout).performClick();
        // Each getNextStartedActivity call consumes one intent, so every tap is checked right
        // after it.
        assertEquals(LRAirDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // mCityName is static, so the value set by this tap stays after the activity is gone.
        assertEquals("杭州", WeatherManagerFragment.mCityName);
        page.findViewById(R.id.ll_sishi).performClick();
        assertEquals(LRDayDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.ll_calendar).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.temp_layout).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(LRArticleBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser receives its page through the url extra, and only the page's
        // source=temperature ending is checked.
        assertTrue(browser.getStringExtra("url").endsWith("source=temperature"));

        page.findViewById(R.id.warning_layout).performClick();
        Intent warning = shadowOf(home).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
        // The warning list must hold exactly WeatherServer.alarmCount("杭州") entries, that is
        // stableHash("杭州") % 3. The next line reads entry 0, so it relies on that count being 1 or
        // 2, which is fixed because the hash never changes.
        assertEquals(weatherservice.WeatherServer.alarmCount("杭州"), ((ArrayList<?>) warning.getSerializableExtra("BEAN_DATA")).size());
        assertTrue(((AlarmBean) ((ArrayList<?>) warning.getSerializableExtra("BEAN_DATA")).get(0)).getAlarm_content().contains("杭州"));

        ((RecyclerView) page.findViewById(R.id.rv_life_index)).getChildAt(0).performClick();
        // getLatestDialog gives the most recently shown dialog, here the one opened by the first
        // life index row; its title must start with the city and a space.
        Dialog lifeIndex = ShadowDialog.getLatestDialog();
        assertTrue(text(lifeIndex.getWindow().getDecorView(), R.id.tv_weather).startsWith("杭州市 "));
    }

    @Test
    @Config(shadows = LocationTest.FixedGeocoder.class)
    public void locatedPageRelocatesAndSavesTheCity() {
        // A GPS fix at 31.30, 120.59 becomes the last known location and the geocoder is given a
        // 江苏省 / 苏州市 address, so locating runs without a real provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.30);
        fix.setLongitude(120.59);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationTest.FixedGeocoder.address = new Address(Locale.CHINA);
        LocationTest.FixedGeocoder.address.setAdminArea("江苏省");
        LocationTest.FixedGeocoder.address.setLocality("苏州市");
        // The permissions in PermissionManager.PERMISSIONS are granted up front so the located
        // path can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSIONS);

        MainActivity home = openHome();
        // The located city is stored as the first saved city, and the wait ends once its shown
        // name becomes the geocoder's locality.
        waitFor(() -> "苏州市".equals(WeatherDBOperate.getInstance().loadCityManages().get(0).getShowCityName()));
        CityManage located = WeatherDBOperate.getInstance().loadCityManages().get(0);
        // The saved names drop the 市 and 省 the geocoder gave, while the shown name keeps 市.
        assertEquals("苏州", located.getCityName());
        assertEquals("江苏", located.getProvinces());
        // The latitude:longitude text comes from the doubles' own string form, so 31.30 is stored
        // as "31.3".
        assertEquals("31.3:120.59", located.getLocationLatLng());
        assertEquals("苏州市", text(home.getWindow().getDecorView(), R.id.tv_city));
    }

    @Test
    public void cityWithoutAlarmShowsToast() {
        // 三亚 is used because alarmCount gives 0 for it; the assertion runs first so the no-alarm
        // path is certain.
        saveCity("海南", "三亚", "18.25:109.51", false);
        assertEquals(0, weatherservice.WeatherServer.alarmCount("三亚"));
        MainActivity home = start(MainActivity.class, null);
        // A non-empty update time means the page's load has finished.
        waitFor(() -> text(page(home, 0).getView(), R.id.update_time).length() > 0);
        assertEquals("暂无预警信息", text(page(home, 0).getView(), R.id.warning_deteil));
        page(home, 0).getView().findViewById(R.id.warning_layout).performClick();
        assertEquals("当前城市没有自然灾害预警", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceDownShowsErrorAndEndsRefresh() {
        // Port 1 on the loopback address is expected to refuse the connection, so every request
        // fails.
        System.setProperty("weather.api", "http://127.0.0.1:1");
        saveCity("北京", "北京", "39.90:116.41", false);
        MainActivity home = start(MainActivity.class, null);
        // Waits for any toast to appear, then checks that it is the network failure message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // After the failure, the refresh must have ended and no update time is shown. The weather
        // detail tap must start nothing because no data was loaded.
        assertFalse(page(home, 0).refreshLayout.isRefreshing());
        assertEquals("", text(page(home, 0).getView(), R.id.update_time));
        page(home, 0).getView().findViewById(R.id.tv_look_wea).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
