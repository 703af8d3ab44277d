/*
 * Holds a page of LiushuiBean entries together with the totalElements count.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class LiushuiResult {
  public List<LiushuiBean> content;
  public int totalElements;
}
