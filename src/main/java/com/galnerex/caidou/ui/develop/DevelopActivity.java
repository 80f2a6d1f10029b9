/*
 * Provides a developer menu screen: onCreate inflates the layout, titles the toolbar, looks up
 * eight buttons and then calls setListener, which attaches one click handler to each button. Seven
 * of the handlers open another developer screen through that screen's static startActivity helper.
 * The remaining one opens BrowserActivity on an exam-details page built from a fixed id. The
 * buttons must be bound before setListener runs, or the handlers would be attached to null fields.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.utils.ActivityUtil;

/**
 * Developer
 */
public class DevelopActivity extends BaseDevelopActivity {

    /**
     * Launches this screen from any running activity with an explicit intent and no extras.
     */
    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, DevelopActivity.class));
    }

    private Toolbar mToolbar;
    private Button mSwitchInfoUrlView;
    private Button mDownloadView;
    private Button mSkinPeelerView;
    private Button mMockView;
    private Button mTpView;
    private Button mTpInfoView;
    private Button mEnterCountlyView;
    private Button mCustomToolbarView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop);

        // The toolbar returned by the base class is kept in a field so its title can be set right
        // after.
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Developer");

        mSwitchInfoUrlView = (Button) findViewById(R.id.switch_info_url);
        mDownloadView = (Button) findViewById(R.id.download);
        mSkinPeelerView = (Button) findViewById(R.id.skin_peeler);
        mMockView = (Button) findViewById(R.id.mock_view);
        mTpView = (Button) findViewById(R.id.tp_view);
        mTpInfoView = (Button) findViewById(R.id.tp_info);
        mEnterCountlyView = (Button) findViewById(R.id.enter_countly);
        mCustomToolbarView = (Button) findViewById(R.id.custom_toolbar);

        setListener();
    }


    private void setListener() {
        mSwitchInfoUrlView.setOnClickListener(v -> {
            SwitchInfoUrlActivity.startActivity(DevelopActivity.this);
        });
        mDownloadView.setOnClickListener(v -> {
            TestDownLoadActivity.startActivity(DevelopActivity.this);
        });
        mSkinPeelerView.setOnClickListener(v -> {
            SkinPeelerActivity.startActivity(DevelopActivity.this);
        });
        mMockView.setOnClickListener(v -> {
            MockViewActivity.startActivity(DevelopActivity.this);
        });
        mTpView.setOnClickListener(v -> {
            TPActivity.startActivity(DevelopActivity.this);
        });
        mTpInfoView.setOnClickListener(v -> {
            // The page address travels under the key "URL" in the extras bundle; H5PathUtils turns
            // the fixed exam id into the full address before ActivityUtil starts BrowserActivity
            // with that bundle.
            Bundle b = new Bundle();
            b.putString("URL", H5PathUtils.h5ExamDetails("53516"));
            ActivityUtil.startActivity(DevelopActivity.this, BrowserActivity.class, b);
        });
        mEnterCountlyView.setOnClickListener(v -> {
            CountlyActivity.startActivity(DevelopActivity.this);
        });
        mCustomToolbarView.setOnClickListener(v -> {
            CustomToolbarActivity.startActivity(DevelopActivity.this);
        });

    }

    @Override
    public String getPageName() {
        // Returns a fixed string instead of reading the class name, so renaming the class does not
        // change the reported page name.
        return "DevelopActivity";
    }
}
