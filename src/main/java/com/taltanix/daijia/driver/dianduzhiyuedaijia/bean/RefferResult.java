/*
 * One page of RefferBean entries plus the total count across all pages.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

/**
 * 我推荐的人（分页）
 */
public class RefferResult {

    public int totalElements;
    public List<RefferBean> content;
}
