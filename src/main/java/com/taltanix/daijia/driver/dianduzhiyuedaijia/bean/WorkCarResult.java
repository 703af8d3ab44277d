/*
 * Serializable holder of an id, address and coordinates; boxed types let each field be null.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.io.Serializable;

public class WorkCarResult implements Serializable{
    public Long id; //接车地址id
    public String address;//接车地址
    public Double lat;//纬度
    public Double lng; //经度
}
