/*
 * Wraps a list of ZCOrder items in its content field.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

/**
 * 预约订单列表查询的结果：一页预约专车订单
 */
public class YuyueOrderItemBean {

    public List<ZCOrder> content;
}
