/*
 * Response with code and message and a data object that declares no fields.
 */
package com.evretro.official.dto;

/**
 * 领取礼包(返回objects为空)
 */
public class GiftGetResponse extends BaseResponse {
	public GiftGetData data;

	public class GiftGetData {
	}
}
