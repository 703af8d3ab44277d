package com.taltanix.daijia.driver.dianduzhiyuedaijia.audioTrack;

/**
 * 播放状态
 */
public interface PlayState {

    /**
     * States are listed in lifecycle order, starting at 0 for uninitialised.
     */
    int MPS_UNINIT = 0;      //未初始化
    int MPS_PREPARE = 1;     //准备完毕
    int MPS_PLAYING = 2;        //正在播放
    int MPS_PAUSE = 3;        //暂停
}
