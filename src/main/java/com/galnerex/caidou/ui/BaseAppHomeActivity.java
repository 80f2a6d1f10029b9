/*
 * Hosts the home screen's bottom tabs and the app-wide work done when it opens. On a fresh start,
 * onCreate builds the tabs through initUIDefault and initTableViewList, and sends a user with no
 * real name to SettingNameActivity before any other setup. After a restart, onRestoreInstanceState
 * rebuilds the tabs instead, using the tab index saved in onSaveInstanceState. Otherwise onCreate
 * requests storage permission before the update check, may show the once-a-day VIP dialog, reports
 * the push registration id until one is stored, and clears a local log file at most every seven
 * days. It listens on EventBusManager from onCreate to onDestroy and reacts to event codes by
 * opening pages or switching tabs, while flagInPause limits the token-expired dialog to times when
 * the activity is resumed.
 */
package com.galnerex.caidou.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.CdUploadLogUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.caidou.network.RetrofitServiceManager;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.RedDotHelper;
import com.galnerex.composition.XSCompositionCorrectFragment;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.StatusBarUtil;
import unnamed.ViewInjector;
import unnamed.TabItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 该类主要是存放 各个子类的初始化
 */

public abstract class BaseAppHomeActivity extends BaseActivity implements EventBusManager.SubscriberListener {
    /**
     * Also returned by getPageName and used as a log tag.
     */
    private static final String TAG = "AppHomeActivity";

    /**
     * Set to true by code outside this class after a redeem code succeeds; onResume shows the VIP
     * notice once and clears it.
     */
    public static boolean setRedeemCodeSuccessInStudentHomeActivity = false; //vip兑换码兑换成功

    protected TabView mTabView;
    /**
     * Index of the selected tab. It is saved under "position" and used as the tab view's default
     * position when the tabs are rebuilt.
     */
    protected int mVisiablePosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until the
     * first press.
     */
    protected long mClickTime = 0;
    /**
     * True outside the onResume to onPause span. It starts true so the token-expired dialog cannot
     * appear before the first onResume.
     */
    private boolean flagInPause = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        EventBusManager.getInstance().register(this);
        // Must be found before initUIDefault runs, since that method uses it without a null check.
        mTabView = (TabView) findViewById(R.id.tabView);
        Log.d("juese", " oncreate ........");
        // With saved state, the tabs are built later in onRestoreInstanceState, so only a fresh
        // start builds them here.
        if (savedInstanceState == null) {
            initUIDefault(savedInstanceState);
            // A user without a real name is sent to SettingNameActivity. The early return skips
            // the update check, VIP dialog, device upload, channel setup, log cleanup and URI
            // handling for this launch.
            if (TextUtils.isEmpty(UserInfoConfigs.getInstance().getTrueName())) {
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity", "AppHomeActivity");
                ActivityUtil.startActivity(this, SettingNameActivity.class, bundle);
                return;
            }
        }
        //检测升级
        PermissionHelp.with(this)
                .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .request(() -> UpdateAppManager.instance(this).checkNewVersion(this, BuildConfigs.getInstance().getAppId()));

        // Reports the user's VIP flag through UploadESLogUtil under the given key.
        UploadESLogUtil.uploadForVip("AppHomeActivity_user.vip", UserInfoConfigs.getInstance().getIsVip());
        // When isShowVipDialog returns true it also records today for this user, so the dialog is
        // offered at most once per user per day.
        XSDialogUtils.showVipDialog(this, isShowVipDialog(), true);

        //监听sign过期token
        BuildConfigs.getInstance().setTimeOutCallBack(() -> {
            // The dialog is shown only while the activity is resumed; an expiry reported while
            // paused shows nothing.
            if (!flagInPause) ActivityUtil.showTokenOutDialog(BaseAppHomeActivity.this);

        });

        //上传registration_id
        uploadDeviceId();

        //极光渠道统计
        JPushInterface.setChannel(getApplicationContext(), BuildConfigs.getInstance().getAppName());

        //判断7天执行清空k12log日志一次
        long delta = TimeUtil.differentDaysByMillisecond(SPUtils.getInstance(getApplication()).getLong("time_k12log_upload"), new Date().getTime());
        // delta counts the days between the stored clear time and now; for example, a clear eight
        // days ago gives 8, so the log is cleared. If the file is missing, the stored time is not
        // updated and the check repeats on the next launch.
        if (delta >= 7) {
            File file = new File(getApplication().getExternalFilesDir(null) + "/android_k12_log.txt");
            if (file.exists()) {
                CdUploadLogUtil.getInstance().clearTxt(file);
                // The time is saved only after a clear, which restarts the seven-day window.
                SPUtils.getInstance(getApplication()).putLong("time_k12log_upload", new Date().getTime());
            }
        }

        // Handles a data URI in the launching intent the same way as one that arrives later
        // through onNewIntent.
        initUriData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initUriData and later getIntent calls read the new one.
        setIntent(intent);
        initUriData();
    }

    private void initUriData() {
        Uri uri = getIntent().getData();
        // Acts only when a URI is present and a tab other than the first is selected; the null
        // check covers a tab view that was not found.
        if (uri != null && mVisiablePosition != 0) {
            //通过带数据的intent打开时，切回第一个tab
            mVisiablePosition = 0;
            if (mTabView != null) mTabView.setCurrentTab(0);
        }
    }

    /**
     * Default tab set, in the order homework, practice, mock exam, composition, Me. Each tab
     * except Me sits behind its BuildConfigs switch, and subclasses may override the whole list.
     * On restore, fragments found under their simple class name are reused.
     */
    protected List<TabItem> initTableViewList(Bundle savedInstanceState) {
        //初始化自己需要的tablist
        List<TabItem> tabItemList = new ArrayList<>();
        if (BuildConfigs.getInstance().isShowHomeWork()) {
            XSTaskFragment xsTaskFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName()) != null
                    ? ((XSTaskFragment) getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName()))
                    : XSTaskFragment.getInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_homework, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getHomeWorkText(), xsTaskFragment));
        }

        if (BuildConfigs.getInstance().isShowPractice()) {
            XSNPracticeFragment xsnPracticeFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName()) != null
                    ? ((XSNPracticeFragment) getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName()))
                    : XSNPracticeFragment.getInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_exercise, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getPracticeText(), xsnPracticeFragment));
        }


        if (BuildConfigs.getInstance().isShowMockExam()) {
            MockExamFragment xmNewExamFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName()) != null
                    ? ((MockExamFragment) getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName()))
                    : MockExamFragment.newInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_tab_exam, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getMockExamText(), xmNewExamFragment));
        }

        // Controlled by the isShowDubbing switch and labelled with getDubbingText, though the
        // fragment it shows is XSCompositionCorrectFragment.
        if (BuildConfigs.getInstance().isShowDubbing()) {
            XSCompositionCorrectFragment dubbingFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(XSCompositionCorrectFragment.class.getSimpleName()) != null
                    ? ((XSCompositionCorrectFragment) getSupportFragmentManager().findFragmentByTag(XSCompositionCorrectFragment.class.getSimpleName()))
                    : XSCompositionCorrectFragment.newInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_composition, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getDubbingText(), dubbingFragment));
        }

        // Me is always last, because setTabViewListener takes size minus one as its position.
        MeFragment myFragment = savedInstanceState != null &&
                getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()) != null
                ? ((MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()))
                : MeFragment.newInstance();
        tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_me, R.color.ssound_colorPrimary,
                R.color.ssound_color_c1c1c1, "我的", myFragment));
        return tabItemList;
    }


    /**
     * Layout set in onCreate; it must contain a TabView with id tabView, which is read right
     * afterwards.
     */
    protected int getContentView() {
        return R.layout.ssound_activity_student_home;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Builds the tab UI and sets app-wide BuildConfigs values. It is called from onCreate on a
     * fresh start and from onRestoreInstanceState after a restart, where mVisiablePosition has
     * already been restored.
     */
    public void initUIDefault(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(getWindow(), true);
        // If checkEnabled reports false for this activity, the static ViewInjector.isEnabled flag
        // is switched off for all callers.
        if (!ViewInjector.checkEnabled(this, true)) {
            ViewInjector.isEnabled = false;
        }
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        buildConfigs.setAppInfoUrl(AppConfigure.APP_INFO_URL);
        buildConfigs.setEnv(AppConfigure.ENV);
        //token过期时弹窗提示
        BuildConfigs.getInstance().setTimeOutCallBack(() -> {
            if (!flagInPause) ActivityUtil.showTokenOutDialog(BaseAppHomeActivity.this);
        });
        List<TabItem> tableViewList = initTableViewList(savedInstanceState);
        // The default position is set before the items so the tab view opens on the saved or
        // initial tab.
        mTabView.setTabViewDefaultPosition(mVisiablePosition);
        mTabView.setTabItems(tableViewList, getSupportFragmentManager());
        // The red dot state comes from the stored "red_dot" flag.
        boolean redDot = XSSpUtil.getSingleInstance().getBoolean("red_dot");
        mTabView.setRedDot(redDot);
        // The last index marks the Me tab; for example, five tabs give lastPosition 4.
        setTabViewListener(tableViewList.size() - 1, new RedDotHelper(mTabView));
    }

    protected void setTabViewListener(final int lastPosition, final RedDotHelper redDotHelper) {
        mTabView.setOnTabChildClickListener((position, name, tabImgView) -> {
            // Keeps the selection so it survives a save and restore.
            mVisiablePosition = position;
            mTabView.setTabViewDefaultPosition(position);
            Log.e("TAG", "initUI: " + DubbingFragment.start);
            //按是否为最后一个tab更新状态
            ViewInjector.checkEnabled(BaseAppHomeActivity.this, position != lastPosition);
            //点击最后一个（我的）tab时发送事件
            if (position == lastPosition) {
                // Posted on every tap of the last tab.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000102));
            }
            //运营开关打开时，点击第三个tab更新红点
            if (position == 2 && BuildConfigs.SWITCH_OPERATION) {
                // Position 2 is whichever tab is third after the switches are applied. With all
                // switches on that is mock exam; with only homework off it is composition.
                redDotHelper.autoDot(position, false);
            }

        });
    }

    /**
     * VIP一天只显示一次
     */
    private boolean isShowVipDialog() {
        // The stored value is a JSON object mapping user id to the date string on which the dialog
        // was last shown, for example {"u1":D}. If today equals D for the current user, the result
        // is false. Otherwise the result is true and the user's entry is set to today, while other
        // users' entries are kept.
        boolean isShow = true;
        String userId = UserInfoConfigs.getInstance().getId();
        String today = TimeUtil.getTodayData();
        try {
            String jsonStr = PreferencesManager.getInstance(this).readCurrentTimeForVIP();
            JSONObject jsonObject;
            // When nothing is stored yet, an empty object is used, so the dialog shows and the
            // first entry is written.
            if (TextUtils.isEmpty(jsonStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(jsonStr);
            }
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                String date = jsonObject.getString(id);
                // Only the current user's entry decides the result; the loop still logs every
                // entry.
                if (TextUtils.equals(userId, id)) {
                    isShow = !TextUtils.equals(today, date);
                }
                LogUtils.warn("userId: " + id + ", data: " + date);
            }
            // Writes only when the dialog will show, so the stored date is always the last day it
            // was shown.
            if (isShow) {
                jsonObject.put(userId, today);
                PreferencesManager.getInstance(this).writeCurrentTimeForVIP(jsonObject.toString());
            }

        } catch (JSONException e) {
            // If parsing or writing fails, isShow keeps its value at that point and nothing is
            // stored.
            e.printStackTrace();
        }
        return isShow;
    }


    /**
     * 上传设备操作
     */
    private void uploadDeviceId() {
        // The registration id is reported only while none is stored. It is stored only after the
        // server returns data true, and errors are ignored, so a failed or rejected report is sent
        // again on the next launch.
        PreferencesManager instance = PreferencesManager.getInstance(this);
        //判断注册id是否上传
        if (TextUtils.isEmpty(instance.readRegistrationId())) {
            String newRegistrationId = JPushInterface.getRegistrationID(this);
            Map<String, String> options = new HashMap<>();
            options.put("device_type", "0");
            options.put("registration_id", newRegistrationId);
            options.put("access-token", BuildConfigs.getInstance().getAccessToken());
            Api.instance().getUserService()
                    .report(options)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseEntity<Boolean> entity) {
                            if (entity.data) {
                                instance.writeRegistrationId(newRegistrationId);
                            }
                        }
                    });
        }
    }

    /**
     * Dispatches event codes posted on EventBusManager while this activity is registered.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // The cast expects event.data to be a String, which is turned into the exam detail
            // page URL.
            case 60000107: //打开考试详情h5
                Bundle bundle = new Bundle();
                bundle.putString("URL", H5PathUtils.h5ExamDetails((String) event.data));
                ActivityUtil.startActivity(this, BrowserActivity.class, bundle);
                break;
            case 60000108: //无数据时进入vip中心，否则打开下一站h5
                String stSubject = (String) event.data;
                // An empty or null subject routes to the VIP center. If routing finds no
                // destination, onLost runs the pay callback when one is set.
                if (TextUtils.isEmpty(stSubject)) {
                    CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback(){
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                            }
                        } });
                    // Returns right away, skipping the browser launch below.
                    return;
                }
                bundle = new Bundle();
                bundle.putString("URL", H5PathUtils.h5NextUrl(stSubject));
                ActivityUtil.startActivity(this, BrowserActivity.class, bundle);
                break;
            case 60000111:
                getUserInfo();
                break;
            case 60000115:
            // Both codes select the first tab and record it as visible.
            case 70000107:   //切回作业tab
                Log.e(TAG, "跳转到作业fragment");
                mVisiablePosition = 0;
                mTabView.setCurrentTab(0);
                break;
            case 60000116:
                // No dialog is shown while the upload or answer page is on top. The dialog also
                // needs event.data to be a String homework id.
                String className = ActivityManager.getInstance().getTopActivity().getLocalClassName();
                //顶部页面不是上传页或答题页时，才弹出删除作业提示框
                if (!className.contains("PendingeUploadActivity") && !className.contains("TestPaperV1Activity")) {
                    if (event.data != null && event.data instanceof String) {
                        String homeworkId = (String) event.data;
                        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialogForMock(BaseAppHomeActivity.this, homeworkId));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests user info with the current access token through RetrofitServiceManager, and is
     * triggered by event 60000111. Both callbacks here take no action.
     */
    public void getUserInfo() {
        Map<String, String> options = new HashMap<>();
        options.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<UserInfoSettingEntity>(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(options));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {

            @Override
            public void onSuccess(UserInfoSettingEntity entity) { }

            @Override
            public void onFailure(String code, String message, boolean canRetry) { }

        });
        manager.subscribe();
    }

    /**
     * No skin view and no state colour for this screen.
     */
    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    /**
     * 兑换码兑换成功后，弹出vip信息提示
     */
    @Override
    public void onResume() {
        super.onResume();
        flagInPause = false;
        // The flag is cleared before the dialog, so the notice appears once per successful redeem.
        if (setRedeemCodeSuccessInStudentHomeActivity) {
            setRedeemCodeSuccessInStudentHomeActivity = false;
            ActivityUtil.showVIPInfoDialog(this, "恭喜您兑换成功", "您已拥有" + AppConfigure.sAppName + "30天VIP会员权限", "VIP会员截止日期: " + UserInfoConfigs.getInstance().getVipEndtime());
        }
    }

    /**
     * Permissions this screen reports to the base activity as needed.
     */
    @Override
    public String[] getNeedPermissions() {
        AppLogger.debug("juese", " getneedPermisssion ....... ");
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selected tab index is kept under "position" for onRestoreInstanceState.
        outState.putInt("position", mVisiablePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored before initUIDefault, which uses it as the tab view's default position.
        mVisiablePosition = savedInstanceState.getInt("position");
        Log.d("juese", "mVisiablePosition   =   " + mVisiablePosition);
        // For restored instances the tabs are rebuilt here rather than in onCreate; fragments
        // still in the FragmentManager are reused.
        initUIDefault(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the activity closes only on a second press within two
        // seconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void exit() {
        // For example, a first press at time t shows the toast and stores t; a press at t+1500 ms
        // then finishes, while one at t+2500 ms shows the toast again. Because mClickTime starts
        // at 0, the first press always shows the toast.
        if ((System.currentTimeMillis() - mClickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the token-expired dialog from showing until the next onResume.
        flagInPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusManager.getInstance().unRegister(this);
    }
}
