/*
 * Holds one notice: text, creation time, id, link and a read flag.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class Notice {
    public String content;
    public long created;
    public long id;
    public String url;
    public boolean hasRead;
}
