/*
 * Plain holder for frequency, channel and sample-bit audio settings.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.audioTrack;

/**
 * 音频参数
 */
public class AudioParam {
    public int mFrequency;
    public int mChannel;
    public int mSampBit;


}
