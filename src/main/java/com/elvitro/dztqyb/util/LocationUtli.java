/*
 * Finds the device location once and turns it into a saved default city. initLocation checks
 * permission, then either uses the newest last-known fix from the enabled providers or listens on
 * all of them with a timeout. The first fix reaches onFix, which stops listening and geocodes on a
 * background thread; onAddress or onError then run on the main thread. The finished flag is never
 * reset, so one instance serves a single request.
 */
package com.elvitro.dztqyb.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.elvitro.dztqyb.R;

import java.util.List;
import java.util.Locale;

/**
 * 定位：LocationManager 取得位置，Geocoder 得到城市、街道和区县。成功时先保存默认城市
 * （default_city_name、default_city、default_provinces、default_city_code、longitude_latitude），
 * 再回调 onReceiveLocation(城市名, 街道, "纬度:经度", 区县)；失败回调 onReceiveError。两种情况最后都回调 onClose。
 */
public class LocationUtli {

    /**
     * Milliseconds to wait for a fresh fix before reporting an error.
     */
    private static final long TIMEOUT = 15000;

    public interface LocationListener {
        void onReceiveLocation(String adcode, String street, String locationLatlng, String district);

        void onClose();

        void onReceiveError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private final android.location.LocationListener updateListener = this::onFix;
    /**
     * Posted on the main handler; stopLocation removes it once a fix arrives or an error is
     * reported.
     */
    private final Runnable timeout = this::onError;
    private Context context;
    private LocationListener listener;
    private boolean finished;

    public void initLocation(Activity activity, LocationListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        // Either permission is enough. With neither, the error callbacks run synchronously inside
        // initLocation.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onError();
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location last = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the most recent fix by timestamp across all enabled providers.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            onFix(last);
            return;
        }
        if (providers.isEmpty()) {
            onError();
            return;
        }
        for (String provider : providers) {
            // Zero time and zero distance ask for every update. Updates arrive on the main looper,
            // the same thread that runs the timeout.
            locationManager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
        }
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(updateListener);
        }
    }

    /**
     * 多个定位源可能先后送来位置，只处理第一个
     */
    private void onFix(Location location) {
        if (finished) {
            return;
        }
        finished = true;
        // This cancels the timeout, so after a fix the request can end only through onAddress.
        stopLocation();
        // Geocoder.getFromLocation blocks during the lookup, so it runs off the main thread; a
        // failure is logged and leaves address null.
        new Thread(() -> {
            Address address = null;
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (Exception e) {
                LogUtil.e("LocationUtli", e.getMessage());
            }
            final Address result = address;
            // Returns to the main thread before any listener callback.
            handler.post(() -> onAddress(result, location));
        }).start();
    }

    private void onAddress(Address address, Location location) {
        // A missing address or a missing city name counts as a failure.
        if (address == null || TextUtils.isEmpty(address.getLocality())) {
            onError();
            return;
        }
        String showCityName = address.getLocality();
        // A trailing 市 is dropped, so "杭州市" gives "杭州"; the full name is kept as the display name.
        String cityName = showCityName.endsWith("市") ? showCityName.substring(0, showCityName.length() - 1) : showCityName;
        String latLng = location.getLatitude() + ":" + location.getLongitude();
        saveDefaultCity(context, shortProvince(address.getAdminArea()), cityName, showCityName, latLng);
        String street = address.getThoroughfare() == null ? "" : address.getThoroughfare();
        // The district from getSubLocality may be null.
        listener.onReceiveLocation(cityName, street, latLng, address.getSubLocality());
        listener.onClose();
    }

    private void onError() {
        stopLocation();
        listener.onReceiveError();
        listener.onClose();
    }

    /**
     * 浙江省 为 浙江，北京市 为 北京，广西壮族自治区 为 广西
     */
    static String shortProvince(String province) {
        if (province == null) {
            return "";
        }
        // The longer suffixes are listed before 自治区, so "宁夏回族自治区" gives "宁夏"; only a suffix at the
        // very end is removed.
        return province.replaceAll("(省|市|壮族自治区|回族自治区|维吾尔自治区|自治区|特别行政区)$", "");
    }

    /**
     * 保存默认城市，城市编码从 city_china（省份-城市-纬度:经度）和 city_china_weather_code 中查找
     */
    public static void saveDefaultCity(Context context, String provinces, String cityName, String showCityName, String latLng) {
        String[] cities = context.getResources().getStringArray(R.array.city_china);
        String[] codes = context.getResources().getStringArray(R.array.city_china_weather_code);
        String code = "";
        for (int i = 0; i < cities.length; i++) {
            // Compares the city field of each entry. The last matching index wins, and with no
            // match the code stays empty.
            if (cities[i].split("-")[1].equals(cityName)) {
                code = codes[i];
            }
        }
        // All keys are written even when no code was found, each through its own asynchronous
        // apply.
        SPUtils.putString(context, "default_city_name", cityName);
        SPUtils.putString(context, "default_city", showCityName);
        SPUtils.putString(context, "default_provinces", provinces);
        SPUtils.putString(context, "default_city_code", code);
        SPUtils.putString(context, "longitude_latitude", latLng);
    }
}
