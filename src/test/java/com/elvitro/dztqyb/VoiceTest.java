/*
 * Tests speaking today's forecast from the first home page. A tap on the play area starts
 * TextToSpeech and runs the speaker icon's AnimationDrawable, and SystemTTS reports that playback
 * is on. A second tap, or the engine reporting the utterance done, stops playback and puts back
 * the still icon.
 */
package com.elvitro.dztqyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.dztqyb.util.play.SystemTTS;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class VoiceTest extends AppTestBase {

    /**
     * Waits until the many-days list has rows, so the forecast data exists before playback is
     * requested.
     */
    private static View loadedPage() {
        View page = page(openHome(), 0).getView();
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_many_days)).getAdapter().getItemCount() > 0);
        return page;
    }

    @Test
    public void playSpeaksTodaysForecastAndSecondTapStops() throws Exception {
        View page = loadedPage();
        ImageView play = page.findViewById(R.id.iv_play);

        page.findViewById(R.id.fl_play).performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine's init listener is fired by hand with SUCCESS, and the spoken text is
        // read only after this.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The expected wording uses the first day of the v91 forecast for the same coordinates;
        // for example, wea_day, tem1 and tem2 must appear in their sentence slots.
        JsonObject today = service("/api?version=v91&lng=120.16&lat=30.27").getAsJsonArray("data").get(0).getAsJsonObject();
        String spoken = shadowOf(engine).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("知趣天气为您播报最新天气预报, 杭州 ,今天白天, " + today.get("wea_day").getAsString()));
        assertTrue(spoken, spoken.contains("最高温度, " + today.get("tem1").getAsString() + "摄氏度")
                && spoken.contains("最低温度, " + today.get("tem2").getAsString()));
        assertTrue(spoken, spoken.contains("风,今天夜间"));
        assertTrue(((AnimationDrawable) play.getBackground()).isRunning());
        assertTrue(SystemTTS.isIsPlayWeather());

        page.findViewById(R.id.fl_play).performClick();
        // Stopping must both halt the engine and reset the background to icon_yinliang4.
        assertTrue(shadowOf(engine).isStopped());
        assertFalse(SystemTTS.isIsPlayWeather());
        assertEquals(R.drawable.icon_yinliang4, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void endOfSpeechStopsAnimation() {
        View page = loadedPage();
        page.findViewById(R.id.fl_play).performClick();
        idle();
        // onDone with utterance id "weather" simulates the engine finishing the forecast.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone("weather");
        idle();
        assertFalse(SystemTTS.isIsPlayWeather());
        assertEquals(R.drawable.icon_yinliang4, shadowOf(((ImageView) page.findViewById(R.id.iv_play)).getBackground()).getCreatedFromResId());
    }
}
