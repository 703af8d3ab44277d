package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import com.igexin.sdk.PushService;

/**
 * 个推的推送服务，交给 PushManager.initialize
 */
public class EMPushService extends PushService {
}
