/*
 * Hides an EditText's hint while it has focus by parking it in the view tag, then restores it from
 * the tag on focus loss.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.view.View;
import android.widget.EditText;

public class EditHitListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean b) {
        EditText et  = (EditText) view;
        if(b){
            et.setTag(et.getHint().toString());
            et.setHint("");
        }else{
            et.setHint(et.getTag().toString());
        }
    }
}
