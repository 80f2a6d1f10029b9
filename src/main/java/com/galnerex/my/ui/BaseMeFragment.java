/*
 * Builds the "me" screen from the cached profile in UserInfoConfigs and keeps that cache and the
 * screen in sync. setupViews binds the views and calls isInitModule. When offline, isInitModule
 * shows a no-network panel. When online, it waits for AppConfigHelper to confirm user info, then
 * wires listeners, fills the views from the cache and updates the VIP marker. Event-bus messages
 * trigger redraws, avatar swaps, eye-care overlay changes, or a server fetch whose result is
 * written back into UserInfoConfigs. The eye-care switch needs overlay permission on API 23+.
 */
package com.galnerex.my.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.utils.EyeCareUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.BuildFlavor;
import unnamed.DensityUtils;
import unnamed.RouteRegistry;

/**
 * 功能:我的
 */

public class BaseMeFragment extends BaseFragment {

    /**
     * Used as the log tag in onResume.
     */
    public static final String TAG = "MyFragment";
    /**
     * isInitModule sets it to state 1 before the user-info check. Its error click sets state 2 and
     * retries.
     */
    protected AbnormalStateView mAbnormalStateView;

    /**
     * 用户头像
     */
    private SimpleDraweeView mPhotoView;
    /**
     * vip标签
     */
    private ImageView mVipPointView;
    /**
     * 用户名字
     */
    private TextView mStudentNameView;

    /**
     * vip到期日期
     */
    private TextView mVipInfo;

    /**
     * 拿Vip
     */
    private MyInfoItemView mItemVipView;
    /**
     * 我的班级
     */
    protected MyInfoItemView mItemClassView;
    /**
     * 我的订单
     */
    private MyInfoItemView mItemMyOrderView;
    /**
     * 我的错题本
     */
    private MyInfoItemView mItemWroonBookView;
    /**
     * 意见反馈
     */
    private MyInfoItemView mItemFeedbackView;
    /**
     * 给个好评
     */
    private MyInfoItemView mItemScoreView;
    /**
     * 常见问题
     */
    private MyInfoItemView mItemQuestionView;
    /**
     * 护眼模式
     */
    private MyInfoItemView mItemSaveEyes;


    /**
     * Shown only when showDebug is true and the build flavor is not DEFAULT. A click opens the
     * debug route.
     */
    private MyInfoItemView mItemDebug;

    /**
     * Its right button opens settings. That button is hidden while offline.
     */
    protected SToolBar mSToolBar;

    /**
     * 无网络显示页面
     */
    protected RelativeLayout mNoNetworkView;

    /**
     * 刷新
     */
    private TextView mTextFreshView;

    /**
     * 个人信息
     */
    private UserInfoConfigs mUserInfoConfigs;
    private static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 1;

    /**
     * Starts false and is protected, so a subclass can set it. The debug item also needs a
     * non-DEFAULT flavor.
     */
    protected boolean showDebug = false;

    @Override
    public int getFragmentLayoutId() {
        // Layout that must contain every id looked up in setupViews.
        return R.layout.ssound_fragment_me;
    }

    @Override
    public void setupViews() {
        // All lookups must finish before isInitModule runs, because both of its branches and its
        // callback use these fields.
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mPhotoView = (SimpleDraweeView) findViewById(R.id.student_big_photo);
        mVipPointView = (ImageView) findViewById(R.id.vip_point);
        mStudentNameView = (TextView) findViewById(R.id.student_name);
        mVipInfo = (TextView) findViewById(R.id.vip_info);
        mItemVipView = (MyInfoItemView) findViewById(R.id.item_vip);
        mItemClassView = (MyInfoItemView) findViewById(R.id.item_class);
        mItemMyOrderView = (MyInfoItemView) findViewById(R.id.item_my_order);
        mItemWroonBookView = (MyInfoItemView) findViewById(R.id.item_wrong_book);
        mItemFeedbackView = (MyInfoItemView) findViewById(R.id.item_feedback);
        mItemScoreView = (MyInfoItemView) findViewById(R.id.item_score);
        mItemQuestionView = (MyInfoItemView) findViewById(R.id.item_question);
        mItemSaveEyes = (MyInfoItemView) findViewById(R.id.item_save_eyes);
        mItemDebug = (MyInfoItemView) findViewById(R.id.item_debug);
        mSToolBar = (SToolBar) findViewById(R.id.id_me_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The refresh button re-runs the same network and user-info check as the first load.
        mTextFreshView.setOnClickListener(v -> isInitModule());
        // Must be assigned before isInitModule, since initview and getUserInfo read it inside the
        // completion callback.
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        isInitModule();
    }


    /**
     * 判断是否需要初始化module
     */
    protected void isInitModule() {
        // A quick connectivity check decides between the normal screen and the no-network panel. A
        // network that drops later is not handled here.
        boolean netAvailable = XSNetUtils.isNetAvailableFast();
        if (netAvailable) {
            mNoNetworkView.setVisibility(View.GONE);
            mAbnormalStateView.setVisibility(View.VISIBLE);
            mSToolBar.setRightVisibility(View.VISIBLE);
            mAbnormalStateView.setState(1);
            // Listeners, view contents and the VIP marker wait until user info is known to exist.
            // The completion code is ignored, so they run on any result.
            AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                @Override
                public void onComplete(int code) {
                    setListener();
                    initview();
                    getUserInfo();
                }
            });
        } else {
            // While offline the settings button is hidden, so the user must tap refresh first.
            mNoNetworkView.setVisibility(View.VISIBLE);
            mAbnormalStateView.setVisibility(View.INVISIBLE);
            mSToolBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    protected void initview() {

        // The user-info callback can arrive after the fragment has detached, when mActivity is
        // null. In that case nothing is drawn.
        if (mActivity == null) {
            return;
        }

        setSimpleDraweeView();

        // A null or empty avatar falls back to a default background drawable. That fallback is
        // applied only on API 16+, where View.setBackground exists.
        String photoUrl = mUserInfoConfigs.getAvatar();
        if (photoUrl == null || TextUtils.isEmpty(photoUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPhotoView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ssound_ic_skin_station_head));
            }
        } else {
            Uri uri = Uri.parse(photoUrl);
            mPhotoView.setImageURI(uri);
        }

        String nickName = mUserInfoConfigs.getTrueName();
        mStudentNameView.setText(nickName);

        // On XiaoMi devices the VIP item is shown only for the DaYu build and no VIP date is
        // computed. Other devices show either the VIP item (payable) or a plain VIP text (not
        // payable), never both.
        if (BuildConfigs.getInstance().isXiaoMiDevice()) {
            boolean isDaYu = BuildConfigs.getInstance().isDaYu();
            if (isDaYu) {
                mItemVipView.setVisibility(View.VISIBLE);
            } else {
                mItemVipView.setVisibility(View.GONE);
            }
        } else {
            mVipInfo.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.GONE : View.VISIBLE);
            mItemVipView.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.VISIBLE : View.GONE);

            // Tip rule: if the paid VIP end is still in the future, show it. Otherwise show the
            // tryout end if that has not passed, else show expired. Example with millis: now 1000,
            // paid end 500, tryout end 1500 gives the tryout date. With tryout end 900 it gives
            // expired. An empty tryout date is replaced with today's date first.
            if (!BuildConfigs.getInstance().isPayAble()) {
                String tryoutTime = UserInfoConfigs.getInstance().getTryoutVipEndtime();
                String realTime = UserInfoConfigs.getInstance().getVipEndtime();
                String tipStr;
                if (TextUtils.isEmpty(tryoutTime)) {
                    tryoutTime = TimeUtil.getTodayData();
                }
                long realTimeStamp = TimeUtil.getMillis(realTime);
                long tryoutTimeData = TimeUtil.getMillis(tryoutTime);
                long nowTimes = TimeUtil.getNow();
                if (realTimeStamp < nowTimes) {
                    if (tryoutTimeData >= nowTimes) {
                        tipStr = String.format("VIP截止日期：%s", tryoutTime);
                    } else {
                        tipStr = "VIP已过期";
                    }
                } else {
                    tipStr = String.format("VIP截止日期：%s", realTime);
                }
                mVipInfo.setText(tipStr);
            } else {
                // Same tip rule as the branch above. Here the result becomes the VIP item's
                // subtitle instead of the separate text view.
                String tryoutTime = UserInfoConfigs.getInstance().getTryoutVipEndtime();
                String realTime = UserInfoConfigs.getInstance().getVipEndtime();
                String tipStr;
                if (TextUtils.isEmpty(tryoutTime)) {
                    tryoutTime = TimeUtil.getTodayData();
                }
                long realTimeStamp = TimeUtil.getMillis(realTime);
                long tryoutTimeData = TimeUtil.getMillis(tryoutTime);
                long nowTimes = TimeUtil.getNow();
                if (realTimeStamp < nowTimes) {
                    if (tryoutTimeData >= nowTimes) {
                        tipStr = String.format("VIP截止日期：%s", tryoutTime);
                    } else {
                        tipStr = "VIP已过期";
                    }
                } else {
                    tipStr = String.format("VIP截止日期：%s", realTime);
                }
                mItemVipView.setSubTitleView(tipStr);
            }
        }
        // Fixed item visibility: order and score items are hidden, feedback is shown, and the
        // eye-care item is hidden on XiaoMi devices.
        initItemClassView();
        mItemMyOrderView.setVisibility(View.GONE);
        mItemFeedbackView.setVisibility(View.VISIBLE);
        mItemScoreView.setVisibility(View.GONE);
        mItemSaveEyes.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() ? View.GONE : View.VISIBLE);

        // The eye-care item shows a switch instead of an arrow. Its title icon opens the
        // explanation dialog set in setListener.
        mItemSaveEyes.showSwitchView();
        mItemSaveEyes.setTitleIcon(R.drawable.ssound_ic_save_eye_help);

        // When the debug item is not shown it becomes INVISIBLE, which keeps its layout space,
        // unlike GONE. The eye-care divider is then turned off.
        if (showDebug && BuildFlavor.current() != BuildFlavor.DEFAULT) {
            mItemDebug.setVisibility(View.VISIBLE);
        } else {
            mItemSaveEyes.setIsShowDividerLine(false);
            mItemDebug.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置班级状态
     */
    protected void initItemClassView() {
        // A null or empty class id, or "0", shows the add-class prompt. Any other id shows the
        // class name.
        mItemClassView.setVisibility(BuildConfigs.getInstance().isIsShowMyClass() ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(mUserInfoConfigs.getClassId()) || "0".equals(mUserInfoConfigs.getClassId())) {
            mItemClassView.setSubTitleView("添加班级");
        } else {
            mItemClassView.setSubTitleView(mUserInfoConfigs.getClassName());
        }
    }

    /**
     * 设置listview监听器
     */
    protected void setListener() {

        // A click on the error view sets state 2, then runs the whole network and user-info check
        // again.
        mAbnormalStateView.setErrorOnClickListener(v -> {
            mAbnormalStateView.setState(2);
            //重新请求
            isInitModule();
        });
        // 点击进入vip
        mItemVipView.setOnClickListener(v -> {
            // Tries the VIP center route. If the router cannot find it, onLost falls back to the
            // pay callback registered in BuildConfigs, or shows a toast when none is set.
            CoreRouter.getInstance().payActivityVipCenter(getActivity(), new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        });
        //我的班级
        mItemClassView.setOnClickListener(v -> {
            CoreRouter.getInstance().myActivityMyClass();
        });
        //意见反馈
        mItemFeedbackView.setOnClickListener(v -> {
            CoreRouter.getInstance().myActivityFeedBack();
        });
        //我的订单
        mItemMyOrderView.setOnClickListener(v -> {
        });
        //我的错题本
        mItemWroonBookView.setOnClickListener(v -> {
            CoreRouter.getInstance().mockExamActivityWroogBook(true);
        });
        //给个好评
        mItemScoreView.setOnClickListener(v -> {
            // Any failure to open the market URI for this package, such as no app handling it, is
            // caught and shown as a toast.
            try {
                Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("手机未装应用市场");
            }
        });
        //常见问题
        mItemQuestionView.setOnClickListener(v -> {
            CoreRouter.getInstance().myActivityCommonProblem();
        });
        // Tapping the eye-care title opens its explanation dialog, separately from the switch.
        mItemSaveEyes.setTitleClickListener(v ->
                XSDialogUtils.showEyeCareDialog(mActivity)
        );
        // 护眼模式
        mItemSaveEyes.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on without overlay permission sets it back to off. That
                // re-enters this listener with isChecked false, so dismiss is called. Meanwhile
                // permission() has already opened the settings screen.
                LogUtils.warn("isChecked: " + isChecked);
                if (isChecked && !permission()) {
                    mItemSaveEyes.getSwitchView().setChecked(false);
                    return;
                }
                if (isChecked) {
                    // The dialog is created before show on every switch-on. Switching off only
                    // dismisses it.
                    EyeCareUtil.getInstance(mActivity).createDialog();
                    EyeCareUtil.getInstance(mActivity).show();
                } else {
                    EyeCareUtil.getInstance(mActivity).dismiss();
                }
            }
        });

        // Toolbar wiring is a separate protected step, so a subclass can replace the right-button
        // action.
        setStoolBarListener();

        // The listener is attached even while the item is invisible. It can only fire when the
        // item is visible.
        mItemDebug.setOnClickListener(v -> nav2DebugItem());
    }

    protected void setStoolBarListener(){

        // The right toolbar button routes to the settings screen.
        mSToolBar.setRightClickListener(v -> {
            CoreRouter.getInstance().myActivitySetting();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume .... ");
    }


    /**
     * 跳转调试页面
     */
    private void nav2DebugItem() {
        // Builds the debug URI with flutter=1 and animated=0 query parameters. It passes the URI
        // as the "url" bundle entry, with no callback.
        Uri uri = Uri.parse("galnerex://debug");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("flutter", "1");
        builder.appendQueryParameter("animated", "0");
        Uri buildUri = builder.build();

        Bundle bundle = new Bundle();
        bundle.putString("url", buildUri.toString());
        RouteRegistry.open(getActivity(), bundle, null);
    }

    /**
     * 设置图片空间
     */
    private void setSimpleDraweeView() {
        // Only adjusts rounding params the hierarchy already has. With none set, the avatar stays
        // unrounded and has no border.
        RoundingParams rounding = mPhotoView.getHierarchy().getRoundingParams();
        if (rounding != null) {
            int color = ContextCompat.getColor(mActivity, R.color.ssound_colorPrimaryDark);
            int dp = DensityUtils.dpToPx(mActivity, 2.0F);
            rounding.setBorder(color, dp);
            rounding.setRoundAsCircle(true);
            mPhotoView.getHierarchy().setRoundingParams(rounding);
        }
    }

    /**
     * 创建悬浮框
     */
    public boolean permission() {
        // Below API 23 overlay permission is granted at install, so this returns true. On 23+
        // without permission it opens the overlay settings screen and returns false, and the user
        // must switch again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限

            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
                ToastUtils.showCenterToast("请先开启权限");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the VIP display is refreshed from the cache and
        // onResume is called directly. Hiding does nothing here.
        if (!hidden) {
            getUserInfo();
            onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the eye-care overlay through the same EyeCareUtil accessor used elsewhere,
        // keyed by mActivity.
        EyeCareUtil.getInstance(mActivity).destory();

    }

    private boolean isBack;

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Re-shows the eye-care overlay only when isBack is true and the switch is on, then
            // clears isBack.
            case 10000100:
                if (isBack) {
                    if (mItemSaveEyes.getSwitchView().isChecked()) {
                        EyeCareUtil.getInstance(mActivity).show();
                    }
                    isBack = false;
                }
                break;
            case 10000101:
                // Pauses the eye-care overlay on every such event, whatever the switch state.
                EyeCareUtil.getInstance(mActivity).pause();
                break;
            case 30000105://头像
                // The event data must be a String that parses as an image URI. Any other type
                // throws ClassCastException here.
                Uri uri = Uri.parse((String) event.data);
                mPhotoView.setImageURI(uri);
                break;
            // These three events redraw the whole screen from the current cache, without a network
            // call.
            case 20000100:
            case 30000101:
            case 30000104:
                initview();
                break;
            // Triggers a server fetch. Its result updates the cache but does not redraw here.
            case 30000102:// 获取用户信息
                loadUserInfo();
                break;
            case 50000100:
                getUserInfo();
                break;
        }
    }

    /**
     * 直接从信息配置类里去读取是否是Vip，用于数据展示
     */
    protected void getUserInfo() {
        // Skips the update when the activity is gone or finishing, so no view is touched after
        // teardown.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mVipPointView != null) {
            // The marker is driven by getIsVip() == 1, while the subtitle below uses isVip(). The
            // subtitle is only set for VIP users and is never reset here.
            mVipPointView.setVisibility(mUserInfoConfigs.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        }
        UserInfoConfigs instance = UserInfoConfigs.getInstance();
        if (instance.isVip()) {
            mItemVipView.setSubTitleViewColor(mActivity.getResources().getColor(R.color.ssound_time_end));
            mItemVipView.setSubTitleView(mActivity.getString(R.string.ssound_txt_vip_limit,instance.getVipEndtime()));
        }
    }

    /**
     * 从服务端请求用户信息
     */
    public void loadUserInfo() {
        // Does nothing for users the cache already marks as VIP, so only non-VIP users trigger a
        // request. It uses the core library's Api, not RetrofitServiceManager.
        if (getActivity() == null) return;
        UserInfoConfigs instance = UserInfoConfigs.getInstance();
        if (instance.isVip()) return;
        Map<String, String> query = new HashMap<>();
        query.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The request runs on the io scheduler and the result is delivered on the main thread. A
        // null entity is dropped before saving.
        Api.instance()
                .getUserService()
                .getUserInfo(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                        if (entity == null) return;
                        saveUserInfo(entity);
                    }
                });
    }

    /**
     * 保存用户信息至本地
     *
     * @param entity entity
     */
    private void saveUserInfo(BaseEntity<UserInfoSettingEntity> entity) {
        // A response without data leaves the cache untouched. Otherwise most fields are
        // overwritten, even with null.
        UserInfoSettingEntity data = entity.data;
        if (data == null) return;
        UserInfoConfigs userInfo = UserInfoConfigs.getInstance();
        String id = data.id;
        // setId is skipped for an empty id, but setUserId below always receives the same value,
        // even when it is empty.
        if (!TextUtils.isEmpty(id)) {
            userInfo.setId(id);
        }
        userInfo.setUserId(data.id);
        userInfo.setMobile(data.mobile);
        userInfo.setUserName(data.username);
        userInfo.setTrueName(data.truename);
        userInfo.setSex(data.sex);
        userInfo.setAvatar(data.avatar);
        userInfo.setRole(data.role);

        //当前用户是vip时通知刷新vip信息
        int isVip = data.isVip;
        // A VIP response posts the event that makes getUserInfo refresh the VIP marker and
        // subtitle.
        if (isVip == 1) EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        userInfo.setIsVip(isVip);

        // Reports the server's isVip value under a fixed log key.
        UploadESLogUtil.uploadForVip("MeFragment_saveUserInfo_data.isVip",data.isVip);


        userInfo.setVipEndtime(data.vipEndtime);
        userInfo.setTryoutVipEndtime(data.tryoutVipEndtime);//试用VIP到期时间
        userInfo.setVipDays(data.vipDays);
        String studentId = data.studentId;
        // Like id, an empty studentId keeps the cached one. The fields after this one are always
        // overwritten.
        if (!TextUtils.isEmpty(studentId)) {
            userInfo.setStudentId(studentId);
        }
        userInfo.setStudentState(data.studentState);
        userInfo.setSchoolId(data.schoolId);
        userInfo.setSchoolName(data.schoolName);
        userInfo.setClassId(data.classId);
        userInfo.setClassName(data.className);
        userInfo.setGradeId(data.gradeId);
        userInfo.setGradeName(data.gradeName);
        userInfo.setVersionId(data.versionId);
        userInfo.setPeriod(data.period);
        userInfo.setPeriodName(data.periodName);
    }
}
