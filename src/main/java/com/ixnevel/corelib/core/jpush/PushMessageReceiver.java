/*
 * Receives JPush callbacks, and most of them only log. When a VIP user opens a notification, it
 * parses the notification's JSON extras and picks a path by type. Type 3 goes straight to the page
 * check, type 4 is ignored, and every other type first asks the server for the task's result. The
 * page check looks at the top activity: on an answering screen it shows a confirm-to-leave dialog,
 * otherwise it navigates home and posts EventBus events that carry the extras to listeners.
 */
package com.ixnevel.corelib.core.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 自定义 JPush message 接收器
 */

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // For users who are not VIP, opening a notification does nothing beyond the log line.
        if(!UserInfoConfigs.getInstance().isVip()){
            return;
        }
        String notificationExtras = message.notificationExtras;
        Gson gson = new Gson();
        JPushExtraEntity extra;
        try {
            // Gson returns null for null or empty extras, which the check below handles, and
            // throws a JsonParseException subclass for malformed JSON.
            extra = gson.fromJson(notificationExtras, JPushExtraEntity.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "[onNotifyMessageOpened] invalid extras", e);
            return;
        }
        if (extra == null) {
            return;
        }
        // For example, type 3 goes to the page check at once, type 4 stops here, and type 0, 1, 2
        // or any other value first goes through taskCheck.
        if (extra.type == 3) {
            checkPagerState(extra);
        }else if(extra.type == 4){
            // 类型 4 不处理

        } else {
            taskCheck(extra);
        }
    }




    // 根据task_id 请求任务状态, 若result_id 不为0 则跳转
    private void taskCheck(JPushExtraEntity extra) {
        String task_id = extra.task_id;
        // With no task_id, no request is made and the notification has no further effect.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("task_id", task_id);
        // The access token is read from the build configuration when the notification is opened.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());

        // The request runs on the IO scheduler, and the result is handled on the main thread
        // because the page check may show a dialog.
        Api.instance().getUserService().taskCheck(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<TaskCheckEntity>>() {
            @Override
            public void onNext(BaseEntity<TaskCheckEntity> entity) {
                String result_id = entity.data.result_id;
                // A result_id of "0" ends the flow. Any other value, including null, is copied
                // into the extras before the page check, so "57" leads on with result_id 57.
                if (!TextUtils.equals(result_id, "0")) {
                    extra.result_id = result_id;
                    checkPagerState(extra);
                }
            }
        });
    }

    /**
     * 检查跳转,如果在指定界面则弹出对话框。
     */
    private void checkPagerState(JPushExtraEntity extra) {
        // The decision rests only on the current top activity, so the same notification can lead
        // to a dialog or to direct navigation.
        boolean isWorking = isDoWork();
        if (isWorking) {
            showJPushJumpDialog(extra);
        } else {
            startMain(extra);
        }
    }

    /**
     * 提示离开作业dialog
     */
    private void showJPushJumpDialog(JPushExtraEntity JPushExtraEntity) {
        // The dialog is attached to the top activity. Confirming runs startMain, and continuing
        // posts only event 70000104 and stays on the current screen.
        DialogFactory.create(ActivityManager.getInstance().getTopActivity())
                .setTitle("是否离开当前作业")
                .setMessage("可能会导致当前作答进度丢失")
                .setPositiveButton("确认离开", (di,i) -> {
                    di.dismiss();
                    startMain(JPushExtraEntity);
                })
                .setNegativeButton("继续作答",(di,i) -> {
                    di.dismiss();
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
                    })
                .build().show();
    }

    private void startMain(JPushExtraEntity extra) {

        // Navigation to the home screen happens before any event is posted.
        CoreRouter.getInstance().mainActivityHome();
        // Posted for every type that reaches this method.
        EventBusManager.getInstance().post(
                new EventBusManager.MessageEvent(70000107));
        // Types 0, 1 and 3 also post 70000104, while type 4 and every other type post nothing
        // extra here.
        switch (extra.type) {
            case 0:
            case 1:
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(70000104));
                break;
            case 3:
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(70000104));
                break;
            case 4:
                break;
            default:
                break;
        }
        // Every type except 3 also posts 70000108 with the extras as data. For example, type 1
        // posts 70000107, 70000104 and 70000108, type 2 posts 70000107 and 70000108, and type 3
        // posts 70000107 and 70000104.
        if(extra.type != 3) {
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(70000108, extra));
        }
    }
    /**
     * 校验答题是否在做答中
     */
    private boolean isDoWork() {
        // Screens that count as answering in progress, matched by substring against the top
        // activity's class name relative to the package, so "ui.XSWordActivity" matches
        // "XSWordActivity".
        List<String> activityArray = new ArrayList<String>();
        activityArray.add("CountDownActivity");
        activityArray.add("XSWordActivity");
        activityArray.add("XSSentenceActivity");
        activityArray.add("XSDictationActivity");
        activityArray.add("XSTextActivity");
        activityArray.add("XSTextPreviewActivity");
        activityArray.add("RolePlayActivity");
        activityArray.add("RolePlayPreviewActivity");
        activityArray.add("OpenQuestionActivity");
        activityArray.add("ChooseAnswerActivity");
        activityArray.add("CompleteSentenceActivity");
        activityArray.add("AnswerMenuActivity");
        activityArray.add("TestPaperActivity");
        activityArray.add("TestPaperV1Activity");
        activityArray.add("DubbingListActivity");
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // With no top activity the name stays empty, it contains none of the listed names, and the
        // method returns false.
        String topActivityName = "";
        if (topActivity != null) {
            topActivityName = topActivity.getLocalClassName();
        }
        for (String activityName : activityArray) {
            if (topActivityName.contains(activityName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // JPush puts the extra string of the tapped action button under this key.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //根据不同 Action 携带的 extra 字段来区分按钮。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known button value only logs, and no action is taken for any of them.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number operation results are left entirely to the base receiver.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


}
