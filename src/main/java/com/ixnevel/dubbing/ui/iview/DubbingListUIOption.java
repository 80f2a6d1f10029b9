package com.ixnevel.dubbing.ui.iview;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 配音页：逐句录音打分，全部录完后合成、上传、提交作业
 */
public interface DubbingListUIOption extends IUIOption {

    void showRecording(int position, boolean isRecording);

    void showLineScore(int position, String score);

    void showRecordFailed(String msg);

    /**
     * 每句都有得分后才能提交
     */
    void showSubmitEnabled(boolean enabled);

    void showLoadingDialog(String msg);

    void closeLoadingDialog();

    void showMessage(String msg);

    void showWorkRedoDialog(String redoType);

    void showWorkDeleteDialog();

    /**
     * 作业已提交，打开配音作品（答题详情）
     */
    void submitComplete(String resultId, String category);
}
