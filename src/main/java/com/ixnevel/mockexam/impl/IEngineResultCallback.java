package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * 评测引擎的结果回调：本次评测的 tokenId，以及评测结果（引擎的结果 JSON）。
 */
public interface IEngineResultCallback {
    void onEvalTokenId(String tokenId);

    void onResult(JSONObject result);
}
