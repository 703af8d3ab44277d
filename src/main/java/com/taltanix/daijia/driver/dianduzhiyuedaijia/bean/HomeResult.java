/*
 * Groups the task lists by order type, with one typed order list for each kind.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

/**
 * 各订单类型的任务列表
 */
public class HomeResult {
  public List<DJOrder> daijiaTasks;
  public List<PTOrder> errandTasks;
  public List<HYOrder> freightTasks;
  public List<ZCOrder> zhuanTasks;
  public List<ZXOrder> zhuanxianTasks;
}
