/*
 * Rebate summary: the total amount plus one page of ReturnMoney records and the overall record
 * count.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

/**
 * 返利：总额与分页记录
 */
public class RebateResult {

    public double totalMoney;
    public Page page;

    public static class Page {
        public int totalElements;
        public List<ReturnMoney> content;
    }
}
