/*
 * Account operations for the SDK, kept on one lazily created instance that picks a user store when
 * it is built. Most network methods pass the initState gate, build a request with RequestFactory
 * and hand it to an ApiAsyncTask that reports to the caller's HttpCallback. login() either reports
 * an existing session at once or opens LoginActivity after deciding from saved preferences and the
 * logout flag whether auto login is pending. logout() clears that session state. The upload and
 * report methods skip the gate and send with callbacks that ignore every outcome.
 */
package com.evretro.official.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evretro.official.activity.LoginActivity;
import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.LoginResponse;
import com.evretro.official.dto.OneKeyRegisterResponse;
import com.evretro.official.dto.RegisterResponse;
import com.evretro.official.dto.ReportResponse;
import com.evretro.official.dto.ResetPasswordResponse;
import com.evretro.official.dto.SecurityValidateResponse;
import com.evretro.official.dto.UploadResponse;
import com.evretro.official.exception.NotInitException;
import com.evretro.official.exception.SdkBaseException;
import com.evretro.official.network.ApiAsyncTask;
import com.evretro.official.network.RequestFactory;
import com.evretro.official.open.CallbackHandler;
import com.evretro.official.storage.PreferencesUserStorage;
import com.evretro.official.storage.SqliteUserStorage;
import com.evretro.official.storage.UserStorage;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.GsonUtil;
import com.evretro.official.util.PreferencesHelper;
import com.evretro.official.vo.UploadDataBean;
import com.evretro.official.vo.UserBean;

public class AccountLogic {

	/**
	 * Chosen once in the constructor and never replaced, so every caller of getStorage shares the
	 * same store for the life of the process.
	 */
	private UserStorage storage;

	public UserStorage getStorage() {
		return storage;
	}

	private static AccountLogic instance = null;

	/**
	 * Uses SQLite when AndroidUtil.isExitSDCard() is true and creating that store throws nothing.
	 * Any Exception from SqliteUserStorage.getInstance falls back to the preferences store.
	 */
	private AccountLogic(Context context) {
		if (AndroidUtil.isExitSDCard()) {
			try {
				this.storage = SqliteUserStorage.getInstance(context);
			} catch (Exception ex) {
				this.storage = PreferencesUserStorage.getInstance(context);
			}
		} else {
			this.storage = PreferencesUserStorage.getInstance(context);
		}
	}

	/**
	 * The context matters only on the first call, when it builds the store. Later calls return the
	 * same instance whatever context they pass.
	 */
	@SuppressWarnings("WeakerAccess")
	public static synchronized AccountLogic getInstance(Context context) {
		if (instance == null) {
			instance = new AccountLogic(context);
		}
		return instance;
	}

	/**
	 * On API 23 and above without storage permission, this call only asks for the permission and
	 * returns. No callback fires and LoginActivity is not opened.
	 */
	public void login(Activity context){
		if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constant.PermissionCode.WRITE_EXTERNAL_STORAGE))
			return;

		// SdkState.user must be non-null whenever userLoggedIn is true. Success is reported with
		// an empty first argument and no activity is started.
		if (SdkState.userLoggedIn) {
			CallbackHandler.onLoginSuccess("",SdkState.user.getUserId(),SdkState.user.getLoginToken());
			return;
		}

		PreferencesHelper helper = new PreferencesHelper(SdkState.appContext, "userBean");
		UserBean userBean = GsonUtil.getUserByJson(helper.getString("last_user",""));
		// A saved last user sets autoLoginPending, but hasLoggedOut, which logout sets, overrides
		// it to false.
		if(userBean != null){
			SdkState.autoLoginPending = true;
		}
		if(SdkState.hasLoggedOut){
			SdkState.autoLoginPending = false;
		}
		LoginActivity.start(context);
	}
	/**
	 * Pattern shared by the request methods below: if the init check fails, the callback gets the
	 * error synchronously and nothing is sent. Otherwise the task runs the request and reports to
	 * the callback.
	 */
	public void register(Context context, String userName, String password, HttpCallback<RegisterResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<RegisterResponse> task = new ApiAsyncTask<RegisterResponse>(callback, RegisterResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createRegisterRequest(context, userName, password));
	}

	public void oneKeyRegister(Context context, HttpCallback<OneKeyRegisterResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<OneKeyRegisterResponse> task = new ApiAsyncTask<OneKeyRegisterResponse>(callback, OneKeyRegisterResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createOneKeyRegisterRequest(context));
	}

	public void loginByAccount(Context context, String userName, String password, HttpCallback<LoginResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<LoginResponse> task = new ApiAsyncTask<LoginResponse>(callback, LoginResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createLoginRequest(context, userName, password));
	}

	/**
	 * userBean must be non-null. The stored user name and password are sent again as a normal
	 * account login.
	 */
	public void loginWithBean(Context context,UserBean userBean, HttpCallback<LoginResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<LoginResponse> task = new ApiAsyncTask<LoginResponse>(callback, LoginResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createLoginRequest(context, userBean.getUserName(), userBean.getPassword()));
	}

	public void validateSecurity(Context context, String userName, String answer, HttpCallback<SecurityValidateResponse> callback) {
		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<SecurityValidateResponse> task = new ApiAsyncTask<SecurityValidateResponse>(callback, SecurityValidateResponse.class, context);
		task.setEnabled(true);
		// The question id is not a parameter. It comes from SdkState.securityQuestionId as it
		// stands when this runs.
		task.execute(RequestFactory.createSecurityValidateRequest(context,userName,SdkState.securityQuestionId,answer));
	}

	public void resetPassword(Context context, String userName, String newPassword, String confirmPassword, HttpCallback<ResetPasswordResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<ResetPasswordResponse> task = new ApiAsyncTask<ResetPasswordResponse>(callback, ResetPasswordResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createResetPasswordRequest(context,userName, newPassword, confirmPassword));
	}

	/**
	 * SdkState.user must be non-null. The logout flag is saved before the user is cleared.
	 * Emptying last_user keeps the next login() from setting autoLoginPending.
	 */
	public void logout(){
		SdkState.user.setIsLogout(true);
		getStorage().saveUser(SdkState.user);
		SdkState.user = null;
		SdkState.hasLoggedOut = true;

		SdkState.userLoggedIn = false;
		// Clearing centerOpened lets the next openCenter send an unbound user to the bind tip page
		// again.
		SdkState.centerOpened = false;

		PreferencesHelper helper = new PreferencesHelper(SdkState.appContext, "userBean");
		helper.setString("last_user","");

		// The float view is torn down before the logout callbacks run.
		FloatViewManager.getInstance().destroyFloatView();
		CallbackHandler.onLogoutSuccess();
		CallbackHandler.onCallApiStop();
	}

	/**
	 * Checks init state (initState 2), not a runtime permission; failure reports
	 * NotInitException(-104).
	 */
	private boolean checkInitialized(HttpCallback<?> callback) {
		if (SdkState.initState != 2) {
			if (callback != null)
				callback.onError(new NotInitException(-104));
			return false;
		}

		return true;
	}


	/**
	 * Below API 23 this always returns true. On 23 and above it returns false after requesting the
	 * permission, and the cast requires SdkState.appContext to be an Activity, otherwise a
	 * ClassCastException is thrown.
	 */
	public Boolean checkPermission(String permission,int requestCode){
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(SdkState.appContext, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) SdkState.appContext, new String[]{permission}, requestCode);
				return false;
			}
		}
		return true;
	}



	/**
	 * The callback ignores start, result and error, so a failed upload goes unnoticed. No init
	 * check is made before sending.
	 */
	public void uploadData(Activity context,UploadDataBean dataBean){
		ApiAsyncTask<UploadResponse> task = new ApiAsyncTask<UploadResponse>(new HttpCallback<UploadResponse>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(UploadResponse response) {
				handleResponse(response);
			}

			public void handleResponse(UploadResponse response){
			}

			@Override
			public void onError(SdkBaseException error) {
			}

		}, UploadResponse.class, context, false);
		task.setEnabled(false);

		task.execute(RequestFactory.createUploadRequest(context,dataBean));
	}
	/**
	 * params goes to the request builder unchanged. This request is built without the context, and
	 * its result and errors are ignored.
	 */
	public void reportEvent(Context context,String params){
		ApiAsyncTask<ReportResponse> task = new ApiAsyncTask<ReportResponse>(new HttpCallback<ReportResponse>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(ReportResponse response) {
				handleResponse(response);
			}

			public void handleResponse(ReportResponse response){
			}

			@Override
			public void onError(SdkBaseException error) {
			}

		}, ReportResponse.class, context, false);
		task.setEnabled(false);

		task.execute(RequestFactory.createReportRequest(params));
	}

	/**
	 * Fire-and-forget; InitLogic calls this with type "0" and an empty user id and order id.
	 */
	public void reportData(Context context,String reportChannel,String type,String uniqueId,String userId,String gameOrderId){
		ApiAsyncTask<ReportResponse> task = new ApiAsyncTask<ReportResponse>(new HttpCallback<ReportResponse>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(ReportResponse response) {
				handleResponse(response);
			}

			public void handleResponse(ReportResponse response){}

			@Override
			public void onError(SdkBaseException error) {
			}

		}, ReportResponse.class, context, false);
		task.setEnabled(false);

		task.execute(RequestFactory.createCheckReportRequest(reportChannel,type,uniqueId,userId,gameOrderId));
	}

}
