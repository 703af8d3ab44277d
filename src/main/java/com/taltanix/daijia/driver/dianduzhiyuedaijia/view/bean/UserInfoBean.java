/*
 * Response with a result code and message; data holds four strings: realName, carNumber, carNamer
 * and brand. getData returns null when the JSON has no data object, so check it before reading
 * fields.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean;

/**
 * driver/driverInfo 司机与车辆信息
 */
public class UserInfoBean {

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

        public String realName;
        public String carNumber;
        public String carNamer;
        public String brand;

        public String getRealName() {
            return realName;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getCarNamer() {
            return carNamer;
        }

        public String getBrand() {
            return brand;
        }
    }
}
