package com.galnerex.practive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.BaseFragment;

/**
 * 练习 tab：标题栏下两页，“同步课堂”（SynClassFragment）和“听说训练”（ExpandFragment），
 * 各自显示当前教材的单元和课程；标题栏右边进入练习记录
 */
public class BaseXSNPracticeFragment extends BaseFragment {

    /**
     * XSNPracticeFragment.getInstance 写入，为 true 时显示返回
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    protected SToolBar mSToolBar;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_practice_home;
    }

    @Override
    public void setupViews() {
        mSToolBar = fIb(R.id.id_practice_tool_bar);
        initToolBar();

        ViewPager viewPager = fIb(R.id.id_practice_view_pager);
        TabLayout tabLayout = fIb(R.id.id_practice_tab_layout);
        final Fragment[] pages = {new SynClassFragment(), new ExpandFragment()};
        final String[] titles = {getString(R.string.ssound_practice_tab_syn_class),
                getString(R.string.ssound_practice_tab_expand)};
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initToolBar() {
        boolean should = false;
        Bundle b = getArguments();
        if (b != null) {
            should = b.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        mSToolBar.setCenterTxt(BuildConfigs.getInstance().getPracticeText());
        mSToolBar.getLeftView().setVisibility(should ? View.VISIBLE : View.INVISIBLE);
        mSToolBar.getLeftView().setOnClickListener(v -> {
            FragmentActivity root = getActivity();
            if (root != null) {
                root.finish();
            }
        });
        mSToolBar.setRightClickListener(v -> startActivity(new Intent(getContext(), PracticeRecordActivity.class)));
    }
}
