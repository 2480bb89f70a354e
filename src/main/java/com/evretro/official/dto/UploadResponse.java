/*
 * Response with the inherited code and message and a data object declaring nothing.
 */
package com.evretro.official.dto;

/**
 * 上传数据
 */
public class UploadResponse extends BaseResponse {
	public UploadData data;

	public class UploadData {
	}
}
