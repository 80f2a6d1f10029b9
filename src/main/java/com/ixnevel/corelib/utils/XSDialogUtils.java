package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import unnamed.AlertDialogWrapper;
import unnamed.DialogFactory;

/**
 * 学习过程中的通用提示框：网络异常重试、作业被删除/打回、VIP 提示等
 */
public class XSDialogUtils {

    /**
     * 网络不好正在重试，调用方再设置提示和建议
     */
    public static DialogFactory.Builder showReEvalDialog(Context context, boolean isWifi, int num, int total) {
        return DialogFactory.createNetException(context)
                .setTitle("网络连接失败(" + num + "/" + total + ")")
                .setSuggestion(isWifi ? "当前使用WI-FI网络" : "当前使用移动网络");
    }

    public static AlertDialogWrapper showNetCheckDialog(Activity activity) {
        return showNetCheckDialog(activity, "网络连接异常，建议进行网络检测");
    }

    /**
     * 网络异常，可进入网络检测页面
     */
    public static AlertDialogWrapper showNetCheckDialog(Activity activity, String netResult) {
        if (activity == null) {
            return null;
        }
        AlertDialogWrapper dialog = DialogFactory.createNetException(activity)
                .setTitle("网络异常")
                .setMessage(netResult)
                .setNegativeButton("取消", null)
                .setPositiveButton("网络检测", (d, which) -> CoreRouter.getInstance().jumpToNetCheck())
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 作业已被删除，确定后关闭当前页面
     */
    public static AlertDialogWrapper showWorkDeleteDialog(Activity activity) {
        return showFinishDialog(activity, "该作业已被老师删除");
    }

    public static AlertDialogWrapper showWorkDeleteDialogForRedo(Activity activity) {
        return showFinishDialog(activity, "该作业已被老师删除，无法重做");
    }

    /**
     * 模考作业被删除：只提示，不关闭首页
     */
    public static AlertDialogWrapper showWorkDeleteDialogForMock(Activity activity, String homeworkId) {
        AlertDialogWrapper dialog = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("模考作业(" + homeworkId + ")已被老师删除")
                .setSingleButton("知道了", null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 作业被打回重做，确定后关闭当前页面
     */
    public static AlertDialogWrapper showWorkRedoDialog(Activity activity, String reason) {
        return showFinishDialog(activity, "该作业已被老师打回重做" + (reason == null ? "" : "：" + reason));
    }

    public static AlertDialogWrapper showVipDialog(Activity activity) {
        AlertDialogWrapper dialog = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("该内容为VIP专享，请联系老师开通VIP")
                .setSingleButton("知道了", null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 首页每天一次的 VIP 提示：非 VIP 学生才弹出；toPay 时可直接去开通
     */
    public static AlertDialogWrapper showVipDialog(Activity activity, boolean isShow, boolean toPay) {
        if (!isShow || UserInfoConfigs.getInstance().isVip()) {
            return null;
        }
        DialogFactory.Builder builder = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("开通VIP")
                .setMessage("开通VIP会员，解锁全部作业与练习");
        if (toPay && BuildConfigs.getInstance().isTopay()) {
            builder.setNegativeButton("以后再说", null)
                    .setPositiveButton("去开通", (d, which) -> CoreRouter.getInstance().payActivityVipCenter(activity, null));
        } else {
            builder.setSingleButton("知道了", null);
        }
        AlertDialogWrapper dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialogWrapper showNotLookWorkDetailDialog(Activity activity, String date) {
        AlertDialogWrapper dialog = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("提示")
                .setMessage(date + " 之后才能查看作业详情")
                .setSingleButton("知道了", null)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialogWrapper showEyeCareDialog(Activity activity) {
        AlertDialogWrapper dialog = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("护眼模式")
                .setMessage("开启后屏幕会覆盖一层暖色滤镜，减少蓝光对眼睛的刺激")
                .setSingleButton("知道了", null)
                .create();
        dialog.show();
        return dialog;
    }

    private static AlertDialogWrapper showFinishDialog(Activity activity, String message) {
        AlertDialogWrapper dialog = DialogFactory.createTipDialogBuilder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setSingleButton("确定", (d, which) -> activity.finish())
                .create();
        dialog.show();
        return dialog;
    }
}
