package com.galnerex.interactive.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import org.json.JSONObject;

/**
 * 单词/句子跟读页（XSWordPresenter 驱动）
 */
public interface XSWordUIOption extends IUIOption {

    /** 作答遍数提示：老师要求 requiredTimes 遍，当前第 curTimes 遍 */
    void showTimer(int requiredTimes, int curTimes);

    void showErrorInfo(String errorText);

    void resetShowUi(boolean visible);

    /** 第 currentTime 题 / 共 totalTime 题的文字与释义 */
    void notifyUIText(int currentTime, int totalTime, String text1, String text2);

    /** 原音时长与录音时长（毫秒） */
    void setAudioDuration(long duration, long recordTime);

    void setOriginalUI();

    void audioPlayComplete();

    void startEva(String text);

    void stopEva();

    /** 评测结果：分数、分数颜色与背景、音标（单词）、按得分着色的文字、释义 */
    void evaOver(JSONObject jsonObject, String score, int scoreColor, Drawable scoreBackground,
                 Spanned symbol, Spanned text, String gradeType);

    /** 评测结束（失败时也回调），恢复可操作 */
    void RestoreState();

    void showReEvalNumDialog(int currentEvalTime, int evalSize);

    void reEvalComplete(String netResult);

    void savaSuccess(boolean isAppend);

    void dismissSaveDialog();

    void showWorkDeleteDialog();

    void startPreview(PreviewCacheEntity previewCacheEntity);

    void stopSound();

    void setRecordUI();

    void showLoadingDialog();

    void dismisLoadingDialog();

    void showNoEnoughSpaceDialog();

    void showSaveDialog();
}
