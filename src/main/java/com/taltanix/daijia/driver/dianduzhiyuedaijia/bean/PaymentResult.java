/*
 * Groups today's and the previous day's payment records, each list with its own total.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class PaymentResult {
    public List<PayRecord> todayRecords;  //今日订单
    public List<PayRecord> yesterdayRecords; //以前最近一天的订单
    public double todayTotal;
    public double yesterdayTotal;
}
