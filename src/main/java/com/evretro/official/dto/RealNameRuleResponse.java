/*
 * Response whose data object holds a single content string.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class RealNameRuleResponse extends BaseResponse {
	public Data data;

	public class Data {
		@Keep
		public String content;
	}
}
