/*
 * Plain holder for a vehicle type's ids, name and price id.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class CarTypeBean {

    public long typeId;
    public String typeName;
    public long carTypeId;
    public long priceId;
}
