package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 途径点相关结果集
 *
 */

public class WayPointResult {
    /**
     * Server form of a way point; boxed fields may be absent and then stay null.
     */
    public Double latitude;//纬度
    public Long sequence; //顺序
    public String address;//地址
    public Long workCarAreaId;
    public Long id;//途径点ID
    public Double longitude;//经度
}
