/*
 * Plain holder for estimated price parts, mileage, time, total money, detail text and area id.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class EsMoneyResult {
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public double mileage;

    public int time;
    public double money;
    public String pay_detail;
    public long newAreaId;
}
