package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 预约订单列表查询的结果（调用方未读取其字段）
 */
public class YuyueOrderItemBean {
}
