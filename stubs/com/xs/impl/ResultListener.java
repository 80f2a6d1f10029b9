/*
 * Stand-in for the speech-evaluation SDK's com.xs.impl.ResultListener (the SDK is not served by
 * any registry): the callbacks of one evaluation, in the order begin, record stop, result, end.
 */
package com.xs.impl;

import com.constraint.ResultBody;

import org.json.JSONObject;

public interface ResultListener {

    void onReady();

    void onBegin();

    void onRecordStop();

    void onResult(JSONObject result);

    void onEnd(ResultBody resultBody);
}
