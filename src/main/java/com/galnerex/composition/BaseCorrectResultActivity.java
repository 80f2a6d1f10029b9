package com.galnerex.composition;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;

import java.util.List;

/**
 * 批改预览页与成绩详情页共用的部分：作文（mEssayTv）与纠错卡片（mCardsLayout，在 mScrollView 里）的显示，
 * 由子类在 onInitView 里找到这几个控件
 */
abstract class BaseCorrectResultActivity<P extends XSCommonPresenter> extends XSBaseActivity<P>
        implements CorrectResultViews.OnErrorListener {

    protected ScrollView mScrollView;
    protected TextView mEssayTv;
    protected LinearLayout mCardsLayout;
    private List<CorrectResultEntity> mList;

    public void showCompositionListData(List<CorrectResultEntity> list) {
        mList = list;
        CorrectResultViews.showEssay(mEssayTv, mList, this);
    }

    public void showErrorByCard(List<CorrectResultEntity> list) {
        CorrectResultViews.showCards(mCardsLayout, mList, list, this);
    }

    public void notifyListData() {
        CorrectResultViews.showEssay(mEssayTv, mList, this);
        CorrectResultViews.updateCards(mCardsLayout);
    }

    public void showCard() {
        mCardsLayout.setVisibility(View.VISIBLE);
    }

    public void autoUpCard(CorrectResultEntity entity) {
        mScrollView.smoothScrollTo(0, CorrectResultViews.cardTop(mCardsLayout, entity));
    }
}
