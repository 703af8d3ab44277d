/*
 * Drives driver registration: it opens a single-image picker with cropping, looks up the company
 * for a location and, when SettingInfo's paotui flag is set, loads that company's types for the
 * view, and it packs the application form into multipart parts for upload. Each request is
 * subscribed with a MySubscriber and the subscription is handed to the view's RxManager. Results
 * come back through View callbacks such as showTypeList and showDialog.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register;

import android.app.Activity;
import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterPresenter implements RegisterContract.Presenter{
  private RegisterContract.View view;
  private Context context;
  private RegisterContract.Model model;
  public RegisterPresenter(RegisterContract.View view,Context context){
    this.view = view;
    this.context = context;
    model = new RegisterModel(context);
  }



  /**
   * The context must be an Activity or the cast throws; the picked, cropped and compressed image
   * returns to that Activity's onActivityResult with request code 188, and widthx:heightx sets the
   * initial crop ratio, e.g. 16 and 9 for a 16:9 frame.
   */
  @Override
  public void choosePic(int widthx, int heightx) {
    PictureSelector.create((Activity) context)
      .openGallery(PictureMimeType.ofImage())
      .maxSelectNum( 1)// 最大图片选择数量
      .minSelectNum(1)// 最小选择数量
      .imageSpanCount(4)// 每行显示个数
      .selectionMode(1)// 单选
      .isCamera(true)// 是否显示拍照按钮
      .isZoomAnim(true)// 图片列表点击 缩放效果
      .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
      .setOutputCameraPath("/emdriver")// 自定义拍照保存路径
      .enableCrop(true)// 是否裁剪
      .compress(true)// 是否压缩
      .compressMode(1)// 压缩模式
      .withAspectRatio(widthx, heightx)// 裁剪比例
      .hideBottomControls(false)// 是否隐藏uCrop工具栏
      .isGif(false)// 是否显示gif图片
      .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
      .circleDimmedLayer(false)// 是否圆形裁剪
      .showCropFrame(true)// 是否显示裁剪矩形边框
      .showCropGrid(true)// 是否显示裁剪矩形网格
      .openClickSound(false)// 是否开启点击声音
      .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
      .rotateEnabled(true) // 裁剪是否可旋转图片
      .scaleEnabled(true)// 裁剪是否可放大缩小图片
      .forResult(188);//结果回调onActivityResult code
  }


  @Override
  public void getCompany(double lat, double lng) {
    view.getManager().add(
      model.getCompany(lat,lng)
        .subscribe(new MySubscriber<>(context,true,false, companyId -> {
          // The type list is loaded only when paotui is set in the stored settings and the server
          // returned a non-zero id; otherwise nothing more happens and the view is not called.
          if (SettingInfo.findOne().paotui && companyId!=0L){
            loadPTType(companyId);
          }
        }))
    );
  }

  @Override
  public void loadPTType(Long companyId) {
    view.getManager().add(model.loadPTType(companyId)
      .subscribe(new MySubscriber<>(context, true, false, list -> {
        for (ZCAndPTType item:list) {
          item.typepicture = ServerSetting.url("http://"+item.typepicture);
        }
        view.showTypeList(list);
      }))
    );
  }

  @Override
  public void employApply(String realName, String phone, String introducer, String photoFile, String idCardPhotoFile, String licenseFile, String travelFile, String jobType, String detailedJobType,String emergency) {
    ApiService apiStores = RetrofitUtils.createApi(ApiService.class);
    MultipartBody.Part photo = null;
    MultipartBody.Part idCardPhoto = null;
    MultipartBody.Part license = null;
    MultipartBody.Part travel = null;
    if (StringUtils.isNotBlank(photoFile)){
      // A blank path leaves the part null; every image is labelled image/png with a fixed file
      // name, whatever the real file format.
      photo = MultipartBody.Part.createFormData("photoFile", "photoFile.png", RequestBody.create(MediaType.parse("image/png"), new File(photoFile)));
    }
    if (StringUtils.isNotBlank(idCardPhotoFile)){
      idCardPhoto = MultipartBody.Part.createFormData("idCardPhotoFile", "idCardPhotoFile.png", RequestBody.create(MediaType.parse("image/png"), new File(idCardPhotoFile)));
    }
    // contains matches substrings, so a combined value such as daijia,zhuanche also qualifies; the
    // licence goes only for zhuanche, freight, daijia or zhuanxian, and jobType must be non-null
    // whenever licenseFile is non-blank.
    if (StringUtils.isNotBlank(licenseFile)&&(jobType.contains("zhuanche")||jobType.contains("freight")||jobType.contains("daijia")||jobType.contains("zhuanxian"))){
      license = MultipartBody.Part.createFormData("licenseFile", "licenseFile.png", RequestBody.create(MediaType.parse("image/png"), new File(licenseFile)));
    }
    // Same check without daijia: for jobType daijia with both paths set, the licence is attached
    // but travel stays null.
    if (StringUtils.isNotBlank(travelFile)&&(jobType.contains("zhuanche")||jobType.contains("freight")||jobType.contains("zhuanxian"))){
      travel = MultipartBody.Part.createFormData("travelFile", "travelFile.png", RequestBody.create(MediaType.parse("image/png"), new File(travelFile)));
    }


    // Text fields are always sent as parts, unlike the images.
    MultipartBody.Part realNamePart = MultipartBody.Part.createFormData("realName", realName);
    MultipartBody.Part phonePart = MultipartBody.Part.createFormData("phone", phone);
    MultipartBody.Part introducerPart = MultipartBody.Part.createFormData("introducer", introducer);
    MultipartBody.Part jobTypePart = MultipartBody.Part.createFormData("jobType", jobType);
    MultipartBody.Part detailedJobTypePart = MultipartBody.Part.createFormData("detailedJobType", detailedJobType);
    MultipartBody.Part emergencyPart = MultipartBody.Part.createFormData("emergency", emergency);


    view.getManager().add(
      model.employApply(realNamePart,phonePart,introducerPart,photo,idCardPhoto,license,travel,jobTypePart,detailedJobTypePart,emergencyPart)
        .subscribe(new MySubscriber<>(context,true,false,new HaveErrSubscriberListener<Object>(){

          // Any successful response, whatever its body, shows the success dialog; an error code
          // shows the failure dialog instead.
          @Override
          public void onNext(Object o) {
            view.showDialog(true);
          }

          @Override
          public void onError(int code) {
            view.showDialog(false);
          }
        }))
    );
  }
}
