package com.galnerex.interactive.netcheck.ui;

import android.os.Bundle;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 网络帮助（/net/activity_net_help）：网络检测各项异常时的排查建议
 */
public class NetHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_net_help);
        SToolBar toolBar = fIb(R.id.id_net_help_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public String getPageName() {
        return "NetHelpActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return true;
    }
}
