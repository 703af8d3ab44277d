/*
 * A JSON response with only a result code and a message; there is no data field.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * 只有结果码和提示的返回
 */
public class CommonSuccessBean {

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
