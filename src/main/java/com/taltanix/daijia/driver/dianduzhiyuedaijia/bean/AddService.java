/*
 * Plain holder linking extra-service text to an order and provider.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class AddService {
    public long id;  //订单id
    public String appkey;
    public long pid;  //服务商id
    public String otherServices; //其他服务
}
