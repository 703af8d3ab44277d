/*
 * View exposes its RxManager and success callback, Model issues the token-bearing request as an
 * Observable, and Presenter takes only the two passwords.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import rx.Observable;

public interface ChangePswContract {
    interface View {
        RxManager getManager();
        void changeSuc();

        void initView();
    }

    interface Model {
        Observable<Object> changePsw(String employToken, String oldPassword, String newPassword);
    }

    interface Presenter{
        void changePsw(String oldPassword, String newPassword);
    }
}
