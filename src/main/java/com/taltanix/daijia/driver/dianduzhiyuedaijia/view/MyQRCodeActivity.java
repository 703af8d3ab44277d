/*
 * Shows the driver's share QR code and shares a link through SMS, QQ, Qzone and WeChat. onCreate
 * binds the views before onInitView runs. onInitView loads SettingInfo, builds the QR bitmap on a
 * background thread, and then shows and saves that bitmap on the UI thread. It also creates the
 * WeChat and QQ API objects that the click handlers need. Every share builds its link from the
 * same base address plus the driver's shareUrl and takes its title and text from SettingInfo. QQ
 * and Qzone outcomes come back through onActivityResult to one BaseUiListener.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.BmpUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.QR_img)
    ImageView QR_img;
    @BindView(R.id.share_courage)
    TextView shareCourage;
    /**
     * Read once in onInitView; the share handlers read its title, content and showContent fields.
     */
    private SettingInfo settingInfo;

    /**
     * One instance serves every QQ and Qzone share and onActivityResult, so all their outcomes end
     * in the same toasts.
     */
    private BaseUiListener listener;
    private Tencent mTencent;
    /**
     * Written on the background thread and read afterwards on the UI thread; it is also the source
     * of the WeChat thumbnail and is recycled in onDestroy.
     */
    public Bitmap bitmap;
    private IWXAPI iwxapi;

    protected void onInitView() {
        settingInfo = SettingInfo.findOne();
        listener = new BaseUiListener();
        // When showContent is blank, shareCourage keeps the text it has from the layout.
        if (StringUtils.isNotBlank(settingInfo.showContent)) {
            shareCourage.setText(settingInfo.showContent);
        }
        // The loading indicator stays up until the UI-thread task below hides it, once the QR
        // image exists.
        showLoading(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The resource dimension is passed through applyDimension as a dip value to get
                // the pixel size; the code is square, so one size serves as both width and height.
                final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.QR_img_size), getResources().getDisplayMetrics());
                // QR generation runs off the UI thread; the encoded text is the same link that the
                // QQ, Qzone and WeChat shares send.
                bitmap = Utils.createQRImage("http://share.example/" + DriverApp.getInstance().getDriverInfo().shareUrl, size, size);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        QR_img.setImageBitmap(bitmap);
                        // Saving runs only after the bitmap exists; the QQ and Qzone shares refer
                        // to a file of this same name under EmDjTemp on external storage.
                        Utils.saveBitmap(MyQRCodeActivity.this, "driverQrcode.png", bitmap);
                    }
                });
            }
        }).start();
        // Registration runs at once rather than after the QR thread, so the share buttons have
        // their API objects while the image is still loading.
        reg2Wx();
        reg2QQ();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips a bitmap that was never built or is already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes QQ and Qzone results to the Tencent SDK, which reports them to listener; without
        // this call the listener is not told how those shares ended.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @OnClick(R.id.share_sms)
    void share2sms() {
        // A smsto: address with no number leaves the recipient to the user; only the message body
        // is filled in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", settingInfo.shareContent);
        startActivity(mIntent);
    }

    @OnClick(R.id.share_QQ)
    void share2QQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", settingInfo.shareTitle);
        params.putString("summary", settingInfo.shareContent);
        params.putString("targetUrl", "http://share.example/" + DriverApp.getInstance().getDriverInfo().shareUrl);
        // Without external storage the bundle carries no imageLocalUrl.
        if (Utils.hasSdcard()) {
            params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/" + "driverQrcode.png");
        }
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        mTencent.shareToQQ(MyQRCodeActivity.this, params, listener);
    }

    @OnClick(R.id.share_Qzone)
    void share2Qzone() {
        ArrayList<String> imageUrls = new ArrayList<>();
        // With no external storage the image list stays empty but is still put into the bundle.
        if (Utils.hasSdcard()) {
            imageUrls.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/" + "driverQrcode.png");
        }
        final Bundle shareParams = new Bundle();
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", settingInfo.shareTitle);
        shareParams.putString("summary", settingInfo.shareContent);
        shareParams.putString("targetUrl", "http://share.example/" + DriverApp.getInstance().getDriverInfo().shareUrl);
        shareParams.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(MyQRCodeActivity.this, shareParams, listener);
    }

    private void reg2QQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @OnClick(R.id.share_weixin)
    void share2Wx() {
        // Sends to a single WeChat chat; share2WxCircle differs only in the scene.
        wxShare(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.share_wxcircle)
    void share2WxCircle() {
        wxShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void wxShare(int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = "http://share.example/" + DriverApp.getInstance().getDriverInfo().shareUrl;
        WXMediaMessage versionMessage = new WXMediaMessage(webpageObject);
        versionMessage.title = settingInfo.shareTitle;
        versionMessage.description = settingInfo.shareContent;
        // Needs the QR bitmap built in onInitView, because the thumbnail is derived from it.
        Bitmap thump = Utils.createBitmapThumbnail(bitmap);
        versionMessage.thumbData = BmpUtils.bmpToByteArray(thump, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = versionMessage;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    private void reg2Wx() {
        // Created with this activity as context and registered under the same app id. wxShare
        // calls iwxapi, so this must run before any WeChat share.
        iwxapi = WXAPIFactory.createWXAPI(MyQRCodeActivity.this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Turns each Tencent SDK outcome into one toast; onError also logs the message, detail and
     * code under the UiError tag.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("UiError", uiError.errorMessage + " " + uiError.errorDetail + " " + uiError.errorCode);
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
        }
    }
}
