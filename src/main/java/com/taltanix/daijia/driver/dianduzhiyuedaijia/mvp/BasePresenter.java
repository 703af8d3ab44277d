/*
 * Base presenter that owns an RxManager for its subscriptions; subclasses must implement start and
 * onPause, and onDestroy clears that manager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp;

/**
 * MVP基类Presenter
 */
public abstract class BasePresenter {

    protected RxManager mRxManager = new RxManager();

    /**
     * 取消RxJava订阅
     */
    public void onDestroy(){
        mRxManager.clear();
    }

    public abstract void start();

    public abstract void onPause();

    //请在需要的presenter中根据model和view的关系创建方法,并在方法最后在mRxManager.add()
}
