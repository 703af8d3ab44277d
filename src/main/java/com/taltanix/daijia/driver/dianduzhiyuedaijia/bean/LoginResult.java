/*
 * Login response holding the employee token and its refresh time value.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class LoginResult {
  //员工token
  public String employToken;
  //token更新时间
  public int refreshTokenTime;
}
