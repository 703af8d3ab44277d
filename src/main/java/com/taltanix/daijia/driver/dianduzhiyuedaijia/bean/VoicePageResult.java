/*
 * Pairs a list of VoiceOrder items with an overall element count.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class VoicePageResult {
    public int totalElements;
    public List<VoiceOrder> content;
}
