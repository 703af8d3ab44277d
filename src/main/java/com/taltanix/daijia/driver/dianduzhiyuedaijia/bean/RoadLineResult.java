/*
 * A route's id and its list of WayPointResult entries.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

/**
 * 上班车线路：途经点按sequence排列
 */
public class RoadLineResult {

    public Long id;
    public List<WayPointResult> waypoints;
}
