/*
 * Named pricing rule holding its price entries and a selection flag.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import java.util.List;

public class CalcRuleBean {

    public Long id;
    public String name; 
	public List<PriceInfo> chargeStartTimes;
	public boolean isSelected;
}
