/*
 * Holds one content string and has no behaviour of its own.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class Extra {
    public String content;
}
