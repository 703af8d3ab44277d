/*
 * Runs a camera2 preview on a TextureView and turns the frame on screen into a photo file.
 * onResume checks for a camera and the permission, then opens the camera once the texture is
 * ready; onOpened keeps the device and starts a capture session with a repeating preview request;
 * onPause closes the session and the device. openGeneration lets an open callback that arrives
 * after a close or a newer open shut its own device instead of using it. The photo is copied from
 * the TextureView rather than taken as a separate still capture, so it has the size of the view.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;

import java.io.File;
import java.util.Collections;

/**
 * Document photo through the camera2 API: the back camera's preview fills the TextureView, the
 * button keeps the framed part of the current frame in cacheDir/images and returns its file Uri as
 * the result data. Without a camera (or its permission) the hint says so and nothing is taken.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2Activity extends BaseActivity {

    @BindView(R.id.texture_camera_preview)
    TextureView mTextureView;
    @BindView(R.id.iv_camera_button)
    ImageView ivCameraButton;
    @BindView(R.id.tv_camera_hint)
    TextView tvCameraHint;
    @BindView(R.id.view_camera_dark0)
    View viewDark0;
    @BindView(R.id.view_camera_dark1)
    LinearLayout viewDark1;

    /**
     * Set only by an onOpened of the current generation and cleared by closeCamera, onDisconnected
     * and onError; takePhoto treats null as "no camera".
     */
    private CameraDevice cameraDevice;
    /**
     * Set in onConfigured and closed by closeCamera before the device.
     */
    private CameraCaptureSession captureSession;
    /**
     * Raised by every openCamera and every closeCamera, and each open callback keeps the value it
     * was given; e.g. an open makes it 1, onPause before onOpened makes it 2, so onOpened sees 1
     * != 2 and closes the camera it received.
     */
    private int openGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        // Must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asked once; onResume opens the camera when it comes back granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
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
        // hasCamera has already shown the reason; no preview starts and the button only repeats
        // the hint.
        if (!hasCamera()) {
            return;
        }
        // The texture is already there when the screen comes back from the background; on a first
        // start the open waits for the listener.
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Closing before super.onPause frees the camera for whatever comes to the front next.
        closeCamera();
        super.onPause();
    }

    /**
     * The message also stays in the hint, which takePhoto later repeats as a toast.
     */
    private void noCamera(String msg) {
        tvCameraHint.setText(msg);
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Whether the platform has a camera and the app may use it; if not, the hint says why.
     */
    private boolean hasCamera() {
        try {
            // An empty id list means the platform reports no camera.
            if (((CameraManager) getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length == 0) {
                noCamera("没有可用的相机");
                return false;
            }
        } catch (CameraAccessException e) {
            noCamera("相机打开失败");
            return false;
        }
        // Checked on every resume, because the permission may have been denied on the first
        // request or withdrawn later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            noCamera("没有相机权限");
            return false;
        }
        return true;
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // The first camera is the fallback, e.g. a device with only a front camera uses that
            // one.
            String cameraId = ids[0];
            for (String id : ids) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING is read as a nullable Integer, so it is checked for null before the
                // compare.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Camera2Utils.findBestSize picks among the sizes the camera can send to a
            // SurfaceTexture, with 1920 * 1080 = 2073600 pixels as the target.
            final Size size = Camera2Utils.findBestSize(map.getOutputSizes(SurfaceTexture.class), 1920 * 1080);
            // Each open gets a new number; the callback compares against it to tell whether a
            // close or a newer open came after it.
            final int generation = ++openGeneration;
            // With a null handler the callbacks run on the calling thread's looper, here the main
            // thread, so the fields are touched from one thread only.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (generation != openGeneration) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    startPreview(size);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    // Cleared so takePhoto refuses to copy a frame from a lost camera.
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    noCamera("相机打开失败");
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            noCamera("相机打开失败");
        }
    }

    private void startPreview(Size size) {
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        // The texture buffer takes the chosen camera size, so the frame is delivered at that
        // resolution and scaled to the view.
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        final Surface surface = new Surface(texture);
        try {
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // If closeCamera ran before configuration finished, cameraDevice is null and
                    // the session is neither kept nor used.
                    if (cameraDevice == null) return;
                    captureSession = session;
                    try {
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        // Continuous-picture autofocus keeps the preview sharp without a separate
                        // focus step before the copy.
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // A repeating request keeps frames flowing to the texture until the
                        // session closes; no capture callback is needed, since the photo comes
                        // from the view.
                        session.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException e) {
                        noCamera("相机打开失败");
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    noCamera("相机打开失败");
                }
            }, null);
        } catch (CameraAccessException e) {
            noCamera("相机打开失败");
        }
    }

    private void closeCamera() {
        // Raised first so that an onOpened still pending for an earlier open discards its device.
        openGeneration++;
        // The session is closed before the device it belongs to.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    private void takePhoto() {
        // No open device means the preview never started; the toast repeats the hint set by
        // noCamera, or the layout's own text if none was set.
        if (cameraDevice == null) {
            ToastUtil.showMessage(this, tvCameraHint.getText().toString());
            return;
        }
        // getBitmap copies the frame currently drawn at the view's size; rotate runs before crop,
        // so crop works on the rotated image.
        Bitmap bitmap = BitmapUtils.crop(BitmapUtils.rotate(mTextureView.getBitmap()));
        // The current time in milliseconds makes the name, as camera_<millis>.jpg, so repeated
        // photos do not overwrite each other.
        File file = BitmapUtils.writeBitmapToFile(bitmap, "camera_" + System.currentTimeMillis() + ".jpg");
        // The caller reads the photo as a file Uri from the result intent's data.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
