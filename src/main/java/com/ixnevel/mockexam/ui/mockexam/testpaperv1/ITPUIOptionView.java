package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/**
 * 答题页交给 TPCorePresenter 的界面操作。考试流程在后台线程上调用这些方法：
 * drawUIWaitTime 和 drawUIAnswerTime 会阻塞调用线程直到计时结束。
 */
public interface ITPUIOptionView extends IUIOption {

    /**
     * 显示一页题目，isLast 为 true 时是最后一页
     */
    void drawOnePaperOnView(ArrayList<Object> list, boolean isLast);

    void drawUIListenTips();

    void drawUIListenQuestion();

    /**
     * 第 play + 1 遍放音
     */
    void drawMoreThanZeroPlay(int play);

    /**
     * 准备时间倒计时（秒），isAutoJump 时可跳过
     */
    void drawUIWaitTime(double wait, boolean isAutoJump, TestPaperV1Entity.DataBean.PaperPageListBean data);

    /**
     * 作答（录音）时间倒计时（秒）
     */
    void drawUIAnswerTime(boolean isCanRecord, double answerTime);

    void drawRecordComplete();

    void drawUICurrentReading(int preIndex, int currentIndex);

    void drawUIPaperSubmitting();

    void drawUIPaperSubmitCompleted();

    void drawUIPaperSubmitFailed(CountDownLatchWithTag pauseCountDown, String message, boolean isFatalError);

    void drawUICompletePaper();

    void drawUIAudioEvaluating();

    void drawUIAudioEvaluateComplete();

    void drawUIEvalQueueSubmitting(int currentCount, int totalCount);

    void updateEvalQueueSize(int size, int proccess, int count);

    void showSubmitMultipleFailed(int retries, int max);

    void drawUINetException();

    void drawUINoUserInfo(CountDownLatchWithTag latch, String message);

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();

    void showUICanJumpAudio(String tip, TestPaperV1Entity.DataBean.PaperPageListBean dataBean);

    void hideUICanJumpAudio();

    void showSubmitUI();

    void hideSubmitUI();

    void makeCanScrollable();

    void makeUnScrollable();

    void playVideo(int positionPlayVideo);

    void stopRecord(int code, String msg);

    void showRecordErrorTips(int code, int realRecordTime);

    void showWorkDeleteDialog();

    void showWorRedoDialog(String taskId, String resultId, String paperCategory, String category);

    /**
     * 第 from 到 to 条（含两端）的作答，键为 answers[i][problem_id] 和 answers[i][result]
     */
    Map<String, String> getAnswerOfQuestion(int from, int to);

    void disableEdit(int from, int to);

    /**
     * 提示音（开始录音、结束录音、叮）所在的目录
     */
    String getNativeCachePath();

    /**
     * 读取录音文件出错（引擎错误码）
     */
    void xsOnEndErro(int errorType);
}
