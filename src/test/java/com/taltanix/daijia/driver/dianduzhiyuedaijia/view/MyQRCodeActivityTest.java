/*
 * Logs in a driver with share texts in the settings and gives the driver a share path. It then
 * builds MyQRCodeActivity with external storage mounted. The shown QR bitmap is decoded with ZXing
 * to check that it encodes the full share link, and the PNG saved under external storage must be
 * non-empty. Each share button is then clicked, and the SMS Intent and the recorded QQ, Qzone and
 * WeChat requests are checked. Counts of recorded shares are taken before the clicks, so only the
 * entries this test adds are inspected.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My QR code (我的二维码, from the drawer): the QR image of the driver's share link, shown and
 * saved for the shares; sharing by SMS, QQ, Qzone, WeChat and Moments with the settings' texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyQRCodeActivityTest {

    @Test
    public void theQrCodeIsMadeSavedAndShared() throws Exception {
        JsonObject settings = new JsonObject();
        settings.addProperty("shareTitle", "邀请您加入");
        settings.addProperty("shareContent", "扫码下载司机端");
        settings.addProperty("showContent", "分享有奖");
        Screens.login("qr1", settings);
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        // A relative share path is stored with updateBasic before the screen is built; the screen
        // is expected to turn it into the full link below.
        info.shareUrl = "d/qr1";
        info.updateBasic();
        String link = "http://share.example/d/qr1";

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone with an sdcard
        Activity a = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        ImageView qr = (ImageView) a.findViewById(R.id.QR_img);
        // The QR image is set after setup returns, so the test waits until the ImageView holds a
        // BitmapDrawable.
        Wait.until(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("分享有奖", ((TextView) a.findViewById(R.id.share_courage)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the bitmap into one ARGB array with stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding checks the encoded text regardless of size or margins; decode throws if no code
        // is found, which fails the test.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        File saved = new File(Environment.getExternalStorageDirectory(), "EmDjTemp/driverQrcode.png");
        // length() is 0 for a missing file, so this also checks that the file exists.
        assertTrue(saved.length() > 0);

        Screens.click(a.findViewById(R.id.share_sms));
        Intent sms = shadowOf(a).getNextStartedActivity();
        // smsto: with no number leaves the recipient to the user; the body is the settings'
        // shareContent.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("扫码下载司机端", sms.getStringExtra("sms_body"));

        // With the sizes taken first, get(qq) and get(qzone) are the first shares this test adds,
        // even if earlier tests shared too.
        int qq = Tencent.getSharedToQQ().size(), qzone = Tencent.getSharedToQzone().size();
        Screens.click(a.findViewById(R.id.share_QQ));
        Screens.click(a.findViewById(R.id.share_Qzone));
        Bundle toQQ = Tencent.getSharedToQQ().get(qq);
        assertEquals(link, toQQ.getString("targetUrl"));
        assertEquals("邀请您加入", toQQ.getString("title"));
        // The QQ share refers to the saved PNG by its path, the same file checked above.
        assertEquals(saved.getAbsolutePath(), toQQ.getString("imageLocalUrl"));
        Bundle toQzone = Tencent.getSharedToQzone().get(qzone);
        assertEquals(saved.getAbsolutePath(), toQzone.getStringArrayList("imageUrl").get(0));

        int wx = WXAPIFactory.getSent().size();
        Screens.click(a.findViewById(R.id.share_weixin));
        Screens.click(a.findViewById(R.id.share_wxcircle));
        // Exactly the two requests from these clicks, in click order: chat session first, then
        // Moments.
        List<?> sent = WXAPIFactory.getSent().subList(wx, wx + 2);
        SendMessageToWX.Req session = (SendMessageToWX.Req) sent.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(link, moments.message.mediaObject.webpageUrl);
        assertEquals("扫码下载司机端", moments.message.description);
        // A non-empty thumbnail must be attached to the Moments request.
        assertTrue(moments.message.thumbData.length > 0);
    }
}
