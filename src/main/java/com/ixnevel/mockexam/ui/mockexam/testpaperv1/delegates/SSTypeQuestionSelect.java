/*
 * Binds a choice question row into a ListeningChoiceView. If the view already holds a choice
 * entity equal to the item's, only the text colour is refreshed. Otherwise the view is cleared and
 * refilled: udpateView is used when any option has a name or picture, and updateViewSort when none
 * does. After refilling, the text colour is set and an optional muted video is prepared.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;

/**
 * description: 选择类型
 */
public class SSTypeQuestionSelect implements ItemDelegate<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {

        //复位
        ListeningChoiceView listeningChoiceView = (ListeningChoiceView) holder.getRootView().findViewById(R.id.id_lv_tp_select);
        // The view's current entity is compared with the item's so an unchanged entity is not
        // rebuilt.
        ChoiceEntity mChoiceEntity = listeningChoiceView.getChoiceEntity();
        ChoiceEntity compareEntity = item.mChoiceEntities;
        // If the view already shows an equal ChoiceEntity, only the colour is updated and the
        // bind stops here, skipping video setup as well.
        if (compareEntity != null && compareEntity.equals(mChoiceEntity)) {
            // The colour still follows isReading, which can change while the options stay the
            // same.
            listeningChoiceView.setChoiceTextColor(ContextCompat.getColor(holder.getRootView().getContext(),
                    item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
            return;
        }

        // Cleared before refilling so options from an earlier entity do not stay; with a null
        // entity the view is left empty.
        listeningChoiceView.clearData();
        if (compareEntity != null) {
            boolean hasContent = false;
            //查询 name和 pic是否全部为空
            List<ChoiceItemEntity> choiceItems = compareEntity.choiceItems;
            // Stops at the first option with a name or a picture. An empty choiceItems list leaves
            // hasContent false.
            for (ChoiceItemEntity choiceItem : choiceItems) {
                if (!(TextUtils.isEmpty(choiceItem.name) && TextUtils.isEmpty(choiceItem.pic))) {
                    hasContent = true;
                    break;
                }
            }
            // Example: options ("A", no pic) and ("", no pic) give true and use udpateView;
            // options that all lack both name and picture use updateViewSort.
            if (hasContent) {
                //文本和图片 选择题
                listeningChoiceView.udpateView(compareEntity);
            } else {
                //如全部是空的 那就是 排序 或者听音 也会走这个
                listeningChoiceView.updateViewSort(compareEntity);
            }
        }


        //修改颜色
        int textColor = ContextCompat.getColor(holder.getRootView().getContext(),
                item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        // Set after the refill so the new option views take the colour.
        listeningChoiceView.setChoiceTextColor(textColor);

        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        String videoUrl = item.videoUrl;
        // The video view is hidden when there is no URL, so a video from an earlier bind does not
        // show here.
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            // A completion while the view is not visible is ignored; otherwise full screen is
            // cancelled and the presenter's video latch is released.
            videoView.setOnCompletionListener(() -> {
                if (!videoView.isVisible()) {
                    return;
                }
                MockVideoView.cancelFullScress();
                item.presenter.releaseVideoLatch();
            });
            // After preparation, both channels of MediaManager's shared player are set to volume
            // 0, so this video plays muted.
            videoView.setOnPreparedListener(() -> MediaManager.instance().mediaPlayer.setVolume(0f, 0f));
        }
    }
}
