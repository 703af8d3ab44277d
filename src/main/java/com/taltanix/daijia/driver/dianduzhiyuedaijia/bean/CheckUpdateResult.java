package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * Result of an update check; size is the download size.
 */
public class CheckUpdateResult {
	public int code; 
	public boolean hasNew; //是否有新版本
	public boolean force; //是否强制升级
	public String updateInfo; //新版本讯息
	public String downloadUrl; //下载地址
	public String version; //app 版本
	public long size;
	public String msg;
}
