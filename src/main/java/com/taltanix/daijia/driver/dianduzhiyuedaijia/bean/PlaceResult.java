/*
 * Holds a status code, a message, a total and a list of WcInfo results.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class PlaceResult {
    public int status;
    public String message;
    public List<WcInfo> results;
    public int total;
}
