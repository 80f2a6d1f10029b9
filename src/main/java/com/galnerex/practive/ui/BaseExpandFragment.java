package com.galnerex.practive.ui;

import com.galnerex.practive.presenter.NPracticePresenter;

/**
 * 听说训练：与同步课堂相同的教材、单元、课程列表，教材按 is_expands 为 "1" 另行选择
 */
public class BaseExpandFragment extends BaseSynClassFragment {

    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter(false);
    }
}
