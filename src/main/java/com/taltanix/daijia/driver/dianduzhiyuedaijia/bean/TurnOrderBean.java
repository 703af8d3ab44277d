/*
 * Display fields of one driver: name, age, driverJialing as an integer, distance as text and a
 * head image reference.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 可转单的司机
 */
public class TurnOrderBean {

    public String driverName;
    public int driverAge;
    public int driverJialing;
    public String driverDistance;
    public String driverHead;
}
