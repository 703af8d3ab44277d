/*
 * Static, writable address and coordinate fields shared app-wide, starting as an empty string and
 * zeros.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

public class Const {

    public static String ADDRESS = "";
    public static double LATITUDE = 0;
    public static double LONGITUDE = 0;

}
