package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;

/**
 * 开发者页面：自定义标题栏
 */
public class CustomToolbarActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, CustomToolbarActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("自定义标题栏");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("本页的标题栏即为自定义标题栏");
    }

    @Override
    public String getPageName() {
        return "CustomToolbarActivity";
    }
}
