/*
 * The class-list response parsed from JSON: a result code and message, then data.list of ListBean
 * rows that OrderListDelegate shows.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

import java.util.List;

/**
 * driver/orderList 班次订单
 */
public class OrderListBean {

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

        /**
         * May be absent; OrderListDelegate treats a null data or a null list as an empty page.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Sent as the timerId extra to CommitOrderActivity when this row is clicked.
             */
            public String timerId;

            public String startName;
            public String endName;
            public String classTime;
            public String classesTimer;
            /**
             * type, rideStatus and buyNum are primitive ints, so a value missing from the JSON
             * reads as 0 rather than null.
             */
            public int type;
            public int rideStatus;
            public int buyNum;

            public String getTimerId() {
                return timerId;
            }

            public String getStartName() {
                return startName;
            }

            public String getEndName() {
                return endName;
            }

            public String getClassTime() {
                return classTime;
            }

            public String getClassesTimer() {
                return classesTimer;
            }

            public int getType() {
                return type;
            }

            public int getRideStatus() {
                return rideStatus;
            }

            public int getBuyNum() {
                return buyNum;
            }
        }
    }
}
