/*
 * Builds query-string shaped log lines for a few app events and sends each one to the server
 * through the task service. Every public method formats its template with the app version name and
 * the current time from TimeUtil. It then hands the text to uploadLogToES, which logs it locally
 * and posts it as the log_content field on an IO thread without using the reply.
 */
package com.ixnevel.corelib.utils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppInfoUtil;

public class UploadESLogUtil {

    /**
     * Placeholders are filled in order by String.format, so argument order in each method must
     * match; %d slots need ints, and each template ends with type=1 and a des tag naming the
     * event.
     */
    private static final String XIAO_TI_BAO_CUN = "result_id=%s&category=%d&position=%d&page=%d&content_ids=%s&version_name=%s&create_time=%s&type=1&des=xiao_ti_bao_cun";
    private static final String VIP_STATE = "vip=%d&pager_info=%s&version_name=%s&create_time=%s&type=1&des=record_vip_state";
    private static final String NET_CHECK_RESULT = "net_name=%s&signal_strength=%s&dns=%s&net_connection=%s&server_connection=%s&eval_connection=%s&version_name=%s&create_time=%s&type=1&des=net_check_result";
    private static final String OLD_MOCK_UPLOAD_CRASH = "task_id=%s&error_id=%s&msg=%s&version_name=%s&create_time=%s&type=1&des=user_upload_crash";

    public static void uploadToES(String resultId, int category, int position, int page, String... contentId) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins ids with commas and no trailing comma, e.g. ("a", "b", "c") gives "a,b,c"; no ids
        // gives an empty string.
        for (int i = 0, length = contentId.length; i < length; i++) {
            stringBuilder.append(contentId[i]);
            if ((i + 1) != length) {
                stringBuilder.append(",");
            }
        }
        // The version name comes from the application held by BuildConfigs; the time is formatted
        // like "2017-11-27 08:30:15".
        String versionName = AppInfoUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        String log = String.format(XIAO_TI_BAO_CUN, resultId, category, position, page, stringBuilder.toString(), versionName, formatTime);
        uploadLogToES(log);
    }

    /**
     * 上船错误日志
     *
     * @param taskId taskId
     * @param errorId 错误码
     * @param msg 日志
     */
    public static void uploadToES(String taskId, String errorId, String msg) {
        String versionName = AppInfoUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        String log = String.format(OLD_MOCK_UPLOAD_CRASH, taskId, errorId, msg, versionName, formatTime);
        uploadLogToES(log);
    }

    /**
     * 上传本地统计
     *
     * @param net_name           网络名称
     * @param signal_strength    信号强度
     * @param dns                dns
     * @param net_connection     网络连通情况
     * @param server_connection  服务器联通情况
     * @param eval_connection    二评联通情况
     */
    public static void uploadToES(String net_name, String signal_strength, String dns, String net_connection,
                                  String server_connection, String eval_connection) {
        String versionName = AppInfoUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        String log = String.format(NET_CHECK_RESULT, net_name, signal_strength, dns, net_connection, server_connection, eval_connection, versionName, formatTime);
        uploadLogToES(log);
    }

    /**
     * 上传vip状态 debug环境不上传
     *
     * @param pager_info pageid
     * @param vip        vip rp
     */
    public static void uploadForVip(String pager_info, int vip) {
        if (MobileUtil.isApkDebugable(BuildConfigs.getInstance().getApplication())) {
            return;
        }
        String versionName = AppInfoUtil.getVersionName(BuildConfigs.getInstance().getApplication());
        String formatTime = TimeUtil.getCurrentDateForAnalytics();
        // vip is formatted first and pager_info second to match the template's order.
        String log = String.format(VIP_STATE, vip, pager_info, versionName, formatTime);
        uploadLogToES(log);
    }

    private static void uploadLogToES(String log) {
        // Logged before sending so the line is visible locally even if the request fails.
        LogUtils.error(log);
        HashMap<String, Object> options = new HashMap<>();
        options.put("log_content", log);
        // Fire-and-forget: the request runs on the IO scheduler, the empty onNext drops the reply
        // and errors are left to XSObserver's own onError.
        Api.instance().getTaskService().uploadLogToES(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List>>() {

                    @Override
                    public void onNext(BaseEntity<List> value) {
                    }
                });
    }

}
