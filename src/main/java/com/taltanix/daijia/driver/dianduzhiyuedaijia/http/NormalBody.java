/*
 * Reply envelope with a code, a message, and data kept as raw Gson JSON.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.http;

import com.google.gson.JsonElement;

public class NormalBody {

  public int code;
  public String message;
  public JsonElement data;
}
