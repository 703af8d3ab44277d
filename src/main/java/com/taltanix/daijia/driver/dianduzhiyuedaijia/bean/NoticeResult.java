/*
 * Holds a total count and a list of Notice records.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class NoticeResult {
    public int totalElements;
    public List<Notice> content;
}
