/*
 * Binds a tip row of the test paper: HTML text built from the item's flag and title, an optional
 * tappable picture, a text colour that depends on isReading, and an optional inline video.
 * getItemType gives the adapter the layout this delegate fills, and handlerWayForItem fills it on
 * each bind. Both branches of each optional view set visibility, so a holder bound before to
 * another item keeps none of that item's state. When the video finishes while its view is visible,
 * full screen is cancelled and the item's presenter gets releaseVideoLatch.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.ScreenUtils;
import unnamed.TextViewStyler;

/**
 * description: 提示类型
 */
public class SSTypeDryTips implements ItemDelegate<SSTypeDryTipsEntity> {

    @Override
    public int getItemType(List list, int postion) {
        // The list and position are ignored, so every item handled by this delegate maps to this
        // one layout.
        return R.layout.ssound_view_test_pager_v1_title_dry_tips;
    }

    @Override
    public void handlerWayForItem(SSTypeDryTipsEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {
        // flag and title are joined with no separator; if flag is null, Java string concatenation
        // inserts the text "null".
        holder.setText(R.id.id_tv_tp_paper_content, Html.fromHtml(item.flag + item.title));
        Context context = holder.itemView.getContext();

        final String imageUrl = item.imageUrl;
        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.id_tv_tp_paper_pic_content);
        // With a picture the row gets a white background; without one the background is cleared,
        // so a white background from an earlier bind does not stay.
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
                    // imageUrl is final so this anonymous listener can capture it; tapping opens
                    // the preview with a list holding only this one picture.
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

        holder.setTextColor(R.id.id_tv_tp_paper_content, textColor);

        // Styling is applied after the text colour is set.
        TextViewStyler.apply((TextView) holder.getView(R.id.id_tv_tp_paper_content));

        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        String videoUrl = item.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            // The video is given as a single definition entry whose URL is the item's videoUrl.
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            videoView.setOnCompletionListener(() -> {
                // A completion reported while the video view is not visible is ignored, so neither
                // full screen nor the presenter is touched.
                if (!videoView.isVisible()) {
                    return;
                }
                MockVideoView.cancelFullScress();
                item.presenter.releaseVideoLatch();
            });

        }
    }
}
