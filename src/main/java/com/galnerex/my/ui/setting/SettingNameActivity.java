package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 设置真实姓名：从首页打开（还没有真实姓名）时必须填好才能离开；从设置页打开时是修改姓名。
 * 保存走 GET /student/info/setname，成功后存入 UserInfoConfigs 并通知设置页（30000103）和“我的”（30000104）刷新。
 */
public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private SToolBar mSToolBar;
    private EditText mNameView;
    private View mSaveView;

    private RequestUtil mRequestUtil;
    private String mTrueName;
    /**
     * 从首页打开：还没有真实姓名
     */
    private boolean mFromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_name);
        mSToolBar = fIb(R.id.id_setting_name_tool_bar);
        mNameView = fIb(R.id.id_setting_name_input);
        mSaveView = fIb(R.id.id_setting_name_save);

        Bundle extras = getIntent().getExtras();
        mFromHome = extras != null && "AppHomeActivity".equals(extras.getString("FromActivity"));
        if (mFromHome) {
            mSToolBar.setLeftVisible(View.GONE);
        } else {
            mNameView.setText(UserInfoConfigs.getInstance().getTrueName());
            mSToolBar.setLeftClickListener(v -> onBackPressed());
        }

        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
        mSaveView.setOnClickListener(v -> saveName());
    }

    private void saveName() {
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }
        mTrueName = name;
        mRequestUtil.sendMdifyNameRequest(BuildConfigs.getInstance().getAccessToken(), "postinfo", name);
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object data) {
        if (RequestTypeEnum.MODIFY_NAME.equals(typeEnum)) {
            UserInfoConfigs.getInstance().setTrueName(mTrueName);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000104));
            ToastUtils.showShort("姓名已保存");
            finish();
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onBackPressed() {
        // 首页要求先有真实姓名
        if (mFromHome) {
            ToastUtils.showShort("请先填写真实姓名");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "SettingNameActivity";
    }

    @Override
    public boolean isStateColor() {
        return true;
    }
}
