/*
 * One withdrawal entry: creation time as a long, amount and a status code.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 提现记录
 */
public class TixianBean {

    public long created;
    public double money;
    public int status;
}
