/*
 * Empty class; declares no fields or methods at all.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

public class AddServiceBean {
}
