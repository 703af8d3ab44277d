/*
 * One rebate entry: the amount and its time as a long.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 一条返利记录
 */
public class ReturnMoney {

    public double money;
    public long happend;
}
