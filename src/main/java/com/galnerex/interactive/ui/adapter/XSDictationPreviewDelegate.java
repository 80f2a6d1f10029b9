package com.galnerex.interactive.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSDictationPreviewPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 听写预览的一个词：序号、原音、写的答案；修改中（isInput）为输入框，点“确定”保存
 */
public class XSDictationPreviewDelegate implements ItemDelegate<XSDictationPreviewEntity> {

    private final XSDictationPreviewPresenter mPresenter;

    public XSDictationPreviewDelegate(XSDictationPreviewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_dictation_preview;
    }

    @Override
    public void handlerWayForItem(XSDictationPreviewEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_dictation_preview_index, String.valueOf(position + 1));
        holder.setText(R.id.id_dictation_preview_result, item.result);
        holder.setVisible(R.id.id_dictation_preview_result, !item.isInput);
        holder.getView(R.id.id_dictation_preview_play).setOnClickListener(v -> mPresenter.playSound(item.soundEngUrl));
        EditText inputEt = holder.getView(R.id.id_dictation_preview_input);
        // 输入框会被复用：先摘掉上次绑定的 watcher
        TextWatcher lastWatcher = (TextWatcher) inputEt.getTag();
        if (lastWatcher != null) {
            inputEt.removeTextChangedListener(lastWatcher);
        }
        inputEt.setText(item.inputStr);
        inputEt.setVisibility(item.isInput ? View.VISIBLE : View.GONE);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.setInputData(holder.getAdapterPosition(), s.toString().trim());
            }
        };
        inputEt.addTextChangedListener(watcher);
        inputEt.setTag(watcher);
        Button editBt = holder.getView(R.id.id_dictation_preview_edit);
        editBt.setText(item.isInput ? R.string.ssound_txt_ok : R.string.ssound_txt_edit);
        editBt.setOnClickListener(v -> {
            if (item.isInput) {
                mPresenter.setAnswer(holder.getAdapterPosition(), inputEt.getText().toString().trim());
            } else {
                mPresenter.showEdit(holder.getAdapterPosition());
            }
        });
    }
}
