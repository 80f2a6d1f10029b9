package com.galnerex.my.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 设置页（路由 /my/activity_my）：本应用没有“用户须知”页面，协议行只在基础信息给了地址时显示
 */
public class SettingActivity extends BaseSettingActivity {

    @Override
    protected void baseInitView() {
        mItemUserKnow.setVisibility(View.GONE);
        mItemAgreement.setVisibility(TextUtils.isEmpty(BuildConfigs.getInstance().getAgreementUrl()) ? View.GONE : View.VISIBLE);
        mItemPrivacy.setVisibility(TextUtils.isEmpty(BuildConfigs.getInstance().getPrivacyUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return "SettingActivity";
    }
}
