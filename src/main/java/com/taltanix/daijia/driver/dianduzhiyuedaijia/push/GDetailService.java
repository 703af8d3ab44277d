/*
 * Turns each pass-through push payload into an action inside the app. Most types become broadcasts
 * restricted to this package. A notice also starts the sound service, and an order opens
 * NewWorkTips with the title and content from the message.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.push;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.NewWorkTips;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推透传消息：{"type":..., "title":..., "content":...}
 * type 为 notice（新公告：刷新公告并响提示音）、order（新订单：弹出 NewWorkTips）、
 * offline（强制下线）、loseWorkcar / getWorkcar（上班车被取消 / 被接到）
 */
public class GDetailService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, String payload) {
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException | NullPointerException e) {
            Log.e("GDetailService", "无法解析的推送：" + payload);
            return;
        }
        // optString returns an empty string when "type" is missing. That matches no branch, so the
        // message is ignored, as are unknown types.
        String type = json.optString("type");
        if ("notice".equals(type)) {
            broadcast(context, BaseActivity.NEW_NOTICE);
            context.startService(new Intent(context, PlayMusicService.class));
        } else if ("order".equals(type)) {
            Intent tips = new Intent(context, NewWorkTips.class);
            // Starting an activity from a service context needs NEW_TASK, since there is no
            // calling task.
            tips.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tips.putExtra("play", "one");
            tips.putExtra("title", json.optString("title"));
            tips.putExtra("content", json.optString("content"));
            tips.putExtra("isNew", true);
            context.startActivity(tips);
        } else if ("offline".equals(type)) {
            broadcast(context, BaseActivity.FORCE_OFFLINE);
        } else if ("loseWorkcar".equals(type)) {
            broadcast(context, BaseActivity.LOSE_WORKCAR);
        } else if ("getWorkcar".equals(type)) {
            broadcast(context, BaseActivity.GET_WORKCAR);
        }
    }

    private void broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
