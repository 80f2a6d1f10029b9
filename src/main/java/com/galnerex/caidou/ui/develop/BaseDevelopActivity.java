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
        // 设为 ActionBar 前标题栏已有标题（没给时用页面标题），页面之后在标题栏上设的标题才不会被页面标题盖掉
        toolbar.setTitle(titleRes != 0 ? getString(titleRes) : getTitle());
        setSupportActionBar(toolbar);
        if (showBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        return toolbar;
    }

    public abstract String getPageName();
}
