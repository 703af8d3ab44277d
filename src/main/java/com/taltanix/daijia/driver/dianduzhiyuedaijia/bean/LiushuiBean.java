/*
 * One entry of a record list: order id, number, time, places, baoxiao flag and realCash.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class LiushuiBean {
  public Long orderId;
  public String orderNumber;
  public Long time;
  public String fromPlace;
  public String toPlace;
  public boolean baoxiao;
  public Double realCash;
}
