/*
 * Serializable summary of a finished order: payment state, discount, coupon, collected and
 * virtual-account amounts, and the passenger, employee and company contacts. Because it is
 * Serializable, it can be carried as an Intent or Bundle extra.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.io.Serializable;

public class CompleteTaskInfo implements Serializable {

    public long id; // 订单id
    public String orderNumber;
    public String passengerType;// 客户类型
    public boolean payed;

    public double discount;
    public double employId;
    public boolean overdraw;
    public double couponMoney;
    public double preyMoney;  //代收费用
    public double virtual;  //虚拟帐户抵消费用
    public String orderCompanyName;
    public String orderType;
    
	public String passengerPhone;  //乘客
    public String passengerName;
    public String employName;    //员工
    public String employPhone;
    public String passengerCompanyName;  //乘客所属企业
}
