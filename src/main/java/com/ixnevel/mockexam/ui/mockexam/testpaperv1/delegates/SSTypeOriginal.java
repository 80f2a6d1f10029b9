/*
 * Binds the original question row: an optional tappable picture, the question name as HTML, and
 * then one playable medium. If the item is auto or has no audio URL, the voice view is hidden and
 * the video view is shown only when a video URL exists. Otherwise the video view is hidden even if
 * a video URL is set, and tapping the voice view plays the audio through the item's presenter. The
 * voice view is unclickable while that playback runs and becomes clickable again when the
 * presenter reports completion or an error.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;

import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.ScreenUtils;
import unnamed.TextViewStyler;

/**
 * description: 原题显示
 */
public class SSTypeOriginal implements ItemDelegate<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_question_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {
        // One context serves both the background and the text colour lookups below.
        Context context = holder.itemView.getContext();
        // 显示原始图片
        final String imageUrl = item.pic;
        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.id_tv_tp_question_original_pic);
        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        // With a picture the row background is white, otherwise cleared, so a holder bound before
        // to another item does not keep a white background.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            view.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(view, imageUrl);
            // The width handed over is the screen width less 40dp; for example, with a 1080-pixel
            // screen and dp2px returning 120, the value is 960.
            TPViewController.setControllerListener(view, imageUrl, ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens a preview of a list that holds only this picture's URL.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
        } else {
            view.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(0);
        }
        // 设置文本
        holder.setText(R.id.id_tv_tp_question_original, Html.fromHtml(item.qName));

        int textColor = ContextCompat.getColor(context, item.isReading ? R.color
                .ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        holder.setTextColor(R.id.id_tv_tp_question_original, textColor);

        TextViewStyler.apply((TextView) holder.getView(R.id.id_tv_tp_question_original));

        //如果是音频 替换成音频显示
        MockVoiceView mockVoiceView = (MockVoiceView) holder.getView(R.id.mockVoiceView);
        // presenter and audioUrl are copied into locals so the lambdas and the callback below can
        // capture them.
        TPCorePresenter presenter = item.presenter;
        final String audioUrl = item.audioUrl;
        String videoUrl = item.videoUrl;
        // Example: isAuto false with a non-empty audioUrl takes the else branch and shows the
        // voice view; isAuto true shows the video path even when audioUrl is set.
        if (item.isAuto || TextUtils.isEmpty(audioUrl)) {
            mockVoiceView.setVisibility(View.GONE);
            //如果视频 显示
            if (!TextUtils.isEmpty(videoUrl)) {
                videoView.setVisibility(View.VISIBLE);
                DefinitionEntity definitionEntity = new DefinitionEntity();
                definitionEntity.clarity = " ";
                definitionEntity.clarityUrl = videoUrl;
                videoView.setUp(definitionEntity, 0, "", null);
                // The completion is acted on only while the video view is visible: full screen is
                // cancelled and the presenter's video latch is released.
                videoView.setOnCompletionListener(() -> {
                    if (!videoView.isVisible()) {
                        return;
                    }
                    MockVideoView.cancelFullScress();
                    presenter.releaseVideoLatch();
                });
            } else {
                videoView.setVisibility(View.GONE);
            }
        } else {
            // Audio and video are shown one at a time; here the video view is hidden whatever
            // videoUrl holds.
            videoView.setVisibility(View.GONE);
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(view1 -> {
                // A tap while the presenter reports playback in progress is dropped, so no second
                // play request starts.
                if (presenter.isPlaying()) {
                    return;
                }
                // The view is made unclickable before playback starts; the callback below is the
                // only place here that makes it clickable again.
                mockVoiceView.setClickable(false);
                mockVoiceView.startPlay();
                presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {

                    @Override
                    public void audioPlayComplete() {
                        // On normal completion the view becomes clickable again and its playing
                        // state stops.
                        mockVoiceView.setClickable(true);
                        mockVoiceView.stopPlay();
                    }

                    @Override
                    public void audioUrlDuration(long l) {

                    }

                    @Override
                    public void audioPlayError() {
                        // On error the same reset happens as on completion, so the view does not
                        // stay unclickable.
                        mockVoiceView.stopPlay();
                        mockVoiceView.setClickable(true);
                    }
                });
            });
        }
    }
}
