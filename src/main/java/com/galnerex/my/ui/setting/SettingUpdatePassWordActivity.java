package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 修改密码：旧密码 + 两次新密码（6-16 位），POST /user/info/updatePass
 */
public class SettingUpdatePassWordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private EditText mOldView;
    private EditText mNewView;
    private EditText mConfirmView;
    private RequestUtil mRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_update_password);
        SToolBar toolBar = fIb(R.id.id_update_psd_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        mOldView = fIb(R.id.id_update_psd_old);
        mNewView = fIb(R.id.id_update_psd_new);
        mConfirmView = fIb(R.id.id_update_psd_confirm);
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
        fIb(R.id.id_update_psd_save).setOnClickListener(v -> savePassword());
    }

    private void savePassword() {
        String oldPsd = mOldView.getText().toString().trim();
        String newPsd = mNewView.getText().toString().trim();
        String confirmPsd = mConfirmView.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtils.showShort("请输入旧密码");
        } else if (newPsd.length() < 6 || newPsd.length() > 16) {
            ToastUtils.showShort(getString(R.string.ssound_txt_input_psd_normal));
        } else if (!newPsd.equals(confirmPsd)) {
            ToastUtils.showShort("两次输入的新密码不一致");
        } else {
            mRequestUtil.sendModifyPasswordByOldPassRequest(BuildConfigs.getInstance().getAccessToken(), oldPsd,
                    newPsd, confirmPsd);
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object data) {
        if (RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD.equals(typeEnum)) {
            ToastUtils.showShort("密码修改成功");
            finish();
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "SettingUpdatePassWordActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
