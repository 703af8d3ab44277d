package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp;

/**
 * MVP基类model
 */

public interface BaseModel {
    //请在需要用到的model中添加方法请求后台
}
