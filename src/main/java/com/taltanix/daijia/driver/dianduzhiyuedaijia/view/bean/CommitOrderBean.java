/*
 * The order-creation response parsed from JSON: a result code and message, with the new order
 * number under data.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * driver/create 生成订单
 */
public class CommitOrderBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
