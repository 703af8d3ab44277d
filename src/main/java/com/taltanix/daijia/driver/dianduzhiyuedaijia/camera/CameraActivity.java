package com.taltanix.daijia.driver.dianduzhiyuedaijia.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Document photo through the old camera API: the preview is a SurfaceView in flCameraPreview, the
 * button takes a picture whose framed part is kept in cacheDir/images and returned as the result
 * data's file Uri. Without a camera the hint says so and nothing is taken.
 */
public class CameraActivity extends BaseActivity {

    @BindView(R.id.fl_camera_preview)
    FrameLayout flCameraPreview;
    @BindView(R.id.iv_camera_button)
    ImageView ivCameraButton;
    @BindView(R.id.tv_camera_hint)
    TextView tvCameraHint;
    @BindView(R.id.view_camera_dark0)
    View viewDark0;
    @BindView(R.id.view_camera_dark1)
    LinearLayout viewDark1;

    private Camera camera;
    private SurfaceView surfaceView;
    private boolean takingPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asked once; onResume opens the camera when it comes back granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
        surfaceView = new SurfaceView(this);
        flCameraPreview.addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });
        ivCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Camera.getNumberOfCameras() == 0) {
            noCamera("没有可用的相机");
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            noCamera("没有相机权限");
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            noCamera("相机打开失败");
        } else if (surfaceView.getHolder().getSurface().isValid()) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void noCamera(String msg) {
        tvCameraHint.setText(msg);
        ToastUtil.showMessage(this, msg);
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            noCamera("相机打开失败");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            takingPicture = false;
        }
    }

    private void takePhoto() {
        if (camera == null) {
            ToastUtil.showMessage(this, tvCameraHint.getText().toString());
            return;
        }
        if (takingPicture) return;
        takingPicture = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap = BitmapUtils.crop(BitmapUtils.rotate(bitmap));
                File file = BitmapUtils.writeBitmapToFile(bitmap, "camera_" + System.currentTimeMillis() + ".jpg");
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        });
    }
}
