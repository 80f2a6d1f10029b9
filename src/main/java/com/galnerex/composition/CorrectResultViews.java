package com.galnerex.composition;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

/**
 * 批改预览页与成绩详情页共用的显示：逐词拼出的作文（错误处着色、可点）和纠错卡片
 */
class CorrectResultViews {

    interface OnErrorListener {
        /** 点了作文中的错误或它的卡片 */
        void onErrorClick(CorrectResultEntity entity, int index);

        /** 卡片上的接受/拒绝 */
        void onOperation(boolean isCorrect, int index);
    }

    /**
     * 错误着红色，已接受绿色，已拒绝灰色；选中的一处加底色
     */
    static void showEssay(TextView textView, final List<CorrectResultEntity> list, final OnErrorListener listener) {
        Context context = textView.getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            final CorrectResultEntity entity = list.get(i);
            if (TextUtils.isEmpty(entity.content)) {
                continue;
            }
            int start = builder.length();
            builder.append(entity.content);
            if (entity.isError) {
                final int color = ContextCompat.getColor(context, colorOf(entity.viewType));
                final int index = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onErrorClick(entity, index);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isSelected(entity.viewType)) {
                    builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.ssound_color_fff0f0)),
                            start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            builder.append(" ");
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 每处错误一张卡片：原文、建议、说明、处理状态和接受/拒绝按钮
     */
    static void showCards(LinearLayout container, final List<CorrectResultEntity> list,
                          List<CorrectResultEntity> cards, final OnErrorListener listener) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final CorrectResultEntity card : cards) {
            View view = inflater.inflate(R.layout.ssound_item_composition_error_card, container, false);
            view.setTag(card);
            view.setOnClickListener(v -> listener.onErrorClick(card, list.indexOf(card)));
            view.findViewById(R.id.id_error_card_accept).setOnClickListener(v -> listener.onOperation(true, list.indexOf(card)));
            view.findViewById(R.id.id_error_card_refuse).setOnClickListener(v -> listener.onOperation(false, list.indexOf(card)));
            container.addView(view);
        }
        updateCards(container);
    }

    static void updateCards(LinearLayout container) {
        Context context = container.getContext();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            CorrectResultEntity card = (CorrectResultEntity) view.getTag();
            ((TextView) view.findViewById(R.id.id_error_card_error)).setText(context.getString(R.string.ssound_txt_composition_error, card.error));
            ((TextView) view.findViewById(R.id.id_error_card_suggest)).setText(context.getString(R.string.ssound_txt_composition_suggest, card.correct));
            ((TextView) view.findViewById(R.id.id_error_card_desc)).setText(card.errorDesc);
            TextView stateTv = view.findViewById(R.id.id_error_card_state);
            switch (card.viewType) {
                case CORRECT_SELECT:
                case CORRECT_NO_SELECT:
                    stateTv.setText(R.string.ssound_txt_composition_accepted);
                    break;
                case REFUSE_SELECT:
                case REFUSE_NO_SELECT:
                    stateTv.setText(R.string.ssound_txt_composition_refused);
                    break;
                default:
                    stateTv.setText("");
                    break;
            }
            view.setBackgroundColor(ContextCompat.getColor(context,
                    isSelected(card.viewType) ? R.color.ssound_color_fff0f0 : R.color.ssound_white));
        }
    }

    /**
     * 卡片在滚动区域中的纵向位置
     */
    static int cardTop(LinearLayout container, CorrectResultEntity entity) {
        View card = container.findViewWithTag(entity);
        return card == null ? 0 : container.getTop() + card.getTop();
    }

    private static boolean isSelected(CorrectResultEntity.TYPE type) {
        return type == CorrectResultEntity.TYPE.CORRECT_SELECT || type == CorrectResultEntity.TYPE.ERROR_SELECT
                || type == CorrectResultEntity.TYPE.REFUSE_SELECT;
    }

    private static int colorOf(CorrectResultEntity.TYPE type) {
        switch (type) {
            case CORRECT_SELECT:
            case CORRECT_NO_SELECT:
                return R.color.ssound_color_009500;
            case REFUSE_SELECT:
            case REFUSE_NO_SELECT:
                return R.color.ssound_color_777777;
            default:
                return R.color.ssound_color_fe4c4c;
        }
    }
}
