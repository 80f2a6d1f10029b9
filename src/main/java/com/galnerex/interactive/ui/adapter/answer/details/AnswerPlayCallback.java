package com.galnerex.interactive.ui.adapter.answer.details;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * 答题详情里一个播放按钮的播放回调：放完或出错时停下按钮的进度，并让 presenter 可以再播放
 */
public class AnswerPlayCallback implements AudioStateCallback {

    private final PlayView mPlayView;
    private final XSAnswerDetailsPresenter mPresenter;

    public AnswerPlayCallback(PlayView playView, XSAnswerDetailsPresenter presenter) {
        mPlayView = playView;
        mPresenter = presenter;
        mPlayView.startPlay();
    }

    @Override
    public void audioPlayComplete() {
        mPlayView.stopPlay();
        mPresenter.resetPlayState();
    }

    @Override
    public void audioPlayError() {
        audioPlayComplete();
    }

    @Override
    public void audioUrlDuration(long duration) {
    }
}
