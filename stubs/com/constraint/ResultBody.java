/*
 * Stand-in for the speech-evaluation SDK's com.constraint.ResultBody (the SDK is not served by any
 * registry): the end-of-evaluation report handed to onEnd. Only the code the app reads, 0 when the
 * evaluation gave a result, otherwise the error number.
 */
package com.constraint;

public class ResultBody {

    private final int mCode;

    public ResultBody(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
