/*
 * Response whose data object carries pay, call, message and refererUrl strings; its message field
 * is separate from the inherited one.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class PayResponse extends BaseResponse {
	public Data data;

	public class Data {
        @Keep
        public String pay;
        @Keep
        public String call;
        @Keep
        public String message;
        @Keep
        public String refererUrl;

    }
}
