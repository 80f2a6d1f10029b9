package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.example.ui.R;

/**
 * 验证码输入框（支付宝密码框样式）：一排方格，每格一位数字，输满 4 位回调 InputCallback
 */
public class ZFBPasswordView extends EditText {

    private static final int CODE_LENGTH = 4;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallback mInputCallback;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(ContextCompat.getColor(context, R.color.ssound_color_c1c1c1));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.ssound_color_333333));
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && mInputCallback != null) {
                    mInputCallback.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallback(InputCallback inputCallback) {
        mInputCallback = inputCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = getWidth() / (float) CODE_LENGTH;
        float half = mBoxPaint.getStrokeWidth() / 2;
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            canvas.drawRect(i * boxWidth + half, half, (i + 1) * boxWidth - half, getHeight() - half, mBoxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, i * boxWidth + boxWidth / 2, baseline, mTextPaint);
            }
        }
    }

    public interface InputCallback {
        void onInputFinish(String code);
    }
}
