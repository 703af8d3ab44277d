/*
 * Response whose data is a list of seat entries. Each entry has a price string and an int isCheck,
 * which reads 0 when absent.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

import java.util.List;

/**
 * ride/seat 各座位价格
 */
public class SeatPriceBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String price;
        public int isCheck;

        public String getPrice() {
            return price;
        }

        public int getIsCheck() {
            return isCheck;
        }
    }
}
