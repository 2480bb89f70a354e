/*
 * Response whose data object carries an isDebug boolean, the ttAppId and ttAppName strings, an
 * access token, and int ttOpen and ttType values.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

/**
 * 初始化
 */
public class InitializeResponse extends BaseResponse {
	public Data data;

	public class Data {
		@Keep
		public boolean isDebug;
		@Keep
		public String ttAppId;
		@Keep
		public String ttAppName;
		@Keep
		public String accessToken;
		@Keep
		public int ttOpen;
		@Keep
		public int ttType;
	}
}
