package com.ixnevel.corelib.utils;

import android.content.Context;

import unnamed.LoadingDialog2;

/**
 * 全局唯一的加载框：转圈加一行提示文字。再次显示会先关掉上一个。
 */
public class DialogUtilsV1 {

    private static LoadingDialog2 sLoadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        closeLoadingDialog();
        sLoadingDialog = new LoadingDialog2(context);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCanceledOnTouchOutside(false);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            sLoadingDialog = null;
        }
    }
}
