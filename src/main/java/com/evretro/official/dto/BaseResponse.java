/*
 * Shared response fields: an int code and a message, both marked @Keep so shrinking keeps them.
 */
package com.evretro.official.dto;

import android.support.annotation.Keep;

public class BaseResponse {
    @Keep
    public int code;

    @Keep
    public String message;
}
