package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

/**
 * The booked orders page: a web screen opened with the extras "url" and "title".
 */
public class YuyueOrderActivity extends WebBrowserActivity {
}
