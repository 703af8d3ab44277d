/*
 * A plain location point: coordinates, direction, radius, locDate timestamp and locType label.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class LocPoint {
  public double latitude;
  public double longitude;
  public float direction;
  public int radius;
  public long locDate;
  public String locType;
}
