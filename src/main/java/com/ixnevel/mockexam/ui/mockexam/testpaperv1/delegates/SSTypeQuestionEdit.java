/*
 * Binds a fill-in answer row: a heading taken from the part of the title before "#", an EditText
 * that shows the item's answer and writes each edit back into it, and an optional muted inline
 * video. The SafeKeyboardHelper given to the constructor is bound to the EditText on each bind.
 * The current TextWatcher is kept on the EditText under TAG_KEY, so a later bind can remove it
 * before setting new text. Because of this, text typed into a view lands only in the item bound to
 * it last.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.SafeKeyboardHelper;
import unnamed.TextViewStyler;

/**
 * description: 编辑题目类型
 */
public class SSTypeQuestionEdit implements ItemDelegate<SSTypeQuestionEditEntity> {

    /**
     * Key for the EditText's TextWatcher tag. Android's setTag(int, Object) rejects keys whose top
     * byte is below 2; 1 << 26 is 0x04000000, top byte 4, so it is accepted.
     */
    public static final int TAG_KEY = 1 << 26;

    /**
     * Set once by the constructor and shared by all binds of this delegate.
     */
    private SafeKeyboardHelper safeKeyboard;

    public SSTypeQuestionEdit(SafeKeyboardHelper safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_question_edit_text;
    }

    @Override
    public void handlerWayForItem(final SSTypeQuestionEditEntity item, BaseRecyclerAdapter.ViewHolder holder, int postion) {
        //修改Title
        String title = item.title;
        // Only the text before the first "#" is shown, and only if the split gives at least two
        // parts. Example: "3.#abc" shows "3."; "abc" shows nothing; "abc#" also shows nothing,
        // because split drops trailing empty strings and leaves one part.
        String[] split = title.split("#");
        if (split.length < 2) {
            title = "";
        } else {
            title = split[0];
        }
        holder.setText(R.id.id_et_tp_answer_num, Html.fromHtml(title));

        EditText view = (EditText) holder.getView(R.id.id_et_tp_answer_text);
        safeKeyboard.bind(view);
        // 输入框样式
        TextViewStyler.apply(view);

        // The watcher from an earlier bind is removed before setText. Otherwise setText would fire
        // it and copy this item's answer into the item bound before.
        Object tag = view.getTag(TAG_KEY);
        if (tag instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) tag);
        }
        // The text is restored from item.answer, which starts as "" and is kept current by the
        // watcher below.
        view.setText(item.answer);
        // enable controls whether the answer can be edited.
        view.setEnabled(item.enable);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is stored on the item captured at this bind, so the answer survives
                // when the view is rebound.
                item.answer = s.toString();
            }
        };
        view.addTextChangedListener(textWatcher);
        // Stored under TAG_KEY so the next bind of this view can find and remove it.
        view.setTag(TAG_KEY, textWatcher);

        int textColor = ContextCompat.getColor(holder.getRootView().getContext(),
                item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        holder.setTextColor(R.id.id_et_tp_answer_num, textColor);
        TextViewStyler.apply((TextView) holder.getView(R.id.id_et_tp_answer_num));

        MockVideoView videoView = (MockVideoView) holder.getView(R.id.video_view);
        String videoUrl = item.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            DefinitionEntity entity = new DefinitionEntity();
            entity.clarity = " ";
            entity.clarityUrl = videoUrl;
            videoView.setUp(entity, 0, "", null);
            // The completion is acted on only while the video view is visible: full screen is
            // cancelled and the presenter's video latch is released.
            videoView.setOnCompletionListener(() -> {
                if (!videoView.isVisible()) {
                    return;
                }
                MockVideoView.cancelFullScress();
                item.presenter.releaseVideoLatch();
            });
            // Once the player is prepared, both channels of MediaManager's shared media player are
            // set to volume 0, so this video plays muted.
            videoView.setOnPreparedListener(() -> MediaManager.instance().mediaPlayer.setVolume(0f, 0f));
        }
    }
}
