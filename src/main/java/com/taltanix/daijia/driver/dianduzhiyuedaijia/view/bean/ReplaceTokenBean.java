/*
 * Exchange response with a result code, a message and, under data, the returned token string.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * driver/exchange 换取加班车令牌
 */
public class ReplaceTokenBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String token;

        public String getToken() {
            return token;
        }
    }
}
