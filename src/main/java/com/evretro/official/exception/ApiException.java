/*
 * Exception for API failures. Each constructor forwards its code and message, and the cause when
 * one is given, to SdkBaseException; toString prints only the code and the message.
 */
package com.evretro.official.exception;

public class ApiException extends SdkBaseException {
    public ApiException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ApiException(int errorCode, String errorMessage, Throwable cause) {
        super(errorCode, errorMessage, cause);
    }

    public ApiException(int errorCode, String errorMessage, String detailInfo, Throwable cause) {
        super(errorCode, errorMessage, cause);
    }

    @Override
    public String toString() {
        // Prints two lines, for example "errorCode:5" and then "errorMessage:" with the message;
        // the cause's stack text is left out.
        return "errorCode:" + errorCode + "\n" + "errorMessage:" + getMessage();
    }
}
