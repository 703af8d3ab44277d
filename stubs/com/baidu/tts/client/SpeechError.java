// Stand-in for Baidu TTS's error value (com.baidu.tts.client.SpeechError), the type of
// SpeechSynthesizerListener.onError's second argument; the stand-in engine reports no errors.
package com.baidu.tts.client;

public class SpeechError {
}
