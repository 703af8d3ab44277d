/*
 * Holds happend, an amount and a numeric order type code.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 支付／退款 记录
 */
public class PayRecord {
    public long happend;
    public double money;
    public int orderType;   // 1叫单，2代驾，3网约车
}
