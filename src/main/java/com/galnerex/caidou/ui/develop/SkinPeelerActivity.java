package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.caidou.R;
import android.support.v4.content.ContextCompat;

/**
 * 开发者页面：主题色
 */
public class SkinPeelerActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, SkinPeelerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_page);
        getToolbar(0, true).setTitle("主题色");
        ((TextView) findViewById(R.id.id_develop_page_text)).setText("当前皮肤的主题色: #" + Integer.toHexString(ContextCompat.getColor(this, R.color.ssound_colorPrimary)));
    }

    @Override
    public String getPageName() {
        return "SkinPeelerActivity";
    }
}
