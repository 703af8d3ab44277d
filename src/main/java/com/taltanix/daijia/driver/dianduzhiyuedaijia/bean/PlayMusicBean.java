/*
 * Holds push message fields as strings: order and detail types, places, distance and intent type.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 推送的解析
 */
public class PlayMusicBean {
    public String orderType;
    public String detailType;
    public String fromPlace;
    public String toPlace;
    public String distance;
    public String intentType;
}
