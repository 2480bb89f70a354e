/*
 * Response with the inherited code and message and a data object that declares no fields.
 */
package com.evretro.official.dto;

public class SecurityQuestionResponse extends BaseResponse {
    public SecurityQuestionData data;

    public class SecurityQuestionData{

    }
}
