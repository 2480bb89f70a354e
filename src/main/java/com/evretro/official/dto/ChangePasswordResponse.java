/*
 * Response with the inherited code and message plus a data object that has no fields.
 */
package com.evretro.official.dto;

public class ChangePasswordResponse extends BaseResponse {
	public ChangePasswordData data;

	public class ChangePasswordData{

	}
}
