/*
 * Holds three separate prices as doubles, one per line-order kind, with no logic.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class ZhuanxianPrice {
    /**
     * 拼车价格
     */
    public double pincheMoney;
    /**
     * 包车价格
     */
    public double baocheMoney;
    /**
     * 即货价格
     */
    public double jihuoMoney;
}
