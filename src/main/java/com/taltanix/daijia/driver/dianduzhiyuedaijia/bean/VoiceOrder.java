/*
 * Holds one voice order record; it is Serializable so it can be passed whole, and Gson fills it
 * from JSON.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceOrder implements Serializable{
	
	public Long id;// 主键

	public long time;// 时间

	public String times;// 格式化的时间
	
	public String type;
	
	public String path;// 语音所在本地路径
	
	public String httppath;// 语音所在Http路径
	
	/**
	 * Gson reads and writes this field under the JSON key timeLength, not voiceSec.
	 */
	@SerializedName("timeLength")
	public int voiceSec;// 语音时间长度 单位：秒
	
	public long state;//状态

	public String companyName;
	
	public long companyId;
	
	public String passengerPhone;
	
	public long voicestate;// 语音状态
	

	
}
