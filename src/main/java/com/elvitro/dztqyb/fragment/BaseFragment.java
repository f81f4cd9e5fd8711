/*
 * Base fragment offering empty setup hooks for subclasses and startActivity overloads. These build
 * an explicit Intent to a given activity class from this fragment's activity, optionally adding a
 * Bundle's extras.
 */
package com.elvitro.dztqyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected String mBackdata;         //未处理的返回数据
    protected String mCityName;         //当前城市
    protected String mStreet;           //当前位置

    /**
     * These hooks do nothing and are not called here, so a subclass must call them itself.
     */
    protected void initData() {
    }

    protected void initView(View parentView) {
    }

    protected void initEvent() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //默认的startActivity
    protected void startActivity(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    //带参数的startActivity
    protected void startActivity(Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //带参数的startActivity
    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
