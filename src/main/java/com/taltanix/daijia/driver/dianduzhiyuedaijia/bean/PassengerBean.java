/*
 * Holds a passenger's id, name and phone, plus a blacklist flag.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class PassengerBean {
    public long passengerId;
    public boolean inBlackList;
    public String passengerName;
    public String passengerPhone;
}
