// Stand-in for iflytek's online TTS engine (com.iflytek.cloud.SpeechSynthesizer): it plays no
// sound and keeps every text it was asked to speak (getSpoken); it counts as speaking from
// startSpeaking until stopSpeaking or destroy.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    private final List<String> spoken = new ArrayList<>();
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * The listener is ignored, so no completion is ever reported, unlike iflytek.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        spoken.add(text);
        speaking = true;
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean destroy() {
        speaking = false;
        return true;
    }

    /** What the engine was asked to speak, oldest first. */
    public List<String> getSpoken() {
        return spoken;
    }
}
