/*
 * Helpers for location permission and location services. requestPermissions forwards to
 * EasyPermissions with the fixed REQUEST_CODE, and the static methods check whether GPS or network
 * location is on and open the system settings. An instance also holds a granted listener and a
 * notified flag that callers set and read themselves. This class never invokes the listener or
 * changes the flag on its own.
 */
package com.elvitro.dztqyb.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 定位权限的申请（EasyPermissions）和 GPS 开关
 */
public class PermissionManager {

    /**
     * The permission result delivered back to the activity carries this code, which tells it apart
     * from other requests.
     */
    public static final int REQUEST_CODE = 1001;

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public interface OnGrantedListener {
        void onGranted();
    }

    public interface OnGpsSettingListener {
        void onStartSetting();
    }

    private OnGrantedListener grantedListener;
    private boolean notified;

    public void requestPermissions(Activity activity, String rationale, String... permissions) {
        EasyPermissions.requestPermissions(activity, rationale, REQUEST_CODE, permissions);
    }

    public void registerListener(OnGrantedListener listener) {
        grantedListener = listener;
    }

    public OnGrantedListener grantListener() {
        return grantedListener;
    }

    /**
     * 授权结果是否已经通知过 OnGrantedListener
     */
    public boolean hasNotified() {
        return notified;
    }

    public void markNotified(boolean notified) {
        this.notified = notified;
    }

    public static boolean isCheckGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is enabled, so network location alone counts as open.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开系统的定位设置
     */
    public static void startGPSSetting(Activity activity, OnGpsSettingListener listener) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // Called right after the settings screen is started, not when the user comes back from it;
        // listener must not be null.
        listener.onStartSetting();
    }
}
