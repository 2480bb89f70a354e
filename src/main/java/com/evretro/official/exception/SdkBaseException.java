/*
 * Base exception that stores an int error code next to the message. When a cause is given, it
 * keeps that cause's printed stack trace as text rather than as the Java cause, so getCause()
 * stays null and getStackTraceText() returns the trace. The cause-taking constructors write the
 * code, the message, any detail text and that trace to LogUtils.i.
 */
package com.evretro.official.exception;

import com.evretro.official.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkBaseException extends Exception {
    private static final String TAG = "d";

    protected int errorCode;
    /**
     * Stays null when the exception is built with the two-argument constructor.
     */
    protected String stackTrace;

    public SdkBaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    /**
     * Logging happens here at construction, whether or not the exception is ever thrown.
     */
    public SdkBaseException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.stackTrace = toStackTraceString(cause);
        String logMsg = "errorCode:" + errorCode + ", " + errorMessage + ", " + this.stackTrace;

        // 调试日志
        LogUtils.i(TAG, logMsg);
    }

    public SdkBaseException(int errorCode, String errorMessage, String detailInfo, Throwable cause) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.stackTrace = toStackTraceString(cause);
        String logMsg = "errorCode:" + errorCode + ", " + errorMessage + ", " + detailInfo + ", " + this.stackTrace;

        // 调试日志
        LogUtils.i(TAG, logMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStackTraceText() {
        return stackTrace;
    }

    /**
     * A null cause throws NullPointerException here, so the cause-taking constructors need a
     * non-null cause.
     */
    public String toStackTraceString(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        return writer.toString();
    }
}
