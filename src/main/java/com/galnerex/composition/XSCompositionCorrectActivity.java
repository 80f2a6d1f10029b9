package com.galnerex.composition;

import android.os.Bundle;
import android.view.View;

import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 作文批改首页的独立页面（路由 /mcomposition/activity_composition_correct，作业页的作文入口打开），
 * 内容就是首页的作文批改 Fragment
 */
public class XSCompositionCorrectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_composition_correct);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_composition_container, XSCompositionCorrectFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public String getPageName() {
        return "XSCompositionCorrectActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
