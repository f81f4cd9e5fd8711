/*
 * Listener that SystemTTS tells about speech start, stop, finish and error.
 */
package com.elvitro.dztqyb.util.play;

/**
 * 语音播报的状态回调，都在主线程
 */
public interface TTS {

    void onStart();

    void stopSpeak();

    void onDone();

    void onError();
}
