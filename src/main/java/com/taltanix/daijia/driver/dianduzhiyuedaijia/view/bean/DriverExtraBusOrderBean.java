/*
 * Response parsed from JSON whose data is a list with one entry per passenger. Each entry holds
 * id, price, pName, pPhone, pIdCard and seatNo.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

import java.util.List;

/**
 * driver/carList 加班车乘客
 */
public class DriverExtraBusOrderBean {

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

        /**
         * Every value is a string, price and seatNo included, so any arithmetic or sorting on them
         * needs parsing first.
         */
        public String id;
        public String price;
        public String pName;
        public String pPhone;
        public String pIdCard;
        public String seatNo;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getPName() {
            return pName;
        }

        public String getPPhone() {
            return pPhone;
        }

        public String getPIdCard() {
            return pIdCard;
        }

        public String getSeatNo() {
            return seatNo;
        }
    }
}
