package com.galnerex.caidou.ui.develop;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galnerex.caidou.R;

/**
 * 开发者页面的基类：页面布局里放一个 id 为 id_develop_toolbar 的 Toolbar 作标题栏
 */
public abstract class BaseDevelopActivity extends AppCompatActivity {

    /**
     * 取标题栏并设为 ActionBar
     *
     * @param titleRes 标题，0 表示不设
     * @param showBack 是否显示返回（点了关闭页面）
     */
    protected Toolbar getToolbar(int titleRes, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.id_develop_toolbar);
        if (titleRes != 0) {
            toolbar.setTitle(titleRes);
        }
        setSupportActionBar(toolbar);
        if (showBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        return toolbar;
    }

    public abstract String getPageName();
}
