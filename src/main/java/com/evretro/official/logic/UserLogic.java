/*
 * User-centre operations: opening CenterActivity and a set of account and gift requests. Each
 * request passes the initState gate and then runs one ApiAsyncTask that reports to the caller's
 * callback. openCenter's choice of first page depends on SdkState.centerOpened, which
 * AccountLogic.logout resets.
 */
package com.evretro.official.logic;

import android.app.Activity;
import android.content.Context;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.ChangePasswordResponse;
import com.evretro.official.dto.CustomerResponse;
import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.dto.GiftGetResponse;
import com.evretro.official.dto.RealNameResponse;
import com.evretro.official.dto.RealNameRuleResponse;
import com.evretro.official.dto.SecurityQuestionResponse;
import com.evretro.official.exception.NotInitException;
import com.evretro.official.network.ApiAsyncTask;
import com.evretro.official.network.RequestFactory;

public class UserLogic {

	private static UserLogic instance = null;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized UserLogic getInstance() {
		if (instance == null) {
			instance = new UserLogic();
		}
		return instance;
	}

	/**
	 * initState 2 is set by InitLogic on a successful init response. Otherwise the callback, if
	 * any, gets NotInitException(-104) synchronously and nothing is sent.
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
	 * While centerOpened is false, SdkState.user must be non-null. The first open of an unbound
	 * user goes to page 13. Setting the flag sends later opens to the default page until logout
	 * resets it.
	 */
	public void openCenter(Activity context) {
		if (!SdkState.centerOpened && !SdkState.user.getIsBind()) {
			CenterActivity.startWithPage(context,Constant.ViewName.CENTER_BIND_TIP);
		}
		else {
			CenterActivity.start(context);
		}
		SdkState.centerOpened = true;
	}
	/**
	 * Opens the given page without looking at the user or centerOpened, and leaves that flag
	 * unchanged.
	 */
	public void openCenterPage(Activity context,int page) {
		CenterActivity.startWithPage(context,page);
	}

	/**
	 * 进行实名认证
	 */
	public void verifyRealName(Context context, String name, String identityCard, String phone,
							   HttpCallback<RealNameResponse> callback) {

		// name, identityCard and phone go to the request unchanged. They are not validated here.
		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<RealNameResponse> task = new ApiAsyncTask<RealNameResponse>(callback, RealNameResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createRealNameRequest(context,name, identityCard, phone));
	}

	/**
	 * Only the original and new passwords are sent, with no confirmation field as in
	 * resetPassword.
	 */
	public void changePassword(Context context, String originPassword, String newPassword,
							   HttpCallback<ChangePasswordResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<ChangePasswordResponse> task = new ApiAsyncTask<ChangePasswordResponse>(callback, ChangePasswordResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createChangePasswordRequest(context,originPassword, newPassword));
	}

	public void bindSecurityQuestion(Context context, String answer, HttpCallback<SecurityQuestionResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<SecurityQuestionResponse> task = new ApiAsyncTask<SecurityQuestionResponse>(callback, SecurityQuestionResponse.class, context);
		task.setEnabled(true);
		// SdkState.securityQuestionId is read at call time and sent with the request.
		task.execute(RequestFactory.createSecurityQuestionRequest(context,SdkState.securityQuestionId,answer));
	}

	/**
	 * This and the next two getters send requests built from the context alone.
	 */
	public void getCustomerService(Context context, HttpCallback<CustomerResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<CustomerResponse> task = new ApiAsyncTask<CustomerResponse>(callback, CustomerResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createCustomerServiceRequest(context));
	}
	public void getGiftBag(Context context, HttpCallback<GiftBagResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<GiftBagResponse> task = new ApiAsyncTask<GiftBagResponse>(callback, GiftBagResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createGiftBagRequest(context));
	}
	public void getGiftBox(Context context, HttpCallback<GiftBoxResponse> callback) {

		if (!checkInitialized(callback))
			return;
		ApiAsyncTask<GiftBoxResponse> task = new ApiAsyncTask<GiftBoxResponse>(callback, GiftBoxResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createGiftBoxRequest(context));
	}
	/**
	 * id is passed through to the request as given.
	 */
	public void getGift(Context context, String id, HttpCallback<GiftGetResponse> callback) {

		if (!checkInitialized(callback))
			return;

		ApiAsyncTask<GiftGetResponse> task = new ApiAsyncTask<GiftGetResponse>(callback, GiftGetResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createGiftGetRequest(context,id));
	}
	/**
	 * Unlike the other requests in this class, this one is built without the context.
	 */
	public void getRealNameRule(Context context,HttpCallback<RealNameRuleResponse> callback){
		if (!checkInitialized(callback))
			return;
		ApiAsyncTask<RealNameRuleResponse> task = new ApiAsyncTask<RealNameRuleResponse>(callback, RealNameRuleResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createRealNameRuleRequest());
	}
}
