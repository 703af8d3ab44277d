/*
 * Plain data holder for a car type entry with its area, end-address permission and selection flag.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class ZCAndPTType {
    public long id;
    public String typeName;
    public String typepicture;

    public long carTypeId;
    public long areaId;//所属区域id
    public boolean endAddress;//是否允许代驾到终点
    public boolean isSelected;//是否勾选
}
