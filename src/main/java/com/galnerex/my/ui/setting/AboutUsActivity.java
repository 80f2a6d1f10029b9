package com.galnerex.my.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_about_us);
        SToolBar toolBar = fIb(R.id.id_about_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        ((TextView) fIb(R.id.id_about_app_name)).setText(BuildConfigs.getInstance().getAppName());
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        ((TextView) fIb(R.id.id_about_version)).setText("版本 " + versionName);
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "AboutUsActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
