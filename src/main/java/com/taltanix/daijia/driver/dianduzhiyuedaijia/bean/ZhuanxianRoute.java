/*
 * Mutable holder of public fields: numeric ids, name, city and company strings, and three nullable
 * Long ids.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class ZhuanxianRoute {

    public long id;

    public String name;

    public long companyId;

    public String startCity;

    public String endCity;

    public String companyName;

    public Long baocheAreaId;

    public Long pincheAreaId;

    public Long jihuoAreaId;

}
