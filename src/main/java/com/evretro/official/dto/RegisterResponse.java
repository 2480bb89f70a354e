/*
 * Response whose data object holds only a userId string.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class RegisterResponse extends BaseResponse {
	public Data data;

	public class Data {
		@Keep
		public String userId;
	}
}
