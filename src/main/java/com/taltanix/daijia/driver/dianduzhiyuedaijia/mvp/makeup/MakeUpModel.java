package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup;

/**
 * 营运界面model
 */

public class MakeUpModel implements MakeUpContract.Model {

}
