package com.galnerex.practive.adapter.delegate;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 课程行：点击进入这节课的互动练习（各题型），同步练习列表里则直接进入该题型
 */
public class TextDetailLessonDelegate implements ItemDelegate<TextDetailLessonEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_practice_lesson;
    }

    @Override
    public void handlerWayForItem(TextDetailLessonEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_practice_lesson_name_tv, item.lessonsBean.getAname());
        holder.getItemView().setOnClickListener(v -> {
            if (!item.isSynClass) {
                // 同步练习：检查空间和网络后下载该题型的音频，直接进入练习
                item.presenter.checkSpace(item);
                return;
            }
            // 标题为单元名 + 课程名，与 SynPracticePresenter 交给练习页面的一致
            CoreRouter.getInstance().jumpToTaskDetailForPractice(
                    item.textBookDetail.getUnit_id(),
                    item.textBookDetail.getBook_id(),
                    item.lessonsBean.getLesson_id(),
                    item.fullName,
                    item.textBookDetail.getUnit_name() + item.lessonsBean.getAname());
        });
    }
}
