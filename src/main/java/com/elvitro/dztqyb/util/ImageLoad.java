/*
 * Shows local weather images looked up by drawable resource name, and runs or hides a looping
 * Lottie animation loaded from assets.
 */
package com.elvitro.dztqyb.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * 本地天气图片和动画
 */
public class ImageLoad {

    /**
     * 按名称加载 drawable 中的天气图片
     */
    public static void loadWeather(Context context, String name, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // getIdentifier returns 0 for an unknown name, in which case the image view keeps whatever
        // it showed before.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 播放 assets 中的天气动画；没有动画时隐藏
     */
    public static void loadWeatherAnim(LottieAnimationView lottieView, String anim, String weaImg) {
        if (lottieView == null) {
            return;
        }
        if (TextUtils.isEmpty(anim)) {
            // Cancelling before hiding stops an earlier animation so it does not keep running
            // while the view is gone.
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
            return;
        }
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setAnimation(anim);
        // Repeats without end until a later call with an empty anim cancels it.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }
}
