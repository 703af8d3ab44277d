/*
 * Carries a list of GongGao entries with paging counters, first and last flags and a sort string,
 * and has no logic.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class GongGaoResult {

    public boolean last;
    public int totalElements;
    public int totalPages;
    public int numberOfElements;
    public int number;
    public int size;
    public List<GongGao> content;
    public boolean first;
    public String sort;

}
