/*
 * Holds one notice's text content and its numeric id.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class ItemNotice {
  public String content;
  public int id;
}
