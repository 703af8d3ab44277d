/*
 * Plain record of one referred person: name, date as text and phone.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class RefferBean {

    public String name;
    public String date;
    public String phone;
}
