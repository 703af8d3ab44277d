package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

/**
 * The name the code calls LogUtil by; the logging is LogUtil's.
 */
public class Log extends LogUtil {
}
