package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.NativeConfigs;

/**
 * 开发者页面：下载目录
 */
public class TestDownLoadActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, TestDownLoadActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("下载目录");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("下载文件存放的目录\n" + "作业: " + NativeConfigs.getTaskDownloadPath()
                + "\n" + "模考: " + NativeConfigs.getMockExamDownloadPath(this));
    }

    @Override
    public String getPageName() {
        return "TestDownLoadActivity";
    }
}
