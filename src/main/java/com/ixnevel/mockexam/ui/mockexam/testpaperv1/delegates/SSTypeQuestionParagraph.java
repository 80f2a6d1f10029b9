/*
 * Binds a paragraph question row: the title as HTML, an optional tappable picture, a text colour
 * that depends on isReading, and an optional muted inline video. getItemType returns one fixed
 * layout. handlerWayForItem sets visibility for both the picture and the video on each bind, so a
 * holder bound before to another item keeps none of that item's state. When the video finishes
 * while visible, full screen is cancelled and the item's presenter gets releaseVideoLatch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.ScreenUtils;
import unnamed.TextViewStyler;

/**
 * description: 段落题目类型
 */
public class SSTypeQuestionParagraph implements ItemDelegate<SSTypeQuestionParagraphEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {

        holder.setText(R.id.id_tv_tp_question_paragraph, Html.fromHtml(item.title));
        // Styling is applied before the colour is set further down, so the colour set later is the
        // one shown.
        TextViewStyler.apply((TextView) holder.getView(R.id.id_tv_tp_question_paragraph));
        Context context = holder.itemView.getContext();
        // 显示Pic
        final String imageUrl = item.pic;
        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.id_tv_tp_question_paragraph_pic);
        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        // A picture gives the row a white background; with no picture the background is cleared,
        // so white from an earlier bind does not stay.
        if (!TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(view, imageUrl);
            // The width passed is the screen width less 40dp; for example, with a 1080-pixel
            // screen and dp2px returning 120, the value is 960.
            TPViewController.setControllerListener(view, imageUrl, ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens a preview of a list holding only this picture's URL.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
        } else {
            view.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(0);
        }

        int textColor = ContextCompat.getColor(holder.getRootView().getContext(),
                item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        holder.setTextColor(R.id.id_tv_tp_question_paragraph, textColor);

        String videoUrl = item.videoUrl;
        // The video view is hidden when there is no URL, so a video from an earlier bind does not
        // show here.
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // The video is set up as a single definition entry pointing at videoUrl.
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            videoView.setOnCompletionListener(() -> {
                // A completion while the view is not visible is ignored; otherwise full screen is
                // cancelled and the presenter's video latch is released.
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
