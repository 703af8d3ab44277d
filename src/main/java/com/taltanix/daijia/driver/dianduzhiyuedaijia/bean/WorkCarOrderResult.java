package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * Booking details for a work car order; boxed fields stay null when absent.
 */
public class WorkCarOrderResult {
    public String pikerName;//乘客名字
    public Long bookId;//预定人
    public String pikerPhone;//乘客手机号
    public String carNumber;//车牌号
    public RoadLineResult area;//接车区域
    public Long bookTime;//预定时间
}
