/*
 * Six configuration keys; the enum gives them no values or behaviour.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.app;

/**
 * 枚举类：配置
 */
public enum ConfigType {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    INTERCEPTOR,
    LOADER_DELAYED
    ;
}
