/*
 * Response with code and message plus a data object with no fields.
 */
package com.evretro.official.dto;

public class SecurityValidateResponse extends BaseResponse {
	public SecurityValidateData data;

	public class SecurityValidateData {
	}
}
