package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * 班次订单
 */
public class OrderListBean {
    public static class DataBean {
        public static class ListBean {

            public String startName;
            public String endName;
            public String classTime;
            public String classesTimer;
            public int type;
            public int rideStatus;
            public int buyNum;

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
