// Stand-in for Baidu TTS's authorization result (com.baidu.tts.auth.AuthInfo); the stand-in
// engine always answers a failure.
package com.baidu.tts.auth;

public class AuthInfo {
    private final boolean success;
    private final TtsError ttsError;

    public AuthInfo(boolean success, String errorMessage) {
        this.success = success;
        this.ttsError = success ? null : new TtsError(errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    public TtsError getTtsError() {
        return ttsError;
    }

    public static class TtsError {
        private final String detailMessage;

        TtsError(String detailMessage) {
            this.detailMessage = detailMessage;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }
}
