/*
 * Read-only holder of a name and an employToken; no setters or constructor exist here, and
 * toString prints both values.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.http;

public class Data {

    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}
