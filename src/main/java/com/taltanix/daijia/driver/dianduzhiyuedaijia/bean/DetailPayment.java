/*
 * Plain holder for one money record: time, type, amount and labels.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class DetailPayment {

    public Long happend;
    public String recordType;
    public Double money;
    public String recordTypeStr;
    public int rcType;
}
