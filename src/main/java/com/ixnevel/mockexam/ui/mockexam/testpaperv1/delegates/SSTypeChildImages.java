package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * description: 选择题题干的图片格：点图片看大图，非自动模式下有音频时可点播
 */
public class SSTypeChildImages implements ItemDelegate<SSTypeChildImageEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_child_image;
    }

    @Override
    public void handlerWayForItem(SSTypeChildImageEntity item, BaseRecyclerAdapter.ViewHolder holder, int postion) {
        SimpleDraweeView picView = (SimpleDraweeView) holder.getView(R.id.id_tp_child_pic);
        final String picUrl = item.picUrl;
        if (TextUtils.isEmpty(picUrl)) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(picView, picUrl);
            picView.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<>();
                list.add(picUrl);
                CoreRouter.getInstance().jumpToPreview(list);
            });
        }
        MockVoiceView voiceView = (MockVoiceView) holder.getView(R.id.mockVoiceView);
        if (item.isAuto || TextUtils.isEmpty(item.audioUrl)) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setOnClickListener(v -> {
                // 正在播放时不响应
                if (item.presenter.isPlaying()) {
                    return;
                }
                voiceView.startPlaying();
                item.presenter.doPlayAudioByUrlWithNoScroll(item.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        voiceView.stopPlaying();
                    }

                    @Override
                    public void audioPlayError() {
                        voiceView.stopPlaying();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                    }
                });
            });
        }
    }
}
