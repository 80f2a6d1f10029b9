package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;

/**
 * 开发者页面：模考控件
 */
public class MockViewActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, MockViewActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("模考控件");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("模考答题页的控件");
    }

    @Override
    public String getPageName() {
        return "MockViewActivity";
    }
}
