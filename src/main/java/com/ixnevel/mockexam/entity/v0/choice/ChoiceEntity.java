package com.ixnevel.mockexam.entity.v0.choice;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

/**
 * 一道选择题：题目 id、题干、题干的图片和音频、选项，以及是否自动模式（自动模式不显示选项音频）。
 * 两道题 id 与题干相同即视为同一道题（列表复用时不必重新绑定）。
 */
public class ChoiceEntity {
    public String id;
    public boolean isAuto;
    public TPCorePresenter presenter;
    public List<String> picUrls;
    public List<String> audioUrls;
    public String title;
    public String display;
    public List<ChoiceItemEntity> choiceItems;

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) + (title == null ? 0 : title.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChoiceEntity) {
            ChoiceEntity entity = (ChoiceEntity) obj;
            return TextUtils.equals(entity.id, id) && TextUtils.equals(entity.title, title);
        }
        return false;
    }
}
