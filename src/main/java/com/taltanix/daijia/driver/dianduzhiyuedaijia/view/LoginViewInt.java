/*
 * Lets a presenter toggle a loading indicator and close the login screen.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

public interface LoginViewInt {
    void actShowLoading(boolean isCancelable);
    void actHideLoading();
    void actFinish();
}
