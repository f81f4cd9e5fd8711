/*
 * Checks rules that need no screens. These are HttpAsyncTaskRequest's success, error and retry
 * reporting, WeatherManager's and DataUtils' text-to-value mappings, and DateUtil's weekday, lunar
 * and offset dates. It also covers WeatherDBOperate's ordering and in-place update, and
 * CrashHandlerUtils' crash logging and forwarding. Several tests change global state (OkGo
 * settings, the default uncaught-exception handler) and restore it in finally blocks.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.http.DataUtils;
import com.elvitro.dztqyb.http.HttpAsyncTaskRequest;
import com.elvitro.dztqyb.http.HttpConfig;
import com.elvitro.dztqyb.http.HttpRequestListener;
import com.elvitro.dztqyb.manager.WeatherManager;
import com.elvitro.dztqyb.util.CrashHandlerUtils;
import com.elvitro.dztqyb.util.DateUtil;
import com.elvitro.dztqyb.util.FileUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class RulesTest extends AppTestBase {

    /**
     * Sends one request and blocks until the listener fires. parse true uses onGet, and false uses
     * onWeatherGet. Slot 0 receives the success object and slot 1 the error string; the array lets
     * the anonymous listener write results the method then returns.
     */
    private static Object[] get(boolean parse, Map<String, Object> query) {
        Object[] result = new Object[2];
        HttpConfig config = new HttpConfig.Builder().setUrl("https://v0.yiketianqi.com/api").setMapParameter(query)
                .setaClass(WeatherDataBean.class).build();
        HttpRequestListener listener = new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                result[0] = obj;
            }

            @Override
            public void onError(String error) {
                result[1] = error;
            }
        };
        if (parse) {
            HttpAsyncTaskRequest.onGet(RuntimeEnvironment.getApplication(), config, listener);
        } else {
            HttpAsyncTaskRequest.onWeatherGet(RuntimeEnvironment.getApplication(), config, listener);
        }
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    @Test
    public void httpParsesAnswersAndReportsRefusalsAndRetriesFailures() {
        Map<String, Object> query = new HashMap<>();
        query.put("version", "v63");
        query.put("city", "杭州");
        // onGet delivers a parsed WeatherDataBean with 24 hourly entries.
        WeatherDataBean bean = (WeatherDataBean) get(true, query)[0];
        assertEquals("杭州", bean.getCity());
        assertEquals(24, bean.getHours().size());
        // onWeatherGet delivers the raw JSON text instead of a bean.
        assertTrue(((String) get(false, query)[0]).contains("\"city\":\"杭州\""));

        query.remove("city");
        // Without a city the service answers 400, which is reported as an error string containing
        // the status code.
        assertEquals("请求失败（400）", get(false, query)[1]);

        AtomicInteger attempts = new AtomicInteger();
        // The interceptor fails every attempt. With retry count 2 that makes 1 try plus 2 retries,
        // which is the 3 attempts asserted.
        OkGo.getInstance().setRetryCount(2).setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            attempts.incrementAndGet();
            throw new IOException("offline");
        }).build());
        try {
            assertEquals("网络连接失败，请检查网络", get(false, query)[1]);
            assertEquals(3, attempts.get());
        } finally {
            // Undone in finally so the failing client and retry count do not carry into later
            // requests.
            OkGo.getInstance().setRetryCount(0).setOkHttpClient(null);
        }
    }

    @Test
    public void windLevelsWarningsAndNight() {
        // getWindArray splits at 风: "东北风3-4级" gives direction and level, a bare direction gives
        // one element, and an empty string gives null.
        assertArrayEquals(new String[]{"东北", "3-4级"}, WeatherManager.getWindArray("东北风3-4级"));
        assertArrayEquals(new String[]{"南", "<3级"}, WeatherManager.getWindArray("南风<3级"));
        assertArrayEquals(new String[]{"北"}, WeatherManager.getWindArray("北风"));
        assertNull(WeatherManager.getWindArray(""));
        // Only the level before 转 is kept, and applying the method again changes nothing.
        assertEquals("3-4级", WeatherManager.getWindLevel("3-4级转<3级"));
        assertEquals("3-4级", WeatherManager.getWindLevel(WeatherManager.getWindLevel("3-4级转<3级")));
        assertEquals(R.drawable.ic_wind_1, WeatherManager.getWindImageId("微风"));

        // 50 is the top of the first band and 51 starts the next, while 301 falls in the highest
        // band.
        assertEquals("优", WeatherManager.getAirLevel(50));
        assertEquals("良", WeatherManager.getAirLevel(51));
        assertEquals("严重污染", WeatherManager.getAirLevel(301));
        assertEquals(R.drawable.icon_aqi_4, WeatherManager.getAirIcon("160"));
        // formatIntegerNumber rounds 56.7 up to 57, and non-numeric "-" yields 0.
        assertEquals(57, DataUtils.formatIntegerNumber("56.7"));
        assertEquals(0, DataUtils.formatIntegerNumber("-"));

        assertEquals("严重", WeatherManager.getWarningState("橙色"));
        assertEquals(R.drawable.icon_warning_red, WeatherManager.getWarningIcon("暴雨", "红色"));
        // A null color falls back to the blue icon.
        assertEquals(R.drawable.icon_warning_blue, WeatherManager.getWarningIcon("大风", null));

        // With both times at 23:59 it is night at any hour. With 00:00 and 23:59 it is night only
        // during the last minute of the day, so the expectation is computed from the clock.
        WeatherManager.setNightInt("23:59", "23:59");
        assertTrue(WeatherManager.isNight());
        WeatherManager.setNightInt("00:00", "23:59");
        boolean lastMinute = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) == 59;
        assertEquals(lastMinute, WeatherManager.isNight());
        assertEquals("周二", WeatherManager.getWeek(RuntimeEnvironment.getApplication(), "星期二"));
    }

    @Test
    public void datesWeekdaysAndLunarCalendar() {
        // An unparseable date yields an empty string rather than an exception.
        assertEquals("周二", DateUtil.dateToWeek("2026-12-15"));
        assertEquals("", DateUtil.dateToWeek("x"));
        Calendar newYear = Calendar.getInstance();
        newYear.set(2026, Calendar.FEBRUARY, 17);
        // 2026-02-17 must read as 正月初一 and the day before as 腊月廿九, so the lunar month and day both
        // roll over correctly.
        assertEquals("正月初一", new DateUtil(newYear).toString());
        newYear.set(2026, Calendar.FEBRUARY, 16);
        assertEquals("腊月廿九", new DateUtil(newYear).toString());
        // beforeAfterDate returns an ISO yyyy-MM-dd date; true adds the days and false subtracts
        // them.
        assertEquals(java.time.LocalDate.now().plusDays(3).toString(), DateUtil.beforeAfterDate(3, true));
        assertEquals(java.time.LocalDate.now().minusDays(3).toString(), DateUtil.beforeAfterDate(3, false));
    }

    @Test
    public void citiesKeepLocatedFirstAndUpdateInPlace() {
        saveCity("北京", "北京", "39.90:116.41", false);
        // The located city is saved second yet must load first, so ordering does not follow
        // insertion.
        CityManage located = saveCity("浙江", "杭州", "30.27:120.16", true);
        List<CityManage> cities = WeatherDBOperate.getInstance().loadCityManages();
        assertEquals("杭州", cities.get(0).getCityName());
        assertEquals(1, WeatherDBOperate.getInstance().queryLocationCount("isLocation"));
        // queryCityManage matches on the show name, which for 北京 is stored as 北京市.
        assertEquals(1, WeatherDBOperate.getInstance().queryCityManage("北京市"));

        located.setStreet("文三路");
        located.save();
        CityManage relocated = new CityManage();
        relocated.setLocation("isLocation");
        relocated.setShowCityName("苏州市");
        // An update carrying only location and show name replaces the located row in place. The
        // count stays 2 and the first row becomes 苏州市.
        WeatherDBOperate.getInstance().updateCityManage(relocated);
        cities = WeatherDBOperate.getInstance().loadCityManages();
        assertEquals(2, cities.size());
        assertEquals("苏州市", cities.get(0).getShowCityName());
    }

    @Test
    public void crashIsWrittenToAppFolderAndHandedOn() {
        List<Throwable> handed = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is installed before init so CrashHandlerUtils takes it as the handler to
        // pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        try {
            CrashHandlerUtils.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom");
            // This calls whatever handler init installed as the default.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed.get(0));
            File[] logs = FileUtils.getAppFileFolder().listFiles((dir, name) -> name.startsWith("crash_"));
            // Exactly one crash_ file must appear in the app folder for this one crash.
            assertEquals(1, logs.length);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
