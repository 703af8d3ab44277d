package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 订车类 将订车服务设置为对象属性，通过用Gson 解析订车服务的json
 */
public class WorkcarItemInfo {
    //订车id
    public long id;
    //订单状态
    public int status;
    //订车状态
    public String statusstr;
    //司机是否选择到达目的地
    public boolean orderComplete;
    //司机id
    public int driverId;
    //司机账号
    public String driverAccount;
    //司机姓名
    public String driverName;
    //司机手机号
    public String driverPhone;
    //司机头像地址
    public String driverPhoto;
    //司机是否空闲(不是空闲则不可以抢单)
    public boolean driverState;
    //乘客所在地址
    public String place;
    //乘客所在地址纬度
    public double latitude;
    //乘客所在地址经度
    public double longitude;
    //公司名字
    public String companyName;
    //要求来车时间
    public long requestCarTime;
    //司机到达乘客所在地距离
    public double toPlaceDistance;
    //司机到达乘客所在地花费时间
    public String toPlaceTime;
    //订车服务创建时间
    public long created;
}
