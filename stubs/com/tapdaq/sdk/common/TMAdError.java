package com.tapdaq.sdk.common;

/** Stand-in for the Tapdaq mediation SDK: an error code and message for the app. */
public class TMAdError {

    private final int mCode;
    private final String mMessage;

    public TMAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
