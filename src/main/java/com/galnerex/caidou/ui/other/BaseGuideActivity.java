/*
 * Shows the first-run guide pager together with a protocol consent dialog. Subclasses supply the
 * guide pages through getGuideList. onCreate places those pages in a ViewPager via the inner
 * ViewPageAdapter, links the circle indicator, wires a skip button that routes to login, and
 * finally shows ProtocolDialog. Accepting the dialog stores the "FirstRun" flag, which the welcome
 * screen reads to decide whether the guide is needed, and initialises ControllerManager and JPush.
 * Declining closes every activity registered with ActivityManager, where this activity adds itself
 * on creation and removes itself on destruction.
 */
package com.galnerex.caidou.ui.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.widget.indicator.CirclePageIndicator;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.ActivityCore;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.base.ControllerManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;

import unnamed.StringResFormatter;

/**
 * Description:引导导航页
 */
public abstract class BaseGuideActivity extends AppCompatActivity {

    private ViewPager mViewPagerView;
    private CirclePageIndicator mPageIndicator;
    private ArrayList<View> mGuideList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation workaround runs before super.onCreate and only on API level 26 for
        // translucent or floating windows.
        if (Build.VERSION.SDK_INT == 26 && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_guide);
        // Registering here is what lets the dialog's cancel button close this screen through
        // exitAllActivity; onDestroy undoes the registration.
        ActivityManager.getInstance().addActivity(this);
        mViewPagerView = (ViewPager) findViewById(R.id.vpager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.id_guide_indicator);
        findViewById(R.id.id_guide_jump_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去登录页
                CoreRouter.getInstance().loginActivityLogin();
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
        // The field and the adapter hold the same list, so every page view stays alive while it is
        // off screen.
        mGuideList = getGuideList();
        mViewPagerView.setAdapter(new ViewPageAdapter(mGuideList));
        mViewPagerView.setCurrentItem(0);
        mPageIndicator.setViewPager(mViewPagerView);

        setListener();

        // The dialog is shown on every run of onCreate, including recreation after a configuration
        // change.
        new ProtocolDialog(this).show();
    }

    /**
     * Hook for subclasses; the base version attaches a page listener whose callbacks do nothing.
     */
    protected void setListener() {
        mViewPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int page) {
            }
        });
    }

    /**
     * Pages through the same View instances held in the list; each view doubles as its own page
     * key, so isViewFromObject can compare by identity.
     */
    class ViewPageAdapter extends PagerAdapter {

        ArrayList<View> mList;

        ViewPageAdapter(ArrayList<View> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages instead of failing.
            if (mList != null && mList.size() != 0) {
                return mList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup group, int pos) {
            // The view is attached to the pager and returned as its own key; a View can have only
            // one parent, so each list entry should appear once.
            group.addView(mList.get(pos));
            return mList.get(pos);

        }

        @Override
        public void destroyItem(ViewGroup group, int pos, Object object) {
            // Only detaches the view; it stays in the list, so the same instance is re-added when
            // the page comes back.
            group.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    protected abstract ArrayList<View> getGuideList();

    public String getSpmCntB() {
        return "unknow";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    public abstract String getPageName();

    /**
     * 显示协议弹框
     */
    class ProtocolDialog extends ProgressDialog {

        private Context mContext;
        private TextView mOkTv;
        private TextView mCancelTv;
        private TextView mDescTv;

        /**
         * Uses the app's progress_dialog style; the context is kept so the clickable spans can
         * start the agreement pages.
         */
        public ProtocolDialog(Context context) {
            super(context, R.style.progress_dialog);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ssound_dialog_protoocol);
            Window window = getWindow();
            // Without a window the method returns before the layout parameters, text and button
            // listeners are set up.
            if (window == null) {
                return;
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width, with the height sized to the content.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            setCancelable(false);// 按  back 键不消失
            mOkTv = (TextView) findViewById(R.id.id_dialog_input_ok);
            mCancelTv = (TextView) findViewById(R.id.id_dialog_input_cancel);
            mDescTv = (TextView) findViewById(R.id.descTv);


            String str = "欢迎使用「%s」。我们非常重视您的用户权益与个人信息的保护。\n" +
                    "在您使用「%s」服务前，请认真阅读《用户协议》和《隐私协议》全部条款。" +
                    "我们将通过上述协议向您说明我们如何为您提供服务并保障您的用户权益。\n\n" +
                    "您点击“同意并继续”视为您已同意上述协议的全部内容。";
            //配置名称
            str = String.format(str, "凤凰英语", "凤凰英语");
            // Both bracketed titles are part of the fixed text, so neither indexOf returns -1.
            // Each title is six characters long, the two brackets plus four inside, which gives
            // the +6 end offsets below.
            int indexUser = str.indexOf("《用户协议》");
            int indexPrivacy = str.indexOf("《隐私协议》");
            SpannableString sp = new SpannableString(str);
            //设置点击事件
            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String agreementUrl = BuildConfigs.getInstance().getAgreementUrl();
                    WebViewActivity.startActivity(mContext, agreementUrl, "用户协议");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Links are drawn in the accent colour without the default underline.
                    ds.setColor(StringResFormatter.getColor(R.color.ssound_colorAccent));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String privacyUrl = BuildConfigs.getInstance().getPrivacyUrl();
                    WebViewActivity.startActivity(mContext, privacyUrl, "隐私协议");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(StringResFormatter.getColor(R.color.ssound_colorAccent));
                    ds.setUnderlineText(false);
                }
            };
            // Each span covers [index, index + 6), the whole bracketed title with both brackets.
            sp.setSpan(userSpan, indexUser, (indexUser + 6), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(privacySpan, indexPrivacy, (indexPrivacy + 6), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mDescTv.setText(sp);

            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            mDescTv.setMovementMethod(LinkMovementMethod.getInstance());

            mOkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // BaseWelcomeActivity.isFirstRun later reads this true value, so the next
                    // launch skips the guide. Accepting does not navigate anywhere; the user stays
                    // on the guide pages until the skip button is used.
                    SPUtils.getInstance(mContext).putBoolean("FirstRun", true);
                    ControllerManager.init(BaseGuideActivity.this.getApplication());

                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(BaseGuideActivity.this.getApplication());
                    // The registration ID is read right after init and logged for inspection.
                    Log.i("CDLog", "极光在初始化" + JPushInterface.getRegistrationID(BaseGuideActivity.this.getApplication()));

                }
            });
            mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Declining closes every activity registered with ActivityManager, this one
                    // included.
                    ActivityManager.getInstance().exitAllActivity();
                }
            });
        }

    }

}
