package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UpdateAppData;

import unnamed.DialogFactory;

/**
 * 检查新版本（/system/version/latest），有新版本时提示下载
 */
public class UpdateAppManager {

    private final Context mContext;

    private UpdateAppManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UpdateAppManager instance(Context context) {
        return new UpdateAppManager(context);
    }

    public void checkNewVersion(Activity activity, String appId) {
        checkNewVersion(activity, appId, null);
    }

    public void checkNewVersion(Activity activity, String appId, UpdateCallBack callBack) {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UpdateAppData>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, UpdateAppData data) {
                if (callBack != null) {
                    callBack.onCompleted();
                }
                if (data.version_code > currentVersionCode()) {
                    showUpdateDialog(activity, data);
                    if (callBack != null) {
                        callBack.onUpdated();
                    }
                } else if (callBack != null) {
                    callBack.onNormal();
                }
            }

            @Override
            public void onFailed(String message) {
                if (callBack != null) {
                    callBack.onCompleted();
                }
            }
        };
        requestUtil.sendUpdateAppVersion(appId);
    }

    private int currentVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(Activity activity, UpdateAppData data) {
        if (activity.isFinishing()) {
            return;
        }
        DialogFactory.createTipDialogBuilder(activity)
                .setTitle("发现新版本 " + data.version)
                .setMessage(data.content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url))))
                .create()
                .show();
    }

    public interface UpdateCallBack {
        void onCompleted();

        void onNormal();

        void onUpdated();
    }
}
