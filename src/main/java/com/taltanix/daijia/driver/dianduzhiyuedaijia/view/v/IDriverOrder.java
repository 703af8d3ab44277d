/*
 * Single callback a screen implements so that its order list reloads.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.v;

/**
 * 订单列表里的操作成功后刷新列表
 */
public interface IDriverOrder {
    void updateList();
}
