/*
 * Wraps a single money amount, stored as a double, in one object.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class Money {

  public double money;

}
