/*
 * Submits a finished dubbing or composition answer in up to three chained requests and reports
 * progress to an optional listener. Each submit method builds two maps from the same result id and
 * category. One also carries the answers and is sent together with the other to submitWorkByXTBC.
 * The bare one is reused for submitCategoryTask and, when the server says every task is complete,
 * for submitAllTasks. Each step starts only after the previous one succeeds, all listener calls
 * happen on the main thread, and server error codes 3001, 3002 and 3004 pick which dialog the
 * listener shows.
 */
package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WorkSubmitHelper {

    /**
     * Callbacks for one submission; showLoadingDialog comes first and each onNext and onError path
     * shown here ends with closeLoadingDialog, with submitComplete only on success.
     */
    public interface OnCompositionWorkSubmitListener {

        void submitComplete();

        void showWorkRedoDialig(String redoType);

        void showWorkDeleteDialig();

        void showWorkStatusDialog(int errorCode, String msg);

        void showLoadingDialog();

        void closeLoadingDialog();
    }

    /**
     * Returns a new mutable HashMap each call, so the two maps a submission builds never share
     * entries.
     */
    public static Map<String, Object> getParamsMap(String resultId, String category) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("result_id", resultId);
        paramsMap.put("category", category);
        return paramsMap;
    }

    /**
     * Stores the answer under "question_and_answer[<contentId>]"; quality text starting with "{"
     * is parsed as a JSONObject and anything else as a JSONArray, e.g. "[1,2]", while an empty
     * score or quality becomes "". If parsing throws, the partly filled object is still stored.
     */
    private static void addAudioAnswerParams(Map<String, Object> paramsMap, String contentId, String score, String quality) {
        JSONObject contentParams = new JSONObject();
        try {
            contentParams.put("content_id", contentId);
            contentParams.put("score", TextUtils.isEmpty(score) ? "" : score);
            contentParams.put("quality", TextUtils.isEmpty(quality) ? "" : quality.startsWith("{") ? new JSONObject(quality) : new JSONArray(quality));
            contentParams.put("result", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("question_and_answer[" + contentId + "]", contentParams);
    }


    /**
     * Adds one answer per subtitle, keyed by its vsubtitleId; a JSONException ends the loop, so
     * earlier subtitles keep their entries and later ones get none.
     */
    private static void addDubbingAnswerParams(Map<String, Object> paramsMap, VideoDubbingEntity data) {
        try {
            List<VideoLetterEntity> list = data.videoSubtitleList;
            for (int i = 0; i < list.size(); i++) {
                VideoLetterEntity videoDubbingEntity = list.get(i);
                String overall = videoDubbingEntity.overall;
                String vsubtitleId = videoDubbingEntity.vsubtitleId;//contentId
                String jsonStr = videoDubbingEntity.jsonString;
                JSONObject contentParams = new JSONObject();
                contentParams.put("content_id", videoDubbingEntity.vsubtitleId);
                contentParams.put("score", TextUtils.isEmpty(overall) ? "" : overall);
                contentParams.put("quality", TextUtils.isEmpty(jsonStr) ? "" : jsonStr.startsWith("{") ? new JSONObject(jsonStr) : new JSONArray(jsonStr));
                contentParams.put("result", "");
                paramsMap.put("question_and_answer[" + vsubtitleId + "]", contentParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitDubbingWork(VideoDubbingEntity data, String videoUploadFileUrl, final OnCompositionWorkSubmitListener listener) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        // Both maps get the upload URL, but only paramsMap receives the answers; getOptions goes
        // on to the later requests unchanged until submitTask adds app_memo.
        Map<String, Object> paramsMap = getParamsMap(data.result, data.category);
        paramsMap.put("dubbing_uploadfile_url", videoUploadFileUrl);
        Map<String, Object> getOptions = getParamsMap(data.result, data.category);
        getOptions.put("dubbing_uploadfile_url", videoUploadFileUrl);
        addDubbingAnswerParams(paramsMap, data);
        setCache(listener, paramsMap, getOptions);
    }

    public static void submitCompositionWork(CompositionWorkDataEntity data, String score, String json, final OnCompositionWorkSubmitListener listener) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        Map<String, Object> paramsMap = getParamsMap(data.resultId, data.category);
        Map<String, Object> getOptions = getParamsMap(data.resultId, data.category);
        // A composition carries one answer under data.contentId.
        WorkSubmitHelper.addAudioAnswerParams(paramsMap, data.contentId, score, json);
        setCache(listener, paramsMap, getOptions);
    }

    private static void setCache(final OnCompositionWorkSubmitListener listener, Map<String, Object> paramsMap, Map<String, Object> getOptions) {
        // The answers request must succeed before submitTask runs; a failure here stops the chain.
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, getOptions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        // Passes getOptions, not paramsMap, so the later requests carry no
                        // answers.
                        submitTask(getOptions, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 3001 shows the delete dialog and 3004 the status dialog with the
                        // server's code and message; other server codes show nothing and skip
                        // super.onError, while non-server errors go to XSObserver's default
                        // handling. Loading is closed afterwards in every case.
                        if (e instanceof XSServerException) {
                            XSServerException serverException = (XSServerException) e;
                            if (serverException.code == 3001) {
                                if (listener != null) {
                                    listener.showWorkDeleteDialig();
                                }
                            }
                            if (serverException.code == 3004) {
                                if (listener != null) {
                                    listener.showWorkStatusDialog(serverException.code, serverException.msg);
                                }
                            }
                        } else {
                            super.onError(e);
                        }
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Reports the category task with the bare options map; the server's reply decides whether
     * submitAllTasks must follow.
     */
    private static void submitTask(final Map<String, Object> paramsMap, final OnCompositionWorkSubmitListener listener) {
        Api.instance().getTaskService().submitCategoryTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> taskEntityBaseEntity) {
                        XSSubmitResEntity data = taskEntityBaseEntity.data;
                        if (data != null) {
                            int totalScore = data.totalScore;
                            final boolean isCompleteAll = data.isCompleteAll;
                            boolean isRedo = data.isRedo();

                            // Only a complete set triggers the final request; app_memo is put into
                            // the same map that was passed in, not into a copy.
                            if (isCompleteAll) {
                                String appMemo = BuildConfigs.getInstance().getAppMemo();
                                if (!TextUtils.isEmpty(appMemo)) {
                                    paramsMap.put("app_memo", appMemo);//添加打分的任务批改时的环境;
                                }
                                // Subscribed from inside onNext on the main thread, starting a new
                                // request on the IO scheduler.
                                Api.instance().getTaskService().submitAllTasks(paramsMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                    listener.submitComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // 3001 shows the delete dialog and 3002 the redo
                                                // dialog with the exception's result text; any other
                                                // error goes to the default handling, and loading is
                                                // closed last.
                                                if (e instanceof XSServerException) {
                                                    XSServerException serverException = (XSServerException) e;
                                                    int code = serverException.code;
                                                    if (code == 3001) {
                                                        if (listener != null) {
                                                            listener.showWorkDeleteDialig();
                                                        }
                                                    } else if (code == 3002) {
                                                        String result = serverException.result;
                                                        if (listener != null) {
                                                            listener.showWorkRedoDialig(result);
                                                        }
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    super.onError(e);
                                                }
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                }
                                            }
                                        });
                            } else if (listener != null) {
                                listener.closeLoadingDialog();
                                listener.submitComplete();
                            }
                        } else if (listener != null) {
                            listener.closeLoadingDialog();
                            listener.submitComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here loading is closed before any dialog is shown, unlike the other
                        // error handlers, which close it last; 3001 shows the delete dialog and
                        // everything else goes to the default handling.
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                        if (e instanceof XSServerException) {
                            XSServerException serverException = (XSServerException) e;
                            if (serverException.code == 3001) {
                                if (listener != null) {
                                    listener.showWorkDeleteDialig();
                                }
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }


}
