/*
 * Callback that receives the finished verification code as a single string.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

/**
 * 验证码输入完成
 */
public interface OnCodeListener {
    void onCode(String code);
}
