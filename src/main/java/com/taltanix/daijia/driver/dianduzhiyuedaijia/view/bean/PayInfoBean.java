/*
 * Payment response with a result code, a message and a data object. Its six string fields are
 * named like the parameters of a WeChat SDK payment request.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * pay/wxSdk 微信支付参数
 */
public class PayInfoBean {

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

        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * timestamp is a string like the other fields; nothing here converts any value.
         */
        public String timestamp;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
