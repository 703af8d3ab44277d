/*
 * Drives driver sign-in. getCode asks the server about the account and, on code 0, shows a
 * verification-code dialog whose callback runs loginWithVCode; login and loginWithVCode send
 * device identity and credentials instead. A successful login writes the login flag and the
 * remembered credentials to shared preferences, then runs getEmploy, then getSetting, then
 * toWorkActivity. Each step starts only from the previous step's success callback. Any failure
 * along the way shows a toast and hides the loading indicator, so the user stays on the login
 * screen. The loading indicator shown at the start of login stays up until toWorkActivity or a
 * failure hides it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CodeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LoginResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.AesUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginViewInt;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.ReplaceTokenBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputVCodeDialog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {

	/**
	 * Used for toasts, device and package lookups, and starting activities, so it must stay valid
	 * until the whole asynchronous chain has finished.
	 */
	private Context context;
	/**
	 * Gets the show and hide loading calls and the final actFinish call.
	 */
	private LoginViewInt viewInt;
	public LoginPresenter(LoginViewInt viewInt, Context context) {
		this.context = context;
		this.viewInt = viewInt;
	}

	/**
	 * This method only hides the loading indicator and never shows one. The dialog callback
	 * captures phoneOrAcc, psw and rememberPassword, so the second step logs in with the same
	 * inputs plus the entered code.
	 */
	public void getCode(final String phoneOrAcc, final String psw,
			final boolean rememberPassword, final FragmentManager manager) {

		RetrofitUtils.createApi(ApiService.class).getCode(phoneOrAcc)
				.enqueue(new Callback<NormalBody>() {
					@Override
					public void onResponse(Call<NormalBody> call,
							Response<NormalBody> response) {
						viewInt.actHideLoading();
						// Any non-2xx HTTP status is sent to onFailure with a null call and
						// throwable, which is fine because onFailure uses neither.
						if (!response.isSuccessful()) {
							onFailure(call, null);
							return;
						}
						final NormalBody body = response.body();
						// Only body code 0 opens the dialog. Its data is parsed as a CodeBean, and
						// the phone number from it is shown in the dialog. Any other code toasts
						// the server's message.
						if (body.code == 0) {
							CodeBean bean = new Gson().fromJson(body.data,
									CodeBean.class);
							InputVCodeDialog dialog = new InputVCodeDialog();
							// Not cancelable, so the dialog cannot be dismissed without entering a
							// code.
							dialog.setCancelable(false);
							dialog.setPhoneNumber(bean.phone);
							dialog.setCodeInputFinish((vCode)->{
								loginWithVCode(phoneOrAcc, psw, rememberPassword, vCode);
							});
							dialog.show(manager, "vcode");
						} else {
							ToastUtil.showMessage(context, body.message);
						}

					}
					
					@Override
					public void onFailure(Call<NormalBody> call, Throwable t) {
						viewInt.actHideLoading();
						ToastUtil.showMessage(context, RetrofitUtils.codeString(context,-100));
						
					}
				});
	}

	

	/**
	 * Password login. The loading indicator is shown here and stays visible through getEmploy and
	 * getSetting on success.
	 */
	public void login(final String phoneOrAcc, final String psw, final boolean rememberPassword) {

		viewInt.actShowLoading(false);

		ApiService mApiService = RetrofitUtils.createApi(ApiService.class);
		// The device id, model, push client id, push registration id and app version are collected
		// fresh on every call and sent with the credentials.
		String imei = Utils.getUDID(context);
		String model = android.os.Build.MODEL;
		String clientId = PushManager.getInstance().getClientid(context);
		String registrationId = JPushInterface.getRegistrationID(context);
		// Stays an empty string if the package lookup throws, so the request still goes out.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mApiService.login(imei,phoneOrAcc, psw, "3", model,
				clientId, registrationId, versionName)
				.enqueue(new Callback<NormalBody>() {
					@Override
					public void onResponse(Call<NormalBody> call,
							Response<NormalBody> response) {
						// Only exactly HTTP 200 is accepted here, while getCode accepts any 2xx
						// through isSuccessful.
						if (response.code() != 200) {
							onFailure(null, null);
							return;
						}
						final NormalBody body = response.body();
						// The token and refreshTokenTime from the login result are not stored
						// here; they are passed to getEmploy, which attaches them to the driver
						// record.
						if (body.code == 0) {
							LoginResult result = new Gson().fromJson(body.data, LoginResult.class);
							String token = result.employToken;
							int refreshTokenTime = result.refreshTokenTime;

							Log.i("LoginPresenter", "onResponse");

							// 保存
							SharedPreferences.Editor editor = App.me()
									.getSharedPreferences().edit();
							editor.putBoolean("isLogin", true);
							// 记住密码
							if (rememberPassword) {
								editor.putString("password",
										AesUtil.aesEncrypt(psw));
								editor.putString("account",
										AesUtil.aesEncrypt(phoneOrAcc));
							} else {
								editor.putString("password", "");
								editor.putString("account", "");
							}
							// apply writes asynchronously, and the chain goes on without waiting
							// for the write.
							editor.apply();

							// 获取司机信息
							getEmploy(token,refreshTokenTime);
						} else {
							ToastUtil.showMessage(context, body.message);
							viewInt.actHideLoading();
						}
					}

					@Override
					public void onFailure(Call<NormalBody> call, Throwable t) {
						ToastUtil.showMessage(context, RetrofitUtils.codeString(context,-100));
						viewInt.actHideLoading();
					}
				});
	}
	/**
	 * 验证码登录
	 */
	public void loginWithVCode(final String phoneOrAcc, final String psw, final boolean rememberPassword,String vCode) {

		viewInt.actShowLoading(false);

		ApiService mApiService = RetrofitUtils.createApi(ApiService.class);
		String imei = Utils.getUDID(context);
		String model = android.os.Build.MODEL;
		String clientId = PushManager.getInstance().getClientid(context);
		String registrationId = JPushInterface.getRegistrationID(context);
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mApiService.loginWithVCode(imei,phoneOrAcc, psw, "3", model,
				clientId, registrationId, versionName,vCode)
				.enqueue(new Callback<NormalBody>() {
					@Override
					public void onResponse(Call<NormalBody> call,
							Response<NormalBody> response) {
						// Same rule as login: any status other than 200 goes down the failure
						// path.
						if (response.code() != 200) {
							onFailure(null, null);
							return;
						}
						final NormalBody body = response.body();
						if (body.code == 0) {
							LoginResult result = new Gson().fromJson(body.data, LoginResult.class);
							String token = result.employToken;
							int refreshTokenTime = result.refreshTokenTime;

							// 保存
							SharedPreferences.Editor editor = App.me()
									.getSharedPreferences().edit();
							editor.putBoolean("isLogin", true);
							// 记住密码
							if (rememberPassword) {
								editor.putString("password",
										AesUtil.aesEncrypt(psw));
								editor.putString("account",
										AesUtil.aesEncrypt(phoneOrAcc));
							} else {
								editor.putString("password", "");
								editor.putString("account", "");
							}
							editor.apply();

							// 获取司机信息
							getEmploy(token,refreshTokenTime);
						} else {
							ToastUtil.showMessage(context, body.message);
							viewInt.actHideLoading();
						}
					}

					@Override
					public void onFailure(Call<NormalBody> call, Throwable t) {
						ToastUtil.showMessage(context, RetrofitUtils.codeString(context,-100));
						viewInt.actHideLoading();
					}
				});
	}

	/**
	 * Exchanges a user id for a token through RestClient, posting raw JSON built by string
	 * concatenation, for example userId 42 gives {"userId":"42"}. The response branches are the
	 * same as in getToken.
	 */
	private void getEmployToken(String userId){

		String userIdS = "{\"userId\":\""+userId+"\"}";

		RestClient.builder()
				.url("driver/exchange")
				.loader(context)
				.raw(userIdS)
				.success(new ISuccess() {
					@Override
					public void onSuccess(String response) {
						ReplaceTokenBean replaceTokenBean = JSONObject.parseObject(response, ReplaceTokenBean.class);
						// On "000000" the returned token is saved under "token" in CarPreference.
						// On "100003" the code is toasted and LoginActivity is started. Any other
						// code toasts the response message.
						if (replaceTokenBean.getCode().equals("000000")){
							CarPreference.addCustomAppProfile("token",replaceTokenBean.getData().getToken());
						}else if (replaceTokenBean.getCode().equals("100003")){
							Toast.makeText(context, replaceTokenBean.getCode(), Toast.LENGTH_SHORT).show();

							Intent intent = new Intent(context, LoginActivity.class);
							// NEW_TASK lets a non-Activity context start the activity, and
							// CLEAR_TASK removes the existing task so LoginActivity becomes its
							// only screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(intent);
						}else {
							Toast.makeText(context, replaceTokenBean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				})
				.failure(new IFailure() {
					// Transport failures and error codes are only logged; the user sees nothing.
					@Override
					public void onFailure() {
						Log.i("LoginPresenter","onFailure: ");
					}
				})
				.error(new IError() {
					@Override
					public void onError(int code, String msg) {
						Log.i("LoginPresenter","onError: " + code);
					}
				})
				.build()
				.post();
	}

	/**
	 * The token exchange that getSetting actually calls, passing the driver's id as the user id.
	 */
	private void getToken(String userId){

		String userIdS = "{\"userId\":\""+userId+"\"}";

		RestClient.builder()
				.url("driver/exchange")
				.loader(context)
				.raw(userIdS)
				.success(new ISuccess() {
					@Override
					public void onSuccess(String response) {
						ReplaceTokenBean replaceTokenBean = JSONObject.parseObject(response, ReplaceTokenBean.class);
						if (replaceTokenBean.getCode().equals("000000")){
							CarPreference.addCustomAppProfile("token",replaceTokenBean.getData().getToken());
						}else if (replaceTokenBean.getCode().equals("100003")){
							Toast.makeText(context, replaceTokenBean.getCode(), Toast.LENGTH_SHORT).show();

							Intent intent = new Intent(context, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(intent);
						}else {
							Toast.makeText(context, replaceTokenBean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				})
				.failure(new IFailure() {
					@Override
					public void onFailure() {
						Log.i("LoginPresenter","onFailure: ");
					}
				})
				.error(new IError() {
					@Override
					public void onError(int code, String msg) {
						Log.i("LoginPresenter","onError: " + code);
					}
				})
				.build()
				.post();
	}

	/**
	 * Second step of the chain: fetches the driver profile with the login token.
	 */
	private void getEmploy(final String token, final int refreshTokenTime) {

		RetrofitUtils.createApi(ApiService.class).getEmploy(token)
				.enqueue(new Callback<NormalBody>() {
					@Override
					public void onResponse(Call<NormalBody> call,
							Response<NormalBody> response) {
						if (response.code() != 200) {
							onFailure(null, null);
							return;
						}
						final NormalBody body = response.body();
						if (body.code == 0) {
							DriverInfo info = new Gson().fromJson(body.data,
									DriverInfo.class);
							// The profile response carries no token, so the login token,
							// refreshTokenTime and the current time in milliseconds are attached
							// before the record is persisted.
							info.employToken = token;
							info.refreshTokenTime = refreshTokenTime;
							info.updateTime = System.currentTimeMillis();
							info.saveOrUpdate();

							SharedPreferences.Editor editor = App.me()
									.getSharedPreferences().edit();
							// The id of the saved record is stored as "driverID" for later
							// lookups.
							editor.putLong("driverID", info.id);
							editor.apply();

							// 获取设置
							getSetting(token);
						} else {
							// Unlike login, a non-zero code here is turned into text with
							// codeString rather than showing the server message.
							ToastUtil.showMessage(context, RetrofitUtils.codeString(context,body.code));
							viewInt.actHideLoading();
						}
					}

					@Override
					public void onFailure(Call<NormalBody> call, Throwable t) {
						ToastUtil.showMessage(context, RetrofitUtils.codeString(context,-100));
						viewInt.actHideLoading();
					}
				});
	}

	/**
	 * Third step: stores the settings and copies workCar and driverJobType onto the driver record
	 * loaded by DriverApp's driver id. It runs only after getEmploy has saved that record.
	 */
	private void getSetting(String token) {
		RetrofitUtils.createApi(ApiService.class).getSettings(token)
				.enqueue(new Callback<NormalBody>() {
					@Override
					public void onResponse(Call<NormalBody> call,
							Response<NormalBody> response) {
						if (response.code() != 200) {
							onFailure(null, null);
							return;
						}
						final NormalBody body = response.body();
						if (body.code == 0) {
							SettingInfo info = new Gson().fromJson(body.data,
									SettingInfo.class);
							info.save();
							DriverInfo driver = DriverInfo
									.findByID(DriverApp.getInstance()
											.getDriverId());
							driver.workCar = info.workCar;
							driver.driverJobType = info.driverJobType;
							driver.updateWorkTypeWorkCar();
							// getToken is asynchronous and toWorkActivity runs right after it
							// without waiting, so WorkActivity can open before the exchanged token
							// is saved.
							getToken(String.valueOf(driver.id));
							toWorkActivity();
						} else {
							ToastUtil.showMessage(context, RetrofitUtils.codeString(context,body.code));
							viewInt.actHideLoading();
						}
					}

					@Override
					public void onFailure(Call<NormalBody> call, Throwable t) {
						ToastUtil.showMessage(context, RetrofitUtils.codeString(context,-100));
						viewInt.actHideLoading();
					}
				});
	}

	/**
	 * Final step of the chain: hide loading, refresh the app widget, start the location service,
	 * open WorkActivity and finish the login screen.
	 */
	private void toWorkActivity() {
		viewInt.actHideLoading();
		DriverApp.getInstance().sendAppWidgetBroadcast();
		DriverApp.getInstance().startLocService();
		Intent intent = new Intent(context, WorkActivity.class);
		context.startActivity(intent);
		viewInt.actFinish();
	}
}
