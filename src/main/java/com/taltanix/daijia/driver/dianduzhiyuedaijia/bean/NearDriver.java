/*
 * Holds one nearby driver's status, map position, distance and display fields as public fields
 * with no behavior; the distance exists both as a number of meters and as text.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 地图上附近的司机
 */
public class NearDriver {
    // 1, 2, 3分别，空闲、接单状态、忙碌
    public int driverStatus;
    public String driverHead;
    public double driverLat;
    public double driverLng;
    public double driverMeter; //距离(米为单位)
    public String driverName;
    public String driverDistance;//距离

    public boolean worCar;   // 是否助力出行司机
}
