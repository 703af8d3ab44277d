/*
 * Holds a total count and a list of DetailPayment entries.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class PayDetailResult {
    public int totalElements;
    public List<DetailPayment> content;
}
