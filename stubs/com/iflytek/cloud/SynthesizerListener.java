// Stand-in for iflytek's speaking callback (com.iflytek.cloud.SynthesizerListener), the type of
// SpeechSynthesizer.startSpeaking's second argument. The app passes null, so it has no callbacks.
package com.iflytek.cloud;

public interface SynthesizerListener {
}
