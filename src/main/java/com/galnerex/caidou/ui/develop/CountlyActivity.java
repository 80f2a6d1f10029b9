package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

/**
 * 开发者页面：统计信息
 */
public class CountlyActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, CountlyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("统计信息");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("统计事件带的应用与学生\n" + "app_id: " + BuildConfigs.getInstance().getAppId()
                + "\n" + "user_id: " + UserInfoConfigs.getInstance().getUserId());
    }

    @Override
    public String getPageName() {
        return "CountlyActivity";
    }
}
