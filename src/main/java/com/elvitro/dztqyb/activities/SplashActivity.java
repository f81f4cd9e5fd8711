/*
 * Runs at launch. On first install it shows a privacy dialog, and once the user accepts it (or on
 * any later launch) it sets up the app's libraries, loads a splash ad into the container and
 * starts a three-second fallback timer. The first of three events calls startMainActivity: the
 * ad's start callback, the timer finishing, or the dialog being cancelled. startMainActivity opens
 * the city picker or the weather home and finishes this screen. The flags isStart and mAdInstance
 * make navigation and ad loading happen at most once, while isDownStart lets an ad download hold
 * the timer off.
 */
package com.elvitro.dztqyb.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.haibin.calendarview.LunarCalendar;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.adlibrary.SplashAdInteractionListener;
import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.TQApplication;
import com.elvitro.dztqyb.manager.MobclickManager;
import com.elvitro.dztqyb.util.CrashHandlerUtils;
import com.elvitro.dztqyb.util.FileUtils;
import com.elvitro.dztqyb.util.LogUtil;
import com.elvitro.dztqyb.util.SPUtils;
import com.elvitro.dztqyb.util.TitleBarUtil;
import com.elvitro.dztqyb.util.play.SystemTTS;
import com.elvitro.dztqyb.view.PrivacyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by loadSplashAd so the ad and its timer are started once per activity instance.
     */
    private boolean mAdInstance = false;
    /**
     * True while no ad download is in progress. The timer only navigates while it is still true,
     * and onRestart sets it back to true.
     */
    private boolean isDownStart = true;
    /**
     * Cleared by the first startMainActivity call so later callbacks cannot open a second screen.
     */
    private boolean isStart = true;
    private FrameLayout mSplashContainer;
    /**
     * Set in onPause; onRestart uses it to restart the fallback timer after the user comes back.
     */
    private boolean isReturnHome = false;
    /**
     * Read once in onCreate from the stored first-show flag and not updated when the dialog is
     * confirmed, so onRestart leaves the timer alone during that first run.
     */
    boolean isShow;

    private TextView tvSkip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TitleBarUtil.setTransparencyStatusBar(this, true);
        mSplashContainer = findViewById(R.id.splash_container);
        tvSkip = findViewById(R.id.tv_skip);
        //第一次安装首页展示
        isShow = SPUtils.getBoolean(this, "one_show_weather", true);
        // The stored flag defaults to true, so a fresh install sees the dialog; only the confirm
        // path writes false.
        if (isShow) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnPrivacyClick(new PrivacyDialog.OnPrivacyClick() {
                @Override
                public void onCancelClick() {
                    // Declining skips library setup and the ad and navigates at once.
                    startMainActivity();
                }

                @Override
                public void onConfirmClick() {
                    // The flag is written only after setup returns, so if setup throws, the dialog
                    // shows again on the next launch.
                    requestPermission();
                    SPUtils.putBoolean(SplashActivity.this, "one_show_weather", false);
                }
            });
            privacyDialog.show();
        } else {
            requestPermission();
        }
    }

    /**
     * It asks for no permissions: it runs library setup and then the splash ad, so AdManager has
     * had init and request called before loadSplash.
     */
    private void requestPermission() {
        initSdk();
        loadSplashAd();
    }

    private void initSdk() {
        //升级的页面
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(LRAboutActivity.class);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // 20000 ms, so read, write and connect each give up after 20 seconds.
        long timeout = 20000L;
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        // Connects directly and ignores any system proxy.
        builder.proxy(Proxy.NO_PROXY);
        // Failed requests fall back to a cached response, and each request is retried up to four
        // times.
        OkGo.getInstance().init((Application) TQApplication.getContext())
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setRetryCount(4);

        LunarCalendar.init(getApplicationContext());
        getChannel(TQApplication.getContext());
        MobclickManager.init((Application) TQApplication.getContext(), "小米平台");

        //数据库
        LitePal.initialize(TQApplication.getContext());

        FileUtils.initAppFileFolder();
        //程序奔溃监控
        CrashHandlerUtils.getInstance().init(TQApplication.getContext());
        AdManager.getInstance().init(TQApplication.getContext());
        AdManager.getInstance().request(this);
        SystemTTS.getInstance(TQApplication.getContext());
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        // Reads the UMENG_CHANNEL meta-data entry from the app's manifest and returns "appUpdate"
        // if the package cannot be found.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "appUpdate";
        }
    }

    /**
     * Left empty so Back cannot leave the splash before the next screen opens.
     */
    @Override
    public void onBackPressed() { //按下返回键不退出应用
    }

    private void startMainActivity() {
        // Cleared first so a pending timer onFinish cannot navigate again.
        isDownStart = false;
        if (isStart) {
            isStart = false;
            // Records that the app has been launched past the splash at least once.
            SPUtils.putBoolean(SplashActivity.this,"one_start_weather", false);
            // An empty stored default city sends the user to pick a city; otherwise the weather
            // home opens. Either way this screen finishes, so Back from the next screen does not
            // return here.
            if (TextUtils.isEmpty(SPUtils.getString(SplashActivity.this,"default_city_name", ""))) {
                startActivity(new Intent(SplashActivity.this, LRLocationActivity.class));//选择城市
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));//天气首页
            }
            finish();
        }
    }

    //广告加载超时时间
    private CountDownTimer countDownTimer;

    /**
     * Each call creates a fresh three-second timer and replaces the reference; onTick does nothing
     * and only onFinish acts.
     */
    private void countDownTimer() {
        //默认3s后进入App
        final long millisInFuture = 3 * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If an ad download has set this to false, the expiry is ignored and navigation
                // waits for the ad's onStart.
                if (isDownStart) {//true表示当前未处于下载的状态
                    startMainActivity();
                }
            }
        }.start();
    }

    private void loadSplashAd() {
        // Prevents a second load if requestPermission runs again.
        if (mAdInstance) {
            return;
        }
        mAdInstance = true;
        // The timer starts before the ad request so the user gets through even if the ad never
        // reports back.
        countDownTimer();
        AdManager.getInstance().loadSplash(this, mSplashContainer, new SplashAdInteractionListener() {

            @Override
            public void onDownloadStart(boolean isDown) {//是否处于下载的状态
                // false means a download is under way; stopping the timer keeps the splash up
                // until onStart fires.
                isDownStart = isDown;
                if (!isDown) {//处于下载的过程中
                    if (countDownTimer != null) {
                        countDownTimer.cancel();//停止倒计时
                    }
                }
            }

            @Override
            public void onStart() {
                // The ad signalling it has started moves on to the next screen, unless isStart
                // already let that happen.
                startMainActivity();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isReturnHome = true;
        LogUtil.e("isReturnHome", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("isReturnHome", "onRestart");
        // Runs only after an onPause, and only on a launch that did not show the dialog. It
        // restarts the timer with downloads treated as finished, so the splash moves on three
        // seconds after the user returns.
        if (isReturnHome) {
            if (!isShow) {
                isDownStart = true;
                countDownTimer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (tvSkip != null) {
                // Hides the skip label once its text contains the character 0; any exception while
                // reading it is swallowed.
                if (tvSkip.getText().toString().contains("0")) {
                    tvSkip.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("isReturnHome", "onDestroy");
        // Cancelling stops a pending onFinish from starting another activity after this one is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
