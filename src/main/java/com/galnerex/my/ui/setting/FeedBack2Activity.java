package com.galnerex.my.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.utils.ContactUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppLogger;
import unnamed.OrangeConfigHelper;
import unnamed.StringResFormatter;

public class FeedBack2Activity extends BaseActivity {

    private EditText mContentView;
    private TextView mSendView;
    private TextView mTvFeedBack;
    private SToolBar mSToolBar;
    private UserInfoConfigs mUserInfoConfigs;
    private final int LIMIT_NUM = 200;
    private TextView limitTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back2);
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mSToolBar = (SToolBar) fIb(R.id.id_feed_back_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                FeedBack2Activity.this.finish();
            }
        });
        mContentView = (EditText) findViewById(R.id.content_edittext);
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIMIT_NUM)});
        mSendView = (TextView) findViewById(R.id.tv_send);
        limitTv = (TextView) findViewById(R.id.limitTv);
        limitTv.setText(String.valueOf(0) + "/" + LIMIT_NUM);

        mSendView.setOnClickListener(v -> {
            String content = mContentView.getText().toString().trim();
            if (content.length() >= 5) {
                requestAddFeedback(content);
            } else if (content.length() > LIMIT_NUM) {
                ToastUtils.showShort("内容不能多于" + LIMIT_NUM + "个字");
            } else {
                ToastUtils.showShort("内容不能少于5个字");
            }
        });

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                if (num > LIMIT_NUM) {
                    ToastUtils.showCenterToast("意见反馈最多" + LIMIT_NUM + "字");
                } else {
                    limitTv.setText(String.valueOf(num) + "/" + LIMIT_NUM);
                }
            }
        });

        feedbackFunction();
    }

    private void feedbackFunction() {
        try {
            String mContact = BuildConfigs.getInstance().getFeedBackText();
            if (!TextUtils.isEmpty(mContact)) {
                mTvFeedBack = (TextView) fIb(R.id.id_tv_feedback_click);
                mTvFeedBack.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("投诉建议，注销账号请联系：");
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(StringResFormatter.getColor(R.color
                            .ssound_colorAccent));
                    builder.append(mContact, blueSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SpannableString spannableString = new SpannableString(mContact);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(StringResFormatter.getColor(R.color
                            .ssound_colorAccent));
                    spannableString.setSpan(blueSpan, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                }
                mTvFeedBack.setText(builder);
                //设置点击事件
                mTvFeedBack.setOnClickListener(v -> {
                    ContactUtils.autoContact(mContact);
                });
            }
        } catch (Exception e) {
        }
    }

    //检查是否包含emoji表情
    private boolean containsEmoji(String source){
        Pattern compile = Pattern.compile("[^\u0000-\uFFFF]");
        Matcher matcher = compile.matcher(source);
        return matcher.find();
    }

    //如果包含，就过滤掉emoji表情
    private String filterEmoji(String source){
        if (!containsEmoji(source)) {
            return source;
        }

        int len = source.length();
        StringBuilder buf = null;
        String tmp = null;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (buf == null) {
                buf = new StringBuilder(source.length());
            }
            if (isEmojiCharacter(codePoint)) {
                i++;
            } else {
                tmp = String.valueOf(codePoint);
                buf.append(tmp);
            }
        }

        if (buf == null) {
            return "";
        } else if (buf.length() == len) {
            return source;
        } else {
            System.out.println("filter running buf.toString() = "+buf.toString());
            String ret = buf.toString();
            return ret;
        }
    }

    /**
     * 判断是否属于emoji表情
     */
    private boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    private void requestAddFeedback(String content) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        String debugLogEnable = OrangeConfigHelper.getConfig2("android_common", "feedback_enable_upload_log", "");
        if (!TextUtils.isEmpty(debugLogEnable) && Boolean.parseBoolean(debugLogEnable)) {
            AppLogger.uploadLog(this, filterEmoji(content));
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        RetrofitRequestManager<String> mRequestManager = new RetrofitRequestManager<>(this);
        mRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestAddFeedback(params));
        mRequestManager.setObserverCallback(new ObserverCallback<String>() {

            @Override
            public void onSuccess(String o) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("反馈发送成功");
                FeedBack2Activity.this.finish();
            }

            @Override
            public void onFailure(String message, String throwable, boolean b) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });

        mRequestManager.subscribe();
    }

    @Override
    public View initSkinView() {
        return mSendView;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "FeedBack2Activity";
    }
}
