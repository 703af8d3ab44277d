/*
 * Public fields of one driver on the same order: status code, two names, leader flag, phone and
 * photo.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 同订单司机
 */
public class SameOrderBean {

    public int status;
    public String realName;
    public String userName;
    public boolean leader;
    public String phone;
    public String photo;
}
