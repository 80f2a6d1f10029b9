/*
 * Hosts a mock-exam screen whose toolbar title comes from build configuration and whose body is a
 * tabbed pager of two child lists. setupViews binds the views and calls initUI, which waits for
 * user info to exist and then checks the network. Offline, it shows the no-network view; online,
 * it registers for refresh callbacks, builds the pages and wires the toolbar buttons. The retry
 * text reruns the same path, and onDestroy drops the refresh registration. The back button's
 * visibility comes from a boolean argument set by newInstance.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.galnerex.mrouter.callback.IRefreshCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.ConfigProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc :模考大赛combine fragment嵌套viewpager+fragment
 */

public class BaseMockExamFragment extends BaseFragment implements IRefreshCallback {
    private static final String TAG = "MockExamHomeFragment";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    protected RelativeLayout mNoNetworkView;
    protected SToolBar mSToolBar;
    /**
     * Argument key read by setSToolBarStatus; when it is absent or false, the left toolbar view
     * stays invisible.
     */
    protected static final String BUNDLE_DISPLAY_HOME="isDisplayHomeAsUpEnabled";

    /**
     * Shorthand for newInstance(false), so the back button stays hidden.
     */
    public static MockExamFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Builds the concrete MockExamFragment subclass and stores the flag in its arguments bundle
     * rather than a field, so setSToolBarStatus can read it back later.
     */
    public static MockExamFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        MockExamFragment mockExamHomeFragment = new MockExamFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        mockExamHomeFragment.setArguments(bundle);
        return mockExamHomeFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the base class inflate the layout, then wraps that view in a status-bar wrapper,
        // which becomes the fragment's root view.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarWrapperView.wrap(getContext(), contentView);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_exam;
    }

    @Override
    public void setupViews() {
        mSToolBar = (SToolBar) findViewById(R.id.id_mock_exam_tool_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        TextView retryTextView = (TextView) findViewById(R.id.text_fresh_homework);
        // Retry reruns the whole initUI path, so the user-info load and the network check both
        // happen again.
        retryTextView.setOnClickListener(view -> {
            initUI();
        });
        initUI();
    }

    private void initUI() {
        initToolBarValue();
        //获取userinfo接口
        AppConfigHelper.instance().makeSureUserInfoExist(code -> {
            // Stops here if isCanShow reports false, so no views are changed when the fragment
            // cannot show.
            if (!isCanShow())
                return;
            // Despite its name, unNetWork is true when the network is available; false means the
            // no-network view is showing and nothing else is set up.
            boolean unNetWork = setSToolBarStatus();
            if (!unNetWork) {
                return;
            }
            //添加刷新回调
            ConfigProxy.getInstance().addRefreshCallback(this);
            initFragment();
            setListener();
        });

    }

    //设置标题
    protected void initToolBarValue() {
        mSToolBar.setCenterTxt(BuildConfigs.getInstance().getMockExamText());
    }

    //设置状态
    protected boolean setSToolBarStatus() {
        // Online, it hides the no-network view, shows the right toolbar view, and shows the left
        // view only if the display-home argument is true (missing arguments count as false), then
        // returns true. Offline, it shows the no-network view, hides both toolbar views and
        // returns false.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mSToolBar.getRightView().setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            boolean display = false;
            if (bundle != null) {
                display = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            }
            mSToolBar.getLeftView().setVisibility(display ? View.VISIBLE : View.INVISIBLE);
            return true;
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
            mSToolBar.getRightView().setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Creates two pages of the same child class, told apart only by setFragmentType: true for the
     * first entry, false for the second, each keyed by its tab title.
     */
    private void initFragment() {
        HashMap<String, Fragment> fragmentHashMap = new HashMap<>();
        MockChildFragment speakFragment = new MockChildFragment();
        speakFragment.setFragmentType(true);

        MockChildFragment soundFragment = new MockChildFragment();
        soundFragment.setFragmentType(false);

        fragmentHashMap.put("听说", speakFragment);
        fragmentHashMap.put("听力", soundFragment);

        final List<String> titleList = new ArrayList<>();
        final List<Fragment> fragmentList = new ArrayList<>();
        // Titles and fragments are appended in the same pass, so index i in both lists names the
        // same page; tab order follows HashMap key iteration, not insertion order.
        for (String key : fragmentHashMap.keySet()) {
            Fragment fragment = fragmentHashMap.get(key);
            mTabLayout.addTab(mTabLayout.newTab().setText(key));
            fragmentList.add(fragment);
            titleList.add(key);
        }
        // The adapter reads from the two lists filled above, so getCount is two and getItem and
        // getPageTitle stay aligned by position.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        mViewPager.setAdapter(adapter);
        // Links the tabs to the pager so that selecting a tab switches the page and swiping
        // updates the tab.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }


    protected void setListener() {
        // Back closes the host activity, skipped when the fragment is detached and getActivity
        // returns null.
        mSToolBar.getLeftView().setOnClickListener(v -> {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                fragmentActivity.finish();
            }
        });
        // The right toolbar button opens the mock-exam records screen.
        mSToolBar.setRightClickListener(v -> MockExamRecordsActivity.startActivity(getActivity()));
    }

    @Override
    public void onRefresh(int reqType) {
        super.onRefresh(reqType);
        AppConfigHelper.instance().makeSureUserInfoExist(code -> {

        });
    }

    @Override
    public void onRefresh() {
        // The no-argument refresh from the callback interface forwards to onRefresh with request
        // type 1.
        onRefresh(1);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so the proxy keeps no callback to a destroyed
        // fragment.
        ConfigProxy.getInstance().removeRefreshCallback(this);
        super.onDestroy();
    }
}
