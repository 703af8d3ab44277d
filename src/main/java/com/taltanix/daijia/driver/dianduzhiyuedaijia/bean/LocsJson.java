/*
 * Carries a success flag, waiting and billed distances, the first billed point's coordinates, and
 * the order's location points.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class LocsJson {
  public boolean success;
  /**
   * 等待里程
   */
  public double waitDistance;
  /**
   * 计费里程
   */
  public double runDistance;
  /**
   * 第一个计费点纬度
   */
  public double firstLat;
  /**
   * 第一个计费点经度
   */
  public double firstLng;

  public List<LocPoint> orderLocations;
}
