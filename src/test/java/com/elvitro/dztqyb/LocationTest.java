/*
 * Drives the location flow of LRLocationActivity. A rationale dialog comes first, and then the
 * permission result is delivered directly. Depending on the permission and whether a fix and a
 * stored city exist, the activity saves the located city and opens LRMainActivity, shows a failure
 * hint, or opens LRAddCityActivity. FixedGeocoder stands in for Geocoder, and its static address
 * is the only reverse-geocoding answer any test sees. The last test checks the city list's search
 * filter and that picking a city saves it and opens home.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.dztqyb.activities.LRLocationActivity;
import com.elvitro.dztqyb.activities.LRMainActivity;
import com.elvitro.dztqyb.activities.city.LRAddCityActivity;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.manager.PermissionManager;
import com.elvitro.dztqyb.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Config installs the shadow for every test in this class. Only the grant test sets an address;
 * the shadow yields an empty list while address is null.
 */
@Config(shadows = LocationTest.FixedGeocoder.class)
public class LocationTest extends AppTestBase {

    /**
     * The device's geocoder: answers any position with the address set by the test
     */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * The single answer for every query, or null for no match.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored, so at most one address is ever returned.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /**
     * Starts the activity, checks that the latest dialog carries the rationale text, and confirms
     * it. After the confirm a dialog must still be showing. The returned activity has not yet
     * received a permission result; each test delivers that itself through
     * onRequestPermissionsResult.
     */
    private static LRLocationActivity askPermission() {
        LRLocationActivity activity = start(LRLocationActivity.class, null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(tip.getWindow().getDecorView()).contains("获取天气预报数据，需要授权定位权限，是否同意授权？"));
        tip.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void grantedPermissionLocatesSavesCityAndOpensHome() {
        // The planted GPS fix is 30.27, 120.16. The stored longitude_latitude must later read
        // "30.27:120.16", latitude first and joined by a colon.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The stored names drop the suffixes: admin area 浙江省 becomes provinces 浙江, and locality
        // 杭州市 becomes city name 杭州 but stays whole as the show name. The street comes from the
        // thoroughfare; the sub-locality is never asserted.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setThoroughfare("文三路");
        FixedGeocoder.address = address;

        LRLocationActivity activity = askPermission();
        // The grant is recorded on the shadow application as well as reported in the result, so
        // permission checks made inside the activity also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSIONS);
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, PermissionManager.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Locating finishes asynchronously, so the test waits until a start intent has been queued
        // before following it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        follow(activity, LRMainActivity.class);
        List<CityManage> cities = WeatherDBOperate.getInstance().loadCityManages();
        assertEquals(1, cities.size());
        assertEquals("杭州", cities.get(0).getCityName());
        assertEquals("杭州市", cities.get(0).getShowCityName());
        assertEquals("浙江", cities.get(0).getProvinces());
        assertEquals("文三路", cities.get(0).getStreet());
        // The location field marks this row as the located city.
        assertEquals("isLocation", cities.get(0).getLocation());
        assertEquals("30.27:120.16", SPUtils.getString(activity, "longitude_latitude", ""));
        assertEquals("101210101", SPUtils.getString(activity, "default_city_code", ""));
    }

    @Test
    public void deniedPermissionShowsHintThatOpensCityList() {
        // Nothing is granted, so denied result codes must lead only to the visible hint, and
        // clicking it opens the city list.
        LRLocationActivity activity = askPermission();
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, PermissionManager.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View hint = activity.findViewById(R.id.tv_location_fail);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        follow(activity, LRAddCityActivity.class);
    }

    @Test
    public void locatingFailureOpensCityList() {
        LRLocationActivity activity = askPermission();
        // Fine location is granted but all three providers are disabled, so no fix can be found
        // and the status text reads 定位失败.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, PermissionManager.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("定位失败", text(activity.getWindow().getDecorView(), R.id.tv_location_text));
        // With no stored city the activity moves on by itself, without a click, and passes
        // location "isLocation" to the city list.
        Intent next = follow(activity, LRAddCityActivity.class).getIntent();
        assertEquals("isLocation", next.getStringExtra("location"));
    }

    @Test
    public void locatingFailureWithStoredCityShowsHintThatOpensCityList() {
        // A stored default city changes the failure path: instead of leaving at once, the activity
        // shows the hint and waits for a click.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "default_city_name", "杭州");
        LRLocationActivity activity = askPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(provider, false);
        }
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, PermissionManager.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("定位失败", text(activity.getWindow().getDecorView(), R.id.tv_location_text));
        View hint = activity.findViewById(R.id.tv_location_fail);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        follow(activity, LRAddCityActivity.class);
    }

    @Test
    public void cityListSearchesAndChoosingOpensHomeForIt() {
        // The "isLocation" extra makes the chosen city be saved as the located city, as the later
        // getLocation check expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRAddCityActivity.class).putExtra("location", "isLocation");
        LRAddCityActivity activity = start(LRAddCityActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rv_city);
        int all = list.getAdapter().getItemCount();
        EditText search = activity.findViewById(R.id.et_search);
        // Search filters the list: "广东" leaves exactly two entries, and clearing the text restores
        // the full count.
        search.setText("广东");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(all, list.getAdapter().getItemCount());

        search.setText("成都");
        // Measuring and laying out with a fixed size makes the RecyclerView create child views;
        // without it, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        follow(activity, LRMainActivity.class);
        CityManage city = WeatherDBOperate.getInstance().loadCityManages().get(0);
        assertEquals("成都", city.getCityName());
        assertEquals("isLocation", city.getLocation());
        assertEquals("成都", SPUtils.getString(activity, "default_city_name", ""));
        // Choosing a city also stores its name and province as defaults; 成都 is expected under
        // province 四川.
        assertEquals("四川", SPUtils.getString(activity, "default_provinces", ""));
    }
}
