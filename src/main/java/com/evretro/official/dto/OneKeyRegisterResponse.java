/*
 * Response whose data object returns a password, a user id and a user name.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class OneKeyRegisterResponse extends BaseResponse {
	public Data data;

	public class Data{
        @Keep
        public String password;
        @Keep
        public String userId;
        @Keep
        public String userName;

	}

}
