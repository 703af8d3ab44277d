package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp;

/**
 * MVP基类View
 */
public interface BaseView {

    //请在需要用到的View中添加抽象方法
}
