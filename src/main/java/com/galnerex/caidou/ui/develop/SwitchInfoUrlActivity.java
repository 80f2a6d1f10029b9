package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 开发者页面：服务器地址
 */
public class SwitchInfoUrlActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, SwitchInfoUrlActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("服务器地址");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("当前连接的服务器\n" + "基础信息: " + BuildConfigs.getInstance().getAppInfoUrl()
                + "\n" + "接口: " + BuildConfigs.getInstance().getNativeUrl2()
                + "\n" + "H5: " + BuildConfigs.getInstance().getH5Url());
    }

    @Override
    public String getPageName() {
        return "SwitchInfoUrlActivity";
    }
}
