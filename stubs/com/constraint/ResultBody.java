/*
 * Stand-in for the speech-evaluation SDK's com.constraint.ResultBody (the SDK is not served by any
 * registry): how an evaluation ended, handed to onEnd. Code 0 is a normal end (a result was
 * given), any other code the error number, with its message.
 */
package com.constraint;

public class ResultBody {

    private final int mCode;
    private final String mMessage;

    public ResultBody(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "ResultBody{code=" + mCode + ", message=" + mMessage + "}";
    }
}
