/*
 * Response with the inherited code and message and a data object with no fields.
 */
package com.evretro.official.dto;

/**
 * 游戏日志上报
 */
public class ReportResponse extends BaseResponse {
	public ReportData data;

	public class ReportData {
	}
}
