/*
 * Response with the inherited code and message plus a data object that declares no fields.
 */
package com.evretro.official.dto;

public class AutoLoginResponse extends BaseResponse {
	public AutoLoginData data;

	public class AutoLoginData{

	}
}
