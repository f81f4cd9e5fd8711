/*
 * Hosts the app's main screen: on creation it tints the status bar through TitleBarUtil, stores
 * the screen width in a static field, places a WeatherManagerFragment in the fl_fragment container
 * and asks Bugly's Beta for an upgrade check. Other code can register one listener, which hears
 * each window focus change as it arrives. The back key needs two presses within two seconds to
 * exit. Both exit and destruction stop any weather speech that SystemTTS reports as playing.
 */
package com.elvitro.dztqyb.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.ViewPageFragmentAdapter;
import com.elvitro.dztqyb.base.BaseActivity;
import com.elvitro.dztqyb.fragment.AirFragment;
import com.elvitro.dztqyb.fragment.WeatherManagerFragment;
import com.elvitro.dztqyb.util.DisplayUtil;
import com.elvitro.dztqyb.util.TitleBarUtil;
import com.elvitro.dztqyb.util.ToastUtil;
import com.elvitro.dztqyb.util.play.SystemTTS;
import com.elvitro.dztqyb.view.NoScrollViewPager;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private NoScrollViewPager noScrollViewPager;
    public WeatherManagerFragment weatherManagerFragment;
    private AirFragment airFragment;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Screen width from DisplayUtil, shared statically with other code; it stays 0 until the first
     * onCreate runs.
     */
    public static int WIDTH = 0;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        WIDTH = DisplayUtil.getScreenWidth(MainActivity.this);

        weatherManagerFragment = new WeatherManagerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name, so findFragmentByTag can find it by
        // that tag.
        transaction.replace(R.id.fl_fragment, weatherManagerFragment, weatherManagerFragment.getClass().getSimpleName()).commit();
        Beta.checkUpgrade(false,false);
    }


    private void initViewPager() {

        mFragmentList = new ArrayList<Fragment>();
        weatherManagerFragment = new WeatherManagerFragment();
        mFragmentList.add(weatherManagerFragment);
        airFragment = new AirFragment();
        mFragmentList.add(airFragment);
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList,null);

        noScrollViewPager.setAdapter(viewPageFragmentAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only one listener is held; with none set, only the superclass sees the change.
        if(onWindowFocusChanged != null){
            onWindowFocusChanged.onFocus(hasFocus);
        }
    }

    public interface OnWindowFocusChanged{
        void onFocus(boolean focus);
    }

    OnWindowFocusChanged onWindowFocusChanged;
    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnWindowFocusChanged(OnWindowFocusChanged onWindowFocusChanged){
        this.onWindowFocusChanged = onWindowFocusChanged;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop speech only while weather is being read aloud, so it does not outlive the activity.
        if(SystemTTS.isIsPlayWeather()){
            SystemTTS.getInstance(this).stopSpeak();
        }

    }

    private void initViews() {
        setTitleWhite(false);
    }

    /**
     * 返回键响应：两次按下退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: with mExitTime at 0, a press at time T shows the hint and sets
                // mExitTime to T. A press at T+1500 is within 2000 ms, so the app exits. A press
                // at T+2500 shows the hint again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtil.showSystemToast(MainActivity.this,getString(R.string.press_again_exit));
                    mExitTime = System.currentTimeMillis();
                } else {
                    if(SystemTTS.isIsPlayWeather()){
                        SystemTTS.getInstance(this).stopSpeak();
                    }
                    // finish() followed by System.exit(0) ends the whole process, not just this
                    // activity, which is why speech is stopped first.
                    finish();
                    System.exit(0);
                }
                // Consuming the down event keeps the default back handling from closing the
                // activity on the first press.
                return true;
            }

        }
        // Other keys, and back events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, event);


    }

    public void setTitleWhite(boolean isWhite) {
        TitleBarUtil.setTransparencyStatusBar(MainActivity.this,isWhite);
    }

    public OnWindowFocusChanged getOnWindowFocusChanged() {
        return onWindowFocusChanged;
    }
}
