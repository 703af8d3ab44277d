/*
 * Plain holder for a named place with its uid, address, PlaceLoc location and telephone.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class WcInfo {
    public String name;
    public String uid;
    public String address;
    public PlaceLoc location;
    public String telephone;
}
