/*
 * Response with code and message plus a data object that declares nothing.
 */
package com.evretro.official.dto;

public class ResetPasswordResponse extends BaseResponse {
	public ResetPasswordData data;

	public class ResetPasswordData {
	}
}
