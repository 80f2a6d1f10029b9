package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.ui.R;

/**
 * 登录页的一行输入框（账号、密码），提示文字取布局里的 android:hint
 */
public class VerificationEditView extends FrameLayout {

    private final EditText mEditText;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditView);
        mEditText.setHint(array.getString(R.styleable.VerificationEditView_android_hint));
        array.recycle();
        addView(mEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public EditText getEditTextView() {
        return mEditText;
    }
}
