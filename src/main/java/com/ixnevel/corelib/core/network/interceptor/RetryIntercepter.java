/*
 * Retries unsuccessful requests and keeps the user informed through dialogs on the top activity.
 * Each retry hands UIThreadUtil.ensureRunOnMainThread a dialog update showing attempt n of 3. A
 * later success dismisses that dialog, while running out of retries swaps it for a network-check
 * dialog. Requests whose last path segment is in the ignore list are never retried. Network calls
 * stay on the calling thread; only the dialog work goes through the main-thread helper.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.AlertDialogWrapper;
import unnamed.AppLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.StringResFormatter;

/**
 * description:重试机制拦截器 <br>
 */
public class RetryIntercepter implements Interceptor {

    private static final String TAG = "RetryIntercepter";

    /**
     * Compared against the last path segment; for example, /api/v2/redo-homework is never retried.
     */
    private static List<String> NEED_IGNORE_API_METHOD_NAME = Arrays.asList("redo-homework");

    // 重试次数
    private int retryNum = 0;
    // 最大重试次数
    private static final int maxRetry = 3;

    // 网络问题提示对话框，每次请求前重置
    private AlertDialogWrapper reEvalDialog = null;

    // True on the copy that carries a single call's retry state
    private boolean perCall = false;

    /**
     * An unsuccessful non-null response is retried up to maxRetry (3) times, four sends in all;
     * each call runs on its own RetryIntercepter copy, so retryNum and reEvalDialog belong to that call.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only the instance installed in the client takes this branch. The copy has perCall set,
        // so the recursive call goes straight to the retry logic.
        if (!perCall) {
            RetryIntercepter call = new RetryIntercepter();
            call.perCall = true;
            return call.intercept(chain);
        }
        reset();
        Request request = chain.request();

        // try the request
        Response response = chain.proceed(request);
        AppLogger.e(TAG, "response  " + response.toString());

        // The ignore check runs on each pass. Trace: four failed sends leave retryNum at 3, and
        // the loop exits holding the last failed response.
        while ((response == null || !response.isSuccessful()) && retryNum < maxRetry && !isNeedIgnore(request)) {

            retryNum++;

            UIThreadUtil.ensureRunOnMainThread(() -> {
                showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
            });

            // retry the request; the failed response is closed first, as OkHttp requires
            if (response != null) response.close();
            response = chain.proceed(request);
        }

        // Success after at least one retry dismisses the retry dialog; a success on the first try
        // never showed one.
        if (response != null && response.isSuccessful()) {
            if (retryNum > 0) {
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (reEvalDialog != null && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                    }
                });
            }
        } else if (retryNum >= maxRetry) {
            // Reached only after all three retries failed. An ignored request stays at retryNum 0
            // and returns its failure without any dialog.
            showNetCheckDialogAndDismissRetryDialog();
        }

        return response;
    }

    private void reset() {
        retryNum = 0;
        reEvalDialog = null;
    }

    // 判断请求的接口是否在忽略列表中，解析失败时视为忽略
    private boolean isNeedIgnore(Request request) {
        try {
            String path = request.url().url().getPath();
            // Example: /a/b/redo-homework splits to "", "a", "b", "redo-homework", and the last
            // element is compared. Java's split drops trailing empty strings, so for /a/b/ the
            // segment b is used.
            String methodName = path.split("/")[path.split("/").length - 1];
            return NEED_IGNORE_API_METHOD_NAME.contains(methodName);
        } catch (Exception e) {
            // Reached, for example, for the root path "/", whose split yields an empty array, so
            // such requests are never retried.
            return true;
        }
    }

    private Response retryRequestAndShowDialog(Interceptor.Chain chain, Request request, Response response) throws IOException {
        while ((response == null || !response.isSuccessful()) && retryNum < maxRetry && !isNeedIgnore(request)) {
            retryNum++;
            final boolean[] hasDismiss = {false};
            Log.w(TAG, "retryNum=" + retryNum + ", maxRetry=" + maxRetry);
            UIThreadUtil.ensureRunOnMainThread(() -> {
                Log.e(TAG, "ensureRunOnMainThread----: " + hasDismiss[0]);
                if (!hasDismiss[0]) {
                    showRetryRequest(ActivityManager.getInstance().getTopActivity(), retryNum, maxRetry);
                }
            });
            try {
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed before");
                response = chain.proceed(request);
                if (response != null && response.isSuccessful()) {
                    if (reEvalDialog != null && reEvalDialog.isShowing()) {
                        reEvalDialog.dismiss();
                        Log.e(TAG, "reEvalDialog.dismiss(): ");
                    }
                    hasDismiss[0] = true;
                }
                Log.e(TAG, "retryRequestAndShowDialog  chain.proceed after");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "retryRequestAndShowDialog  e1 before: ");
                response = chain.proceed(request);
                showNetCheckDialogAndDismissRetryDialog();
                Log.e(TAG, "retryRequestAndShowDialog  e1 after: ");
            }
        }
        return response;
    }

    /**
     * 出现网络断开提示的dialog
     */
    private void showNetCheckDialogAndDismissRetryDialog() {
        // Repeats the caller's check, so the network-check dialog appears only once the full retry
        // count is used up.
        if (retryNum >= maxRetry) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
                if (reEvalDialog != null && reEvalDialog.isShowing()) {
                    reEvalDialog.dismiss();
                }
                XSDialogUtils.showNetCheckDialog(ActivityManager.getInstance().getTopActivity());
            });
        }
    }

    /**
     * 重新请求
     */
    private void showRetryRequest(Activity context, int num, int total) {
        // With no foreground activity no dialog is shown, but the retry itself still goes ahead.
        if (context == null)
            return;

        boolean isWifi = XSNetUtils.isWifiState();
        String netConnect = StringResFormatter.format(R.string.ssound_txt_net_connect_fail, num, total);

        // The suggestion depends on the current connection: on Wi-Fi it suggests switching to
        // mobile data, otherwise it suggests retrying once the mobile signal improves.
        String recommendChangeNet = StringResFormatter.format(R.string.ssound_txt_suggest_change_net, isWifi ? "请从WI-FI切换到4G" : "请在4G改善后重试");

        // The dialog is built on the first retry of a call; later retries only update its texts,
        // so one window is reused instead of dialogs stacking.
        if (reEvalDialog == null) {
            reEvalDialog =
                    XSDialogUtils.showReEvalDialog(context, isWifi, num, total).
                            setSuggestion(recommendChangeNet).
                            setTips(netConnect).
                            setPositiveListener((DialogInterface.OnClickListener) null).
                            setCancelable(true).
                            setCanceledOnTouchOutside(false).
                            setCheckButton(StringResFormatter.format(R.string.ssound_txt_examine_net_check), null).
                            create();

        } else {
            reEvalDialog.setTips(netConnect);
            reEvalDialog.setSuggestion(recommendChangeNet);
        }

        // Skips show() while the dialog is already visible. A cancelled dialog is shown again on
        // the next attempt, since it is cancelable.
        if (!reEvalDialog.isShowing()) {
            reEvalDialog.show();
        }
    }
}
