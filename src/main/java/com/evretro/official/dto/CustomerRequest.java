package com.evretro.official.dto;

/**
 * 获取客户联系方式
 */
public class CustomerRequest extends BaseRequest {
}
