/*
 * Unchecked exception that keeps its own message, which getMessage returns instead of the
 * superclass one.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.exception;

public class DataNotExistExc extends RuntimeException{
    private String message;
    public DataNotExistExc(String message){
        this.message = message;
    }
    @Override
    public String getMessage() {
        return message;
    }
}
