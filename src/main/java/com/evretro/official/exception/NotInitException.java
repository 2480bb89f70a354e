/*
 * Exception pairing a caller-supplied code with the fixed not-initialized message from Constant.
 */
package com.evretro.official.exception;

import com.evretro.official.common.Constant;

public class NotInitException extends SdkBaseException {
    public NotInitException(int errorCode) {
        super(errorCode, Constant.Message.INIT_NOT_INIT);
    }
}
