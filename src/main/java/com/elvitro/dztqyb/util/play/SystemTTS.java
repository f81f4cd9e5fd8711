/*
 * Speaks weather text through the platform TextToSpeech engine as one shared instance, and relays
 * the engine's progress callbacks to one TTS listener on the main thread. Engine setup is
 * asynchronous: playText speaks at once, keeps the text until onInit runs, or throws once setup
 * has failed. onInit then speaks the kept text or reports onError for it. stopSpeak drops any kept
 * text, stops the engine and tells the listener. isPlayWeather is a static flag that is only read
 * and written through its accessors here.
 */
package com.elvitro.dztqyb.util.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * 系统语音引擎（中文）播报天气
 */
public class SystemTTS extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    private static final String UTTERANCE_ID = "weather";
    /**
     * Created lazily under the class lock; the first caller's application context is used and
     * later contexts are ignored.
     */
    private static SystemTTS instance;
    private static boolean isPlayWeather;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private boolean failed;
    /**
     * Only the latest text waits for setup, so a second playText before onInit replaces the first.
     */
    private String pendingText;
    private TTS tts;

    private SystemTTS(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
        textToSpeech.setOnUtteranceProgressListener(this);
    }

    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context);
        }
        return instance;
    }

    public static boolean isIsPlayWeather() {
        return isPlayWeather;
    }

    public static void setIsPlayWeather(boolean isPlayWeather) {
        SystemTTS.isPlayWeather = isPlayWeather;
    }

    public void setTts(TTS tts) {
        this.tts = tts;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        failed = !ready;
        if (ready) {
            textToSpeech.setLanguage(Locale.CHINA);
            if (pendingText != null) {
                speak(pendingText);
            }
        } else if (pendingText != null) {
            // Text asked for before a failed setup gets an error callback, so the listener is not
            // left waiting.
            onError(UTTERANCE_ID);
        }
        pendingText = null;
    }

    /**
     * 播报文字；引擎还在初始化时等初始化完成再播报，引擎不可用时抛出异常
     */
    public void playText(Context context, String text) {
        if (failed) {
            throw new IllegalStateException("语音引擎不可用");
        }
        if (ready) {
            speak(text);
        } else {
            pendingText = text;
        }
    }

    private void speak(String text) {
        // QUEUE_FLUSH drops any utterance still playing, and every utterance shares UTTERANCE_ID,
        // so the callbacks cannot tell utterances apart.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
    }

    public void stopSpeak() {
        pendingText = null;
        textToSpeech.stop();
        if (tts != null) {
            tts.stopSpeak();
        }
    }

    @Override
    public void onStart(String utteranceId) {
        notifyTts(TTS::onStart);
    }

    @Override
    public void onDone(String utteranceId) {
        notifyTts(TTS::onDone);
    }

    @Override
    public void onError(String utteranceId) {
        notifyTts(TTS::onError);
    }

    /**
     * 引擎的回调在其他线程，转到主线程通知
     */
    private void notifyTts(Consumer<TTS> callback) {
        handler.post(() -> {
            if (tts != null) {
                callback.accept(tts);
            }
        });
    }
}
