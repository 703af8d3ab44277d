// Stand-in for iflytek's engine init callback (com.iflytek.cloud.InitListener); code 0 is success.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
