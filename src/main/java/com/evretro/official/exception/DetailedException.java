/*
 * Exception that passes its code, message, detail text and cause to SdkBaseException, which logs
 * all four together; toString shows only the code and the message.
 */
package com.evretro.official.exception;

public class DetailedException extends SdkBaseException{
    public DetailedException(int errorCode, String errorMessage, String detailInfo, Throwable cause) {
        super(errorCode, errorMessage, detailInfo, cause);
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + "\n" + "errorMessage:" + getMessage();
    }
}
