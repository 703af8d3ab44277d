/*
 * Declares an empty class with no fields or methods.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

public class LocHelper {
}
