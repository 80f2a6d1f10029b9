/*
 * Hosts the mock-exam history screen as a ViewPager with two tabs bound to MyTabLayout: unfinished
 * records first, completed records second. The intent flag picks the starting tab and defaults to
 * the first. Events delivered to onEventHandler are forwarded to every fragment in the support
 * fragment manager that implements SubscriberListener. Event 60000105 also finishes the screen.
 * Destroying the screen posts event 60000106 on the EventBusManager.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewInjector;

/**
 * Description: 模考 历史成绩
 */
public class MockExamRecordsActivity extends BaseActivity {

    public static final String MOCK_EXAM_ACTIVITY_FLAG = "mock_exam_activity.flag";

    public static final String MOCK_EXAM_ACTIVITY_FLAG_TIME = "mock_exam_activity.flag.time";

    /**
     * 跳转到未完成的
     */
    public static final int FLAG_LEFT = 0;

    /**
     * 跳转到已完成的
     */
    public static final int FLAG_RIGHT = 1;

    private ViewPager mViewPager;

    private MyTabLayout mMyTabLayout;

    private SToolBar mSToolBar;

    private MockPagerAdapter mMockPagerAdapter;

    private List<Fragment> mFragmentList;

    /**
     * Index of the page shown first; FLAG_LEFT (0) selects the unfinished list and FLAG_RIGHT (1)
     * the completed list.
     */
    private int mCurrentFlag = FLAG_LEFT;

    public static void startActivity(Activity activity) {
        startActivity(activity, FLAG_LEFT);
    }

    /**
     * The flag is later used directly as a page index, and ViewPager clamps values outside 0..1
     * into range.
     */
    public static void startActivity(Activity activity, int flag) {
        Intent intent = new Intent(activity, MockExamRecordsActivity.class);
        intent.putExtra(MOCK_EXAM_ACTIVITY_FLAG, flag);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_record);
        ViewInjector.inject(this);
        // Read before the pager is built but applied only after the adapter is attached, since the
        // target page must exist.
        mCurrentFlag = getIntent().getIntExtra(MOCK_EXAM_ACTIVITY_FLAG, FLAG_LEFT);
        mViewPager = findViewById(R.id.view_pager);
        mMyTabLayout = findViewById(R.id.mock_tab_layout_new);
        mSToolBar = fIb(R.id.id_mock_exam_record_tool_bar);
        mFragmentList = new ArrayList<>();
        // The order of these two adds fixes the tab order that FLAG_LEFT and FLAG_RIGHT refer to.
        mFragmentList.add(new RecordsUnCompletedFragment());
        mFragmentList.add(new RecordsCompletedFragment());
        mMockPagerAdapter = new MockPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mMockPagerAdapter);
        mMyTabLayout.setViewPager(mViewPager);
        // Runs after setAdapter and setViewPager so the requested page exists and the tab layout
        // follows the selection.
        mViewPager.setCurrentItem(mCurrentFlag);

        setListener();
    }

    private void setListener() {
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Finishing does not return, so even this event is still forwarded to the fragments below.
        if (event.eventType == 60000105){
            finish();
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // A null fragment list ends the dispatch without forwarding anything.
        if (fragmentList == null) {
            return;
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Only fragments implementing SubscriberListener get the event; any other fragment is
            // passed over.
            if (fragment instanceof EventBusManager.SubscriberListener) {
                ((EventBusManager.SubscriberListener) fragment).onEventHandler(event);
            }
        }
    }

    /**
     * Serves pages from the exact list passed in, which is not copied, so the page count and order
     * follow that list.
     */
    public class MockPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;

        public MockPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so the event goes out as the screen is torn down.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));

    }
    @Override
    public String getPageName() {
        return "MockExamRecordsActivity";
    }
}
