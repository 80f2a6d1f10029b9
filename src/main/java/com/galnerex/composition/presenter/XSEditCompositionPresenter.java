/*
 * Drives the essay editor screen. It reads the essay and a work flag from the launching Intent,
 * signs and sends an authorization request to get a warrant id, then sends the essay text to one
 * of two correction endpoints chosen by the work flag. The warrant id is cached in the presenter,
 * so later corrections skip authorization. A result that is not fully correct is shown as
 * marked-up text; a fully correct one is submitted, as homework through WorkSubmitHelper when the
 * flag is set and through the composition service otherwise. Editing is disabled while requests
 * run, and every UI call goes through a helper that checks isAttached first.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.AuthInfoEntity;
import com.galnerex.composition.spot.HttpsUtils;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.spot.callback.HttpCallback;
import com.galnerex.composition.spot.config.SpotHostConfig;
import com.galnerex.composition.ui.XSEditCompositionUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSEditCompositionPresenter extends XSCommonPresenter<XSEditCompositionUIOption> {

    /**
     * Essay handed over by the launching screen; when the extra is missing it is null and
     * compositionId stays null. It is later passed to WorkSubmitHelper and back to the UI when
     * submission completes.
     */
    private CompositionWorkDataEntity entity;
    /**
     * When true, correction uses the scored endpoint and homework submission; when false, the free
     * correction endpoint and plain submit. Defaults to false if the Intent lacks the extra.
     */
    private boolean isWork;
    private String compositionId;
    /**
     * Token returned by the authorize call. It is empty until the first successful authorization,
     * then reused for every later correction made by this presenter.
     */
    private String warrantId;

    public XSEditCompositionPresenter(Intent intent) {
        entity = intent.getParcelableExtra("com.galnerex.composition.xseditcompositionactivity.composition.entity");
        isWork = intent.getBooleanExtra("com.galnerex.composition.xseditcompositionactivity.composition.iswork", false);
        if (entity != null) {
            // 作文ID
            compositionId = entity.compositionId;
        }
    }

    public CompositionWorkDataEntity getEntity() {
        return entity;
    }

    public boolean isWork() {
        return isWork;
    }

    /**
     * Builds a "key=value" string per entry, sorts those strings, joins them with "&" and returns
     * the MD5 of the result. For example, {user_id=7, app_id=x} becomes "app_id=x&user_id=7"
     * before hashing. The HashMap's own iteration order does not matter because of the sort.
     */
    private static String getRequestSign(HashMap<String, String> treeMap) {
        List<String> stringList = new ArrayList<>();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            stringList.add(entry.getKey() + "=" + entry.getValue());
        }

        Collections.sort(stringList);
        StringBuilder sb = new StringBuilder();
        for (String str : stringList) {
            sb.append(str).append("&");
        }
        // Every entry was followed by "&", so the last character is cut off to drop the trailing
        // separator.
        return MD5Tools.getMD5Str(sb.toString().substring(0, sb.toString().length() - 1));
    }

    /**
     * 鉴权，获取warrantId
     */
    private void getWarrantId(final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("user_id", UserInfoConfigs.getInstance().getUserId());
        params.put("user_client_ip", "127.0.0.1");

        // The secret is added before signing, so it is covered by the digest together with the
        // other four entries.
        params.put("app_secret", BuildConfigs.getInstance().getEngineAppSecret());
        String sign = getRequestSign(params);
        // The signature is added only after it is computed, so it is not part of its own input.
        params.put("request_sign", sign);

        HttpsUtils.requestUrl(SpotHostConfig.ESSAY_HOST + "/api/v3/authorize", params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Both error paths and the failure callback re-enable editing, because
                        // correctWithWarrantId disabled it before this request.
                        if (ParseUtils.isHasError(result)) {
                            String error = ParseUtils.getErrorMsg(result);
                            showMsg(error);
                            showEdit(true);
                        } else {
                            AuthInfoEntity entity = ParseUtils.parseAuth(result);
                            if (entity != null) {
                                // The token is cached before correcting, so the next
                                // correctWithWarrantId call goes straight to correct().
                                warrantId = entity.warrantId;
                                correct(content);
                            } else {
                                showMsg("获取鉴权信息失败...");
                                showEdit(true);
                            }
                        }
                    }

                    @Override
                    public void onFaild() {
                        showMsg("验证信息获取失败");
                        showEdit(true);
                    }
                });
    }

    /**
     * 使用缓存的鉴权信息
     *
     * @param content -
     */
    public void correctWithWarrantId(String content) {
        // Blank or whitespace-only text shows a prompt and returns before editing is disabled, so
        // the editor stays usable.
        if (TextUtils.isEmpty(content.trim())) {
            // 内容不能为空
            showMsg("请先输入作文再批改");
            return;
        }

        // Editing is locked for the whole authorize-and-correct chain; every branch that ends with
        // a shown result or error unlocks it again.
        showEdit(false);
        // Authorization happens only while no token is cached; getWarrantId calls correct() itself
        // once the token arrives.
        if (TextUtils.isEmpty(warrantId)) {
            getWarrantId(content);
        } else {
            // 鉴权过，则直接调用批改
            correct(content);
        }
    }

    private void correct(String content) {
        // The work flag picks the endpoint: scored evaluation with the essay id for homework,
        // grammar-only correction otherwise.
        if (isWork()) {
            correctWithScore(content);
        } else {
            correctWithNoScore(content);
        }
    }

    /**
     * 作文批改评分接口
     */
    private void correctWithScore(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        params.put("warrant_id", warrantId);
        params.put("user_id", UserInfoConfigs.getInstance().getUserId());
        params.put("question_type", "fix");
        params.put("essay_content", content);
        // compositionId is null when the Intent carried no essay entity.
        params.put("essay_id", compositionId);
        // 发送请求
        HttpsUtils.requestUrl(SpotHostConfig.ESSAY_HOST + "/api/v3/essayEvalute", params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (ParseUtils.isHasError(result)) {
                            String error = ParseUtils.getErrorMsg(result);
                            showMsg(error);
                            showEdit(true);
                        } else {
                            // If the engine reports remaining errors, the marked-up result and
                            // score go to the UI and editing is unlocked. Otherwise the essay is
                            // submitted as homework with the same score, and this path does not
                            // call showEdit(true).
                            if (!ParseUtils.isAllCorrect(result, isWork())) {
                                spotResult(ParseUtils.getScoreByCorrect(result), result,
                                        warrantId);
                                showEdit(true);
                                return;
                            }
                            // 作文批改完成，就提交作文
                            submitWork(ParseUtils.getScoreByCorrect(result), result);
                        }
                    }

                    @Override
                    public void onFaild() {
                        showMsg("作文纠错失败");
                        showEdit(true);
                    }
                });
    }

    /**
     * 作文批改无评分接口
     */
    private void correctWithNoScore(final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getEngineAppKey());
        params.put("warrant_id", warrantId);
        params.put("user_id", UserInfoConfigs.getInstance().getUserId());
        params.put("essay_content", content);
        // 发送请求
        HttpsUtils.requestUrl(SpotHostConfig.ESSAY_HOST + "/api/v3/essayEvaluteGec", params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (ParseUtils.isHasError(result)) {
                            String error = ParseUtils.getErrorMsg(result);
                            showMsg(error);
                            showEdit(true);
                        } else {
                            if (!ParseUtils.isAllCorrect(result, isWork())) {
                                // No score exists on this endpoint, so an empty score string is
                                // passed to the UI.
                                spotResult("", result, warrantId);
                                showEdit(true);
                                return;
                            }

                            // 作文批改完成
                            submit(result);
                        }
                    }

                    @Override
                    public void onFaild() {
                        showMsg("作文纠错失败");
                        showEdit(true);
                    }
                });
    }

    /**
     * 提交作文作业
     *
     * @param score      -
     * @param engineBack -
     */
    private void submitWork(String score, String engineBack) {
        // The list is never filled, so gson serializes it as "[]" and correctInfo is always an
        // empty JSON array.
        ArrayList<Object> templateStrs = new ArrayList<>();
        String mJsonStr = "";
        try {
            JSONObject bodyText = new JSONObject();
            Gson gson = new Gson();
            String jsonCorrectInfo = gson.toJson(templateStrs);
            // engineBack must parse as a JSON object; the body becomes {"composResponse": {...},
            // "correctInfo": [], "type": "android"}.
            bodyText.put("composResponse", new JSONObject(engineBack));
            bodyText.put("correctInfo", new JSONArray(jsonCorrectInfo));
            bodyText.put("type", "android");
            mJsonStr = bodyText.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showMsg("json解析异常，请联系运维人员");
        }

        // Submission goes through WorkSubmitHelper with the essay, the engine score and the JSON
        // body. Its callbacks are forwarded to the attached-guarded UI helpers below.
        WorkSubmitHelper.submitCompositionWork(entity, score, mJsonStr,
                new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
                    @Override
                    public void showWorkDeleteDialig() {
                        showWorkDeleteDialigV1();
                    }

                    @Override
                    public void showWorkRedoDialig(String msg) {
                        showWorkRedoDialigV1(msg);
                    }

                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialogV1();
                    }

                    @Override
                    public void closeLoadingDialog() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void showWorkStatusDialog(int code, String msg) {

                    }

                    @Override
                    public void submitComplete() {
                        submitWorkComplete();
                    }
                });
    }


    /**
     * Used for non-homework essays: the engine response is wrapped with a "type" marker and sent
     * as body_text to the composition service on an IO thread, with results observed on the main
     * thread.
     */
    private void submit(final String engineBack) {
        JSONObject json = new JSONObject();
        try {
            json.put("composResponse", new JSONObject(engineBack));
            json.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("body_text", json.toString());
        // The essay id is sent as the fixed value "0" here rather than compositionId.
        objectMap.put("c_id", "0");
        Api.instance()
                .getCompositionService()
                .submit(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> entity) {
                        // The end page opens only when the engine response still counts as fully
                        // correct for the current work flag.
                        if (ParseUtils.isAllCorrect(engineBack, isWork())) {
                            startCorrectEndPager(engineBack);
                        }
                        // Editing is unlocked after both success and error, ending the lock set in
                        // correctWithWarrantId.
                        showEdit(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showEdit(true);
                    }
                });
    }


    /**
     * 展示批改结果
     *
     * @param score     -
     * @param result    -
     * @param warrantId -
     */
    private void spotResult(String score, String result, String warrantId) {
        // Like every UI helper below, this drops the call when no view is attached, for example
        // when a network callback arrives after the screen closed.
        if (isAttached()) {
            mUIOption.spotResult(score, result, warrantId);
        }
    }

    private void showMsg(String msg) {
        if (isAttached()) {
            mUIOption.showMsg(msg);
        }
    }

    private void startCorrectEndPager(String engineBack) {
        if (isAttached()) {
            mUIOption.startCorrectEndPager(engineBack);
        }
    }

    private void showEdit(boolean canEdit) {
        if (isAttached()) {
            mUIOption.showEdit(canEdit);
        }
    }

    private void showLoadingDialogV1() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void submitWorkComplete() {
        if (isAttached()) {
            mUIOption.submitWorkComplete(entity);
        }
    }

    private void showWorkDeleteDialigV1() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialigV1(String msg) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(msg);
        }
    }

}
