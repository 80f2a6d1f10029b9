package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.ui.R;

/**
 * 一行输入框，右边可带一个按钮（写在布局里它的子 View，如获取验证码的 CountdownView、显示密码的图标），
 * 点右边按钮回调 onClickRight
 */
public class SEditTextLayout extends LinearLayout {

    private final EditText mEditText;
    private OnRightClickListener mRightClickListener;

    public SEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setBackground(null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SEditTextLayout);
        mEditText.setHint(array.getString(R.styleable.SEditTextLayout_android_hint));
        mEditText.setInputType(array.getInt(R.styleable.SEditTextLayout_android_inputType, InputType.TYPE_CLASS_TEXT));
        array.recycle();
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View rightView = getRightView();
        if (rightView != null) {
            rightView.setOnClickListener(v -> {
                if (mRightClickListener != null) {
                    mRightClickListener.onClickRight(v);
                }
            });
        }
    }

    public String getEditText() {
        return mEditText.getText().toString().trim();
    }

    /**
     * 输入框右边的按钮，布局里没写时为 null
     */
    public View getRightView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setEtInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setEtMaxLength(int maxLength) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setRightClickListener(OnRightClickListener listener) {
        mRightClickListener = listener;
    }

    /**
     * 明文与密文互换，输入类型不变
     */
    public void togglePasswordVisible() {
        if (mEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            mEditText.setTransformationMethod(null);
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEditText.setSelection(mEditText.length());
    }

    /**
     * 输入类型在密码与可见密码之间切换
     */
    public void toggleInputType() {
        if ((mEditText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mEditText.setSelection(mEditText.length());
    }

    public interface OnRightClickListener {
        void onClickRight(View view);
    }

    /**
     * 与 OnRightClickListener 同一回调的另一个名字
     */
    public interface RightClickListener extends OnRightClickListener {
    }
}
