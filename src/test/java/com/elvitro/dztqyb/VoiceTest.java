package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import com.elvitro.dztqyb.activities.MainActivity;
import com.elvitro.dztqyb.bean.ManyWeatherDataBean;
import com.elvitro.dztqyb.fragment.WeatherManagerFragment;
import com.elvitro.dztqyb.util.play.SystemTTS;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class VoiceTest extends AppTestBase {

    @Test
    public void playSpeaksTodaysForecastAndSecondTapStops() {
        MainActivity home = openHome();
        View page = page(home, 0).getView();
        waitFor(() -> WeatherManagerFragment.mManyWeatherDataBeans != null);
        ImageView play = page.findViewById(R.id.iv_play);

        page.findViewById(R.id.fl_play).performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ManyWeatherDataBean today = WeatherManagerFragment.mManyWeatherDataBeans.getData().get(0);
        String spoken = shadowOf(engine).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("知趣天气为您播报最新天气预报, 杭州 ,今天白天, " + today.getWea_day()));
        assertTrue(spoken, spoken.contains("最高温度, " + today.getTem1() + "摄氏度") && spoken.contains("最低温度, " + today.getTem2()));
        assertTrue(spoken, spoken.contains("风,今天夜间"));
        assertTrue(((AnimationDrawable) play.getBackground()).isRunning());
        assertTrue(SystemTTS.isIsPlayWeather());

        page.findViewById(R.id.fl_play).performClick();
        assertTrue(shadowOf(engine).isStopped());
        assertFalse(SystemTTS.isIsPlayWeather());
        assertEquals(R.drawable.icon_yinliang4, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void endOfSpeechStopsAnimation() {
        MainActivity home = openHome();
        View page = page(home, 0).getView();
        waitFor(() -> WeatherManagerFragment.mManyWeatherDataBeans != null);
        page.findViewById(R.id.fl_play).performClick();
        idle();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("weather");
        idle();
        assertFalse(SystemTTS.isIsPlayWeather());
        assertEquals(R.drawable.icon_yinliang4, shadowOf(((ImageView) page.findViewById(R.id.iv_play)).getBackground()).getCreatedFromResId());
    }
}
