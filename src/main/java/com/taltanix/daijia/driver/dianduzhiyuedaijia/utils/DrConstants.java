/*
 * Holds shared constants: int ids for map and list, a broadcast action string, two more int ids,
 * two string keys, and three key or id strings.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

public class DrConstants {

    public static final int MAP = 0;

    public static final int LIST = 1;

    public static final String OFFMAP_DOWN_UPDATE = "com.taltanix.action.offmap.down.update";


    public static final int OMLST = 0;

    public static final int OMDOWN = 1;

    public static final String ITEM = "dr_item";

    public static final String STA = "statistics";

    public static final String APPKEYS = "YOUR_APP_KEY";

    public static final String SECUREKEYS = "YOUR_SECURE_KEY";
    public static final String WX_APP_ID = "";
}
