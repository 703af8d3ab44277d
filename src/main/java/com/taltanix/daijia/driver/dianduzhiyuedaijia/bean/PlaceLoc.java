/*
 * Holds a latitude and longitude pair as doubles.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class PlaceLoc {
    public double lat;
    public double lng;
}
