/*
 * Keeps a queue of mock-exam recordings waiting for scoring upload and drives their re-upload. The
 * queue is stored in preferences as one Gson JSON string: every read parses it again, and every
 * change writes the whole list back, so the private save must always get the full list.
 * startUploadMock first asks the server which result ids were already submitted, drops those
 * entries and tells the UI, then hands each matching entry in failed state (1) to EvalHelper and
 * marks it uploading (0). When an upload completes the entry is removed; when it reaches the
 * upload limit the entry goes back to state 1, and both cases post event 60000101.
 */
package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.WorkStatusEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 模考打分待上传帮助
 */

public class MockReUploadHelper {

    private static final String TAG = MockReUploadHelper.class.getSimpleName();

    private Context mContext;

    private Gson gson;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static MockReUploadHelper helper;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isActive;

    private MockReUploadHelper(Context context) {
        this.mContext = context;
        gson = new Gson();
    }

    /**
     * Creates the instance on the first call under a class lock; the context from that first call
     * is kept and later contexts are ignored.
     */
    public static MockReUploadHelper getInstance(Context context) {
        synchronized (MockReUploadHelper.class) {
            if (helper == null) {
                helper = new MockReUploadHelper(context);
            }
        }
        return helper;
    }

    /**
     * Get the MockReUploadEvalParam list.
     */
    public List<MockReUploadEvalParamsEntity> getMockReUploadList() {
        // The private saveMockData writes an empty string for an empty list, so an empty string
        // maps to a new empty list.
        String reUploadListStr = PreferencesManager.getInstance(mContext).readMockReUploadData();
        if (TextUtils.isEmpty(reUploadListStr)) {
            return new ArrayList<>();
        }
        List<MockReUploadEvalParamsEntity> list = gson.fromJson(reUploadListStr,
                new TypeToken<List<MockReUploadEvalParamsEntity>>() {
                }.getType());
        // evalParams is rebuilt from its string form after parsing; if the string is not valid
        // JSON, evalParams stays unset and the error is only printed.
        for (MockReUploadEvalParamsEntity mockReUploadEvalParamsEntity : list) {
            for (EvalHelper.EvalParamsEntity entity : mockReUploadEvalParamsEntity.getEvalParamsEntities()) {
                try {
                    if (!TextUtils.isEmpty(entity.evalParamsStr)) {
                        entity.evalParams = new JSONObject(entity.evalParamsStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Get the mock task id list
     */
    public List<String> getMockReUploadTaskIds() {
        // Task ids follow the stored order, and duplicates are kept.
        List<MockReUploadEvalParamsEntity> list = getMockReUploadList();
        List<String> taskIds = new ArrayList<>();
        for (MockReUploadEvalParamsEntity entity : list) {
            taskIds.add(entity.getTaskId());
        }
        return taskIds;
    }

    /**
     * 添加点录音之后保存数据
     */
    public void saveMockData(String taskId, String resultId, String mockTopic, String form,
                             List<EvalHelper.EvalParamsEntity> paramsList) {

        LogUtils.errorLogPrint(TAG, "saveMockData 模考中的待上传数据1: " + "taskId" + taskId + " resultId ");

        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        if (reUploadList != null) {
            MockReUploadEvalParamsEntity waitForChangeEntity = MockReUploadEvalParamsEntity.create(
                    taskId, resultId, mockTopic, form, paramsList);
            if (reUploadList != null) {
                // The new entry is added only if the entity's equals finds no equal entry in the
                // list; in either case the whole list is written back.
                if (!reUploadList.contains(waitForChangeEntity)) {
                    reUploadList.add(waitForChangeEntity);
                }
            }
            saveMockData(reUploadList);
        }
    }

    /**
     * 开始上传 对于全部的数据
     */
    public void startUploadMock(int uploadNum) {
        // An empty task id matches every stored entry in startUploadMockV1.
        startUploadMock(uploadNum, "");
    }

    /**
     * 开始上传 对于单个的数据
     */
    public void startUploadMock(final int uploadNum, final String taskId) {

        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        //对于待上传没有数据的情况
        if (reUploadList.size() == 0) {
            // With nothing stored there is no request and no event.
            return;
        }

        //对于需要检验提交过的情况
        final List<String> ids = new ArrayList<>();//添加ID
        for (MockReUploadEvalParamsEntity entity : reUploadList) {
            ids.add(entity.getResultId());
        }
        //通过接口的结果得到提交过的任务列表，删除之
        final List<String> deleteWorks = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // Result ids are sent as a JSON array, for example ["11","12"] for two stored entries.
        String jsonStr = new Gson().toJson(ids);
        params.put("result_id_list", jsonStr);
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        LogUtils.errorLogPrint(TAG, "startUploadMock : api = /student/task/result-status" +
                "result_id_list = " + jsonStr);
        // The status request runs on the IO scheduler and its callbacks on the main thread; the
        // upload step starts only from onNext, so a failed status check starts no upload and posts
        // no event.
        Api.instance().getMockExamService().resultStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<WorkStatusEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<WorkStatusEntity>> entity) {
                        LogUtils.errorLogPrint(TAG, "startUploadMock : onNext : " + entity.toString());
                        List<WorkStatusEntity> data = entity.data;
                        List<String> deleteIds = new ArrayList<>();
                        for (WorkStatusEntity statusEntity : data) {
                            //已经提交过的作业
                            if (statusEntity.getState() == -1) {
                                // State -1 marks a result that was already submitted; its numeric
                                // id becomes a string so it can match stored result ids, for
                                // example 57 becomes "57".
                                deleteIds.add(String.valueOf(statusEntity.getId()));
                            }
                        }
                        if (deleteIds.size() != 0) {
                            // Reads storage again instead of reusing the list from before the
                            // request, then splits it into entries to keep and names of entries to
                            // drop.
                            List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
                            List<MockReUploadEvalParamsEntity> saveList = new ArrayList<>();
                            for (MockReUploadEvalParamsEntity entity2 : reUploadList) {
                                if (deleteIds.contains(entity2.getResultId())) {   //包含则删除
                                    deleteWorks.add(entity2.getMockName());
                                } else {
                                    saveList.add(entity2);
                                }
                            }
                            //重新保存MockData
                            int num = deleteWorks.size();
                            // num can be zero when the server reports ids that are no longer
                            // stored; then nothing is saved or posted.
                            if (num != 0) {
                                saveMockData(saveList);
                                //通知UI 重置状态
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("待上传作业");
                                for (int i = 0; i < deleteWorks.size(); i++) {
                                    String name = deleteWorks.get(i);
                                    // At most two names are listed, and a third name adds the
                                    // count suffix instead. For example, dropped A, B and C give
                                    // 待上传作业「A」「B」等3份作业, while A and B alone give 待上传作业「A」「B」 with
                                    // no count.
                                    if (i >= 2) {
                                        stringBuilder.append("等" + num + "份作业");
                                        break;
                                    }
                                    stringBuilder.append("「");
                                    stringBuilder.append(name);
                                    stringBuilder.append("」");
                                }

                                EventBusManager.getInstance().post(new EventBusManager.MessageEvent
                                        (60000116, stringBuilder.toString()));
                            }
                        }
                        // Runs whether or not anything was dropped, so the upload step sees the
                        // pruned stored list.
                        startUploadMockV1(uploadNum, taskId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.errorLogPrint(TAG, "startUploadMock : onError : 作业状态检测失败");
                    }
                });
    }


    /**
     * For each stored entry whose task id matches (every entry when taskId is empty), starts an
     * EvalHelper upload only if its state is 1. If no entry matches, it posts 60000101 with false
     * right away; a match in any other state still counts as a match but starts nothing.
     */
    private void startUploadMockV1(final int uploadNum, String taskId) {
        //遍历本地数据 开始上传数据
        final List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        boolean startUpload = false;
        for (int i = 0; i < reUploadList.size(); i++) {
            int finalI = i;
            MockReUploadEvalParamsEntity entity = reUploadList.get(i);
            String taskId1 = entity.getTaskId();
            if (TextUtils.isEmpty(taskId) ||
                    (!TextUtils.isEmpty(taskId) && TextUtils.equals(taskId1, taskId))) {
                int state = entity.getState();
                Log.e(TAG, entity.getMockName() + "的当前状态为: " + state);
                // 1: 上传失败
                if (state == 1) {
                    final EvalHelper helper = EvalHelper.instance();
                    final MockReUploadEvalParamsEntity reUploadEntity = entity;
                    // 0: 上传中
                    setTaskState(reUploadList, i, 0);
                    helper.setOnReadyListener(() -> {
                        // Once the helper is ready, the limit and callbacks are set before any
                        // param entity is queued, so no progress or completion is missed.
                        helper.setUploadLimitNum(uploadNum);
                        List<EvalHelper.EvalParamsEntity> paramsEntities =
                                reUploadEntity.getEvalParamsEntities();
                        helper.setOnQueueComplete(new EvalHelper.OnQueueComplete() {
                            @Override
                            public void onComplete() {
                                UIThreadUtil.ensureRunOnMainThread(() -> {
                                    LogUtils.error("mock data upload success");
                                    // Reads storage again because other entries may have changed
                                    // since the loop ran, and removes the entry by task id rather
                                    // than by position.
                                    List<MockReUploadEvalParamsEntity> rtList = getMockReUploadList();
                                    //本考试上传成功 进行本地移除并且Update本地mock 数据
                                    removeMockData(rtList, reUploadEntity);
                                    saveMockData(rtList);
                                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent
                                            (60000101, true));
                                });
                            }

                            @Override
                            public void onQueueSizeChange(int size) {
                            }

                            @Override
                            public void onUploadNumChange(int num) {
                                UIThreadUtil.ensureRunOnMainThread(() -> {
                                    LogUtils.error("mock upload num: " + num);
                                    // Reaching uploadNum puts the entry back to failed (1). This
                                    // re-reads storage and updates the entry with the same task id.
                                    if (num >= uploadNum) {
                                        List<MockReUploadEvalParamsEntity> rtList = getMockReUploadList();
                                        for (int j = 0; j < rtList.size(); j++) {
                                            if (TextUtils.equals(rtList.get(j).getTaskId(), reUploadEntity.getTaskId())) {
                                                setTaskState(rtList, j, 1);
                                                break;
                                            }
                                        }
                                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent
                                                (60000101, false));
                                    }
                                });
                            }
                        });
                        for (EvalHelper.EvalParamsEntity entity1 : paramsEntities) {
                            helper.addEvalRunnable(entity1);
                        }
                    });
                }
                // Set for any matching entry, whatever its state.
                startUpload = true;
            }
        }
        if (!startUpload) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent
                    (60000101, false));
        }
    }

    /**
     * 断网之后重置数据的状态OK
     */
    public void resetDataState() {
        // Every stored entry goes back to failed (1), including entries marked uploading, so the
        // next startUploadMock will start them again.
        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        for (MockReUploadEvalParamsEntity reUploadEvalParamsEntity : reUploadList) {
            reUploadEvalParamsEntity.setState(1);
        }
        saveMockData(reUploadList);
    }

    /**
     * 模考错误提示
     */
    public String getErrorTip() {
        // first is the count of state 0 (uploading) and second the count of state 1 (failed). For
        // example, 2 failed and 0 uploading give "2份记录上传失败, 请优先用4G网上传,点击查看", and 1 failed with 3
        // uploading give "1份记录上传失败, 3份记录上传中, 点击查看".
        Pair<Integer, Integer> pair = getMockStateNum();
        int updatingNum = pair.first;
        int errorNum = pair.second;
        String tip = "";
        if (updatingNum == 0 && errorNum == 0) {
            return "";
        }

        String errStr = "";
        if (errorNum != 0) {
            errStr = errorNum + "份记录上传失败, ";
        }
        String upStr = "";
        if (updatingNum != 0) {
            upStr = updatingNum + "份记录上传中, ";
        }
        if (errorNum != 0 && updatingNum != 0) {
            tip = errStr + upStr + "点击查看";
        } else if (errorNum != 0 && updatingNum == 0) {
            tip = errStr + "请优先用4G网上传,点击查看";
        } else if (errorNum == 0 && updatingNum != 0) {
            tip = upStr + "请优先用4G网上传,点击查看";
        }
        Log.e(TAG, tip);
        return tip;
    }

    /**
     * 获得模考状态数量0:上传中 1:上传失败
     */
    public Pair<Integer, Integer> getMockStateNum() {
        // Entries in any other state are counted in neither number.
        List<MockReUploadEvalParamsEntity> reUploadList = getMockReUploadList();
        int max1 = 0;
        int max2 = 0;
        for (MockReUploadEvalParamsEntity reUploadEvalParamsEntity : reUploadList) {
            int state = reUploadEvalParamsEntity.getState();
            switch (state) {
                case 0:
                    max1++;
                    break;
                case 1:
                    max2++;
                    break;
                default:
                    break;
            }
        }
        return Pair.create(max1, max2);
    }


    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }


    public boolean isActive() {
        return isActive;
    }

    /**
     * 上传成功后移除本地数据
     */
    private void removeMockData(List<MockReUploadEvalParamsEntity> data,
                                MockReUploadEvalParamsEntity reUploadEntity) {

        // Removes only the first entry with the same task id; the break is needed because removing
        // from a list inside a for-each would throw ConcurrentModificationException on the next
        // step.
        String taskId = reUploadEntity.getTaskId();
        for (MockReUploadEvalParamsEntity reUploadEvalParamsEntity : data) {
            if (TextUtils.equals(taskId, reUploadEvalParamsEntity.getTaskId())) {
                data.remove(reUploadEvalParamsEntity);
                break;
            }
        }
    }

    /**
     * Writes the given list over storage, so data must be the full stored list or the other
     * entries are lost.
     */
    private void setTaskState(List<MockReUploadEvalParamsEntity> data, int position, int state) {
        data.get(position).setState(state);
        saveMockData(data);
    }

    private void saveMockData(List<MockReUploadEvalParamsEntity> paramsList) {
        String json = gson.toJson(paramsList);
        // A null or empty list is stored as an empty string, which getMockReUploadList turns back
        // into an empty list.
        if (paramsList == null || paramsList.size() == 0) {
            json = "";
        }
        LogUtils.errorLogPrint(TAG, "saveMockData 模考中的待上传数据2: " + json);
        PreferencesManager.getInstance(mContext).writeMockReUploadData(json);
    }
}
