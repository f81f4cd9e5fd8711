/*
 * Hosts one WeatherFragment per stored city in a ViewPager and keeps the title bar showing the
 * current page's city, with a location icon for the located city. onCreateView reloads the list
 * from WeatherDBOperate and builds the pages in database order, which puts the located city first.
 * Each page receives the measured title-bar height and its own index. The public static fields are
 * process-wide state: mCityManageList and currentPosition are reset here on every view creation,
 * and the rest hold the current city's data for other screens to read and write.
 */
package com.elvitro.dztqyb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.adapter.ViewPageFragmentAdapter;
import com.elvitro.dztqyb.bean.CityManage;
import com.elvitro.dztqyb.bean.JiangYuBean;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.bean.WeatherDataBean;
import com.elvitro.dztqyb.db.WeatherDBOperate;
import com.elvitro.dztqyb.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：每个已添加的城市一页 WeatherFragment，标题显示当前城市。静态字段是各城市页和详情页共用的当前城市数据。
 */
public class WeatherManagerFragment extends Fragment {

    /**
     * Replaced rather than cleared on each onCreateView, so any list reference taken earlier goes
     * stale.
     */
    public static List<CityManage> mCityManageList = new ArrayList<>();
    /**
     * Mirrors the pager: reset to 0 when the view is built and updated in onPageSelected, using
     * the same indexes as mCityManageList.
     */
    public static int currentPosition;
    public static String mCityName = "";
    public static String mShowCityName = "";
    public static String mCityCode = "";
    public static String mProvinces = "";
    public static String mLocationCityName = "";
    public static String street = "";
    public static int type;
    public static String spot;
    public static double latitude;
    public static double longitude;
    public static WeatherDataBean weatherDataBean;
    public static JiangYuBean jiangYuBean;
    public static ManyWeatherDataBean mManyWeatherDataBeans;

    /**
     * 定位城市页回到前台时检查 GPS 是否打开
     */
    public boolean isShowOpenGps = true;

    private ViewPager viewPager;
    private TextView tvCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_manager, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tvCity = view.findViewById(R.id.tv_city);

        //标题栏下移状态栏高度，城市页的内容从标题栏下面开始
        LinearLayout llTitle = view.findViewById(R.id.ll_title);
        // Sets the top padding to the status-bar height, keeps the existing bottom padding and
        // zeroes left and right.
        llTitle.setPadding(0, TitleBarUtil.getStatusBarHeight(getActivity()), 0, llTitle.getPaddingBottom());
        // Measured with UNSPECIFIED before layout, so the height including the new padding is
        // known immediately and can be passed to every page.
        llTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int topHeight = llTitle.getMeasuredHeight();

        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        currentPosition = 0;
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mCityManageList.size(); i++) {
            CityManage cityManage = mCityManageList.get(i);
            // i is the page index and matches the city's position in both mCityManageList and the
            // pager.
            WeatherFragment weatherFragment = WeatherFragment.getInstance(cityManage, isLocation(cityManage), i);
            // Set directly on the field after getInstance and before the pager attaches the
            // fragment, so the page can read it when it builds its view.
            weatherFragment.topHeight = topHeight;
            fragments.add(weatherFragment);
        }
        //每个城市页的 View 只创建一次（WeatherFragment 在 onCreateView 里注册 EventBus）
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPageFragmentAdapter(getChildFragmentManager(), fragments, null));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Looks up the list by pager position, so the list must still be the one the pages
                // were built from; reloading it without rebuilding the pager would misalign the
                // titles.
                CityManage cityManage = mCityManageList.get(position);
                setCityName(cityManage.getShowCityName(), isLocation(cityManage));
            }
        });
        // With no stored cities the pager stays empty and the title keeps whatever text the layout
        // gives it.
        if (!mCityManageList.isEmpty()) {
            setCityName(mCityManageList.get(0).getShowCityName(), isLocation(mCityManageList.get(0)));
        }
        return view;
    }

    private static boolean isLocation(CityManage cityManage) {
        return "isLocation".equals(cityManage.getLocation());
    }

    public int getCurrentItem() {
        // Asks the pager directly; this matches currentPosition once onPageSelected has run.
        return viewPager.getCurrentItem();
    }

    /**
     * 标题显示城市名，定位城市前面有定位图标
     */
    public void setCityName(String cityName, boolean isLocation) {
        tvCity.setText(cityName);
        // A resource id of 0 removes the left drawable, so the icon disappears when moving from
        // the located city to any other page.
        tvCity.setCompoundDrawablesWithIntrinsicBounds(isLocation ? R.drawable.icon_location_small : 0, 0, 0, 0);
    }
}
