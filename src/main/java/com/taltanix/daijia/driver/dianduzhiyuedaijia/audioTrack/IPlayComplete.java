package com.taltanix.daijia.driver.dianduzhiyuedaijia.audioTrack;

/**
 * 播放完毕接口
 */
public interface IPlayComplete {

    /**
     * 播放完毕
     */
    void onPlayComplete();
}
