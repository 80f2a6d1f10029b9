/*
 * Stand-in for the speech-evaluation SDK's com.constraint.ResultBody (the SDK is not served by any
 * registry): what the engine hands over when a recording ends. Smallest version, written by the
 * homework area so the mock-exam re-upload helper compiles; the reading area's stand-in of the
 * speech SDK replaces it.
 */
package com.constraint;

public class ResultBody {

    private int code;

    public ResultBody(int code) {
        this.code = code;
    }

    /** The engine's code for how the recording ended. */
    public int getCode() {
        return code;
    }
}
