// Stand-in for the old WeChat SDK's request base (the type IWXAPI.sendReq takes): the requests
// the app sends, share (SendMessageToWX.Req) and pay (PayReq).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
