/*
 * Serializable order model shared by the order types, holding route, passenger, company and fee
 * fields. getBaseContentValues maps the fields onto database column names for subclasses to
 * insert. It also saves the order's pricing rules as a side effect. getOrderType turns the stored
 * type code into a localized label.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

import java.io.Serializable;
import java.util.List;

public class BaseOrder implements Serializable {

    public long orderId;

    public long driverId;
    
    public long companyId;
    
    public String fromSource;
    
    public String orderNumber;

    public int status;

    public String passengerPhone;

    public long passengerId;
    
    public String passengerName; 
    
    public String driverName;

    public long time;

    public String fromPlace;

    public String toPlace;

    public double startLng;

    public double startLat;

    public double endLng;

    public double endLat;

    public String orderType;

    public String memo;

    public String distance;
    public String duration;
    
//    抢单未接等倒计时
    public int remainderTime = 15;
    
    public boolean isFirst = true;

    /**
     * Stored as 1 or 0 in the fixPrice column, and read back as true only for 1.
     */
    public boolean fixPrice;

    /**
     * Starts true for every new order until setHide changes it.
     */
    public boolean hide = true;
//    费用
    public double shouldCash;
//    服务等级计费规则
    public List<PriceInfo> chargeStartTimes;
    
  /****************************代驾****************************/
    
    //是否 预约单
    public boolean isYuyue;
    public boolean treatment;
//    起步价
    public double startPrice;
//    里程
    public double mileage;
    public double mileagePrice;
//    时长
    public int travelTime;
    public double runTimePrice;
//    等时 时长
    public int waitedTime;
    public double waitPrice;
    
    public double esMoney;
//    过路费
    public double guoluMoney;
//    远程费
    public double yuanchengMoney;
//    优惠卷
    public double couponMoney;
//    分段费用
    public double money1;
//    分段费用
    public double money2;
//    分段费用
    public double money3;
//    分段费用
    public double money4;
//    实收现金
    public double realCash;
    public double otherMoney;
    
    public String detailService;
    
    public String ptDetailQi;
    public String ptDetailEnd;
    
    public double shouldPay;//应付 跑腿价格
 
    /**
     * Written to the budgetPay column only for zhuanche, freight and zhuanxian orders.
     */
    public double budgetPay;
    
    public String companyAbbreviation;
    
    public long tagTimestamp;//仅用于本地的一个标识
    
    public long getTagTimestamp() {
		return tagTimestamp;
	}

	public void setTagTimestamp(long tagTimestamp) {
		this.tagTimestamp = tagTimestamp;
	}
	
	/**
	 * Column names differ from some field names: passengerName becomes consumerName, fromPlace
	 * becomes startAddr, time becomes serverTime and companyAbbreviation becomes companyName. type
	 * is written onto each pricing rule and can differ from this.orderType. orderType must be
	 * non-null, because equals is called on it.
	 */
	public ContentValues getBaseContentValues(String type) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("orderNumber", orderNumber);
        values.put("consumerName", passengerName);
        values.put("consumerPhone", passengerPhone);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        values.put("startAddr", fromPlace);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        values.put("serverTime", time);
        values.put("memo", memo);
        values.put("orderType", orderType);
        values.put("fromSource", fromSource);
        values.put("esMoney", esMoney);
        values.put("driverName", driverName);
        values.put("fixPrice", fixPrice ? 1 : 0);
        values.put("companyName", companyAbbreviation);
        // The budgetPay column takes a different field per type: shouldCash for daijia, shouldPay
        // for errand, and budgetPay for zhuanche, freight and zhuanxian. Any other type leaves the
        // column out of the values.
        if (orderType.equals("daijia"))
            values.put("budgetPay", shouldCash);
        else if (orderType.equals("errand"))
			values.put("budgetPay", shouldPay);
		else if (orderType.equals("zhuanche") || orderType.equals("freight") || orderType.equals("zhuanxian"))
			values.put("budgetPay", budgetPay);
        values.put("passengerId", passengerId);
        values.put("driverId", driverId);
        values.put("companyId", companyId);
        values.put("status", status);
        
        //存储计费规则
        if(chargeStartTimes != null){
        	// Rules are saved here at call time, so they are written even if the caller's later
        	// insert fails, and each call saves them again.
        	for(PriceInfo p : chargeStartTimes){
        		p.orderId = orderId;
        		p.orderType = type;
        		p.save();
        		if(p.chargeStartDistances != null){
        			for(DistancePriceInfo dp : p.chargeStartDistances){
        				dp.orderId = orderId;
        				// Links each distance rule to its parent through p.id as it stands after
        				// p.save() has run.
        				dp.priceID = p.id;
        				dp.orderType = type;
        				dp.save();
        			}
        		}
        	}
        }
        return values;
    }
    
    /**
     * 返回订单编号
     * @return
     */
    public String getOrderNumber() {
		return orderNumber;
	}

	/**
     * 返回始发地
     * @return
     */
    public String getStartAddr() {
		return fromPlace;
	}

	/**
     * 返回订单终点
     * @return
     */
    public String getEndAddr() {
		return toPlace;
	}  
	
    /**
     * 返回订单开始时间
     * @return
     */
    public long getTime() {
		return time;
	}
    
    public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Codes outside the five known ones are returned unchanged; a null orderType throws
	 * NullPointerException.
	 */
	public String getOrderType(Context context){
    	if (orderType.equals("daijia"))
    		return context.getString(R.string.daijia);
    	else if (orderType.equals("zhuanche"))
    		return context.getString(R.string.zhuan_che);
    	else if (orderType.equals("freight"))
    		return context.getString(R.string.business_huoyun);
    	else if (orderType.equals("errand"))
    		return context.getString(R.string.paotui);
		else if (orderType.equals("zhuanxian"))
			return context.getString(R.string.business_zhuanxian);
    	else
    		return orderType;
    }
    
    public void setOrderType(String orderType){
    	this.orderType = orderType;
    }

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getRemainderTime() {
		return remainderTime;
	}

	public void setRemainderTime(int remainderTime) {
		this.remainderTime = remainderTime;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	
	public int voicePlayLeftTime;

	public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

	
}
