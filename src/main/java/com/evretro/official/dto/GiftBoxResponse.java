/*
 * Response whose data is a list of entries, each holding content, title and code strings.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

import java.util.ArrayList;

public class GiftBoxResponse extends BaseResponse {
	public ArrayList<BoxInfo> data;

	public class BoxInfo{
		@Keep
		public String content;
		@Keep
		public String title;
		@Keep
		public String code;
	}
}
