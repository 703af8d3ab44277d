/*
 * Read-only holder of a server response's code, message and payload of type T; it has only
 * getters, no setters.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

/**
 * 服务器返回的统一结构，code为0表示成功
 */
public class EmResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
