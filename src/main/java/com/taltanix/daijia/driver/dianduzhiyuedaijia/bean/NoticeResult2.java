/*
 * Pairs a NoticeResult page with the count of unread notices.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 消息的分页结果
 */
public class NoticeResult2 {
    public NoticeResult notice;
    public int notRead;  //未读消息的个数
}
