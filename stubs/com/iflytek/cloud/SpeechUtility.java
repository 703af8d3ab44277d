// Stand-in for iflytek's SDK entry (com.iflytek.cloud.SpeechUtility): there is no iflytek
// service here, so creating the utility sets nothing up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
