// Stand-in for Baidu's TTS engine (com.baidu.tts.client.SpeechSynthesizer): it plays no sound,
// keeps every text it was asked to speak (getSpoken) and answers auth with a failure, since the
// keys in the app are placeholders.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "high_speed_synthesize_wifi";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "amr_15k85";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String AUDIO_ENCODE_AMR = "amr";

    private static SpeechSynthesizer instance;

    private final List<String> spoken = new ArrayList<>();
    private SpeechSynthesizerListener listener;
    private int utterances;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    /**
     * Key and value are ignored, unlike the real engine, where they set the voice, speed and
     * volume.
     */
    public int setParam(String key, String value) {
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false, "no TTS server here; the app id and keys are placeholders");
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return 0;
    }

    /** Keeps the text and reports its start and end to the listener at once. */
    public int speak(String text) {
        spoken.add(text);
        String utteranceId = String.valueOf(utterances++);
        // Start and finish reach the listener synchronously, before speak returns, and no
        // synthesize callbacks come; the real engine reports them later, as it synthesizes and
        // plays.
        if (listener != null) {
            listener.onSpeechStart(utteranceId);
            listener.onSpeechFinish(utteranceId);
        }
        return 0;
    }

    public int stop() {
        return 0;
    }

    public void release() {
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** What the engine was asked to speak, oldest first. */
    public List<String> getSpoken() {
        return spoken;
    }
}
