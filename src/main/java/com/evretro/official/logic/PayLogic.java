/*
 * Singleton that sends the pay request through ApiAsyncTask, behind the same initState gate the
 * other logic classes use. A failed gate reports through the callback and sends nothing.
 */
package com.evretro.official.logic;

import android.content.Context;

import com.evretro.official.callback.HttpCallback;
import com.evretro.official.common.SdkState;
import com.evretro.official.dto.PayResponse;
import com.evretro.official.exception.NotInitException;
import com.evretro.official.network.ApiAsyncTask;
import com.evretro.official.network.RequestFactory;

public class PayLogic {

	private static PayLogic instance = null;

	public static synchronized PayLogic getInstance() {
		if (instance == null) {
			instance = new PayLogic();
		}
		return instance;
	}

	/**
	 * Without initState 2 the callback gets NotInitException(-104) and no request is sent.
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
	 * 确认支付
	 */
	public void pay(Context context, HttpCallback<PayResponse> callback) {

		if (!checkInitialized(callback))
			return;

		// No order details are passed in here. The request is built from the context alone and its
		// outcome goes straight to the caller's callback.
		ApiAsyncTask<PayResponse> task = new ApiAsyncTask<PayResponse>(callback, PayResponse.class, context);
		task.setEnabled(true);
		task.execute(RequestFactory.createPayRequest(context));
	}
}
