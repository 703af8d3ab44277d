/*
 * Serializable waypoint record: address, coordinates, and a phone and contact name that may be
 * blank.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.io.Serializable;

/**
 * 货运的起点、途经点、终点
 */
public class JingInfo implements Serializable {

    public String address;
    public double lat;
    public double lng;
    public String phone;
    public String contacts;
}
