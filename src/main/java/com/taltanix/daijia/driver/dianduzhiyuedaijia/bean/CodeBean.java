/*
 * Phone number plus the time that Gson reads from JSON "create".
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import com.google.gson.annotations.SerializedName;

public class CodeBean {

    public String phone;
    @SerializedName("create")
    public long lastTime;
}
