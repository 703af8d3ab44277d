/*
 * Turns a Baidu SDK fix or a stored LocationInfo into one common shape, with locTime kept in whole
 * seconds.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

public class LuaPos {
  public double lat;
  public double lng;
  public Float speed;
  public String provider;
  /**
   * 精度
   */
  public double accuracy;
  /**
   * 定位时间 UTC 秒
   */
  public long locTime;

  @Override
  public String toString() {
    // Multiplies locTime by 1000 because the date formatter is given milliseconds.
    return "LuaPos{" +
        "lat=" + lat +
        ", lng=" + lng +
        ", speed=" + speed +
        ", provider='" + provider + '\'' +
        ", accuracy=" + accuracy +
        ", locTime=" + Utils.DateFormatUtils.format(locTime * 1000, "yyyy-MM-dd HH:mm:ss") +
        '}';
  }

  public static LuaPos fromLocation(BDLocation location) {
    LuaPos pos = new LuaPos();
    pos.lat = location.getLatitude();
    pos.lng = location.getLongitude();
    pos.accuracy = location.getRadius();
    // Only TypeGpsLocation maps to "gps"; every other location type becomes "network".
    pos.provider = location.getLocType() == BDLocation.TypeGpsLocation ? "gps" : "network";
    // Speed stays null when the fix reports no speed.
    pos.speed = location.hasSpeed() ? location.getSpeed() : null;
    // The time string is parsed with the same pattern into milliseconds, then divided down to
    // seconds; for example, 1700000000123 becomes 1700000000.
    pos.locTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", location.getTime()) / 1000;
    return pos;
  }

  public static LuaPos fromLocation(LocationInfo location) {
    LuaPos pos = new LuaPos();
    pos.lat = location.latitude;
    pos.lng = location.longitude;
    pos.accuracy = location.radius;
    // Copies locType as it is, without mapping it to "gps" or "network".
    pos.provider = location.locType;
    pos.speed = (float)location.speed;
    // Integer division turns the locDate milliseconds into seconds and drops the remainder, so
    // 1500 becomes 1.
    pos.locTime = location.locDate/1000;
    return pos;
  }
}
