/*
 * Builds the home screen's tab list for this app by overriding initTableViewList in
 * BaseAppHomeActivity. It has the same tabs in the same order as the base version but leaves out
 * the composition tab. Each tab is shown only when its BuildConfigs switch is on, and the Me tab
 * is always added last. When the activity is restored, fragments still held by the FragmentManager
 * are reused instead of being made again.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;

import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabItem;

/**
 * 该类主要是存放 各个子类的初始化
 */

public class AppHomeActivity extends BaseAppHomeActivity {



    /**
     * Called by initUIDefault. The order of the returned list sets each tab's position, which the
     * tab click listener and the event handlers rely on.
     */
    @Override
    protected List<TabItem> initTableViewList(Bundle savedInstanceState) {
        //初始化自己需要的tablist
        List<TabItem> tabItemList = new ArrayList<>();
        if (BuildConfigs.getInstance().isShowHomeWork()) {
            // On restore, the fragment found under its simple class name as tag is reused, so no
            // second copy is made. Otherwise, or when none is found, a new one comes from
            // getInstance.
            XSTaskFragment xsTaskFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName()) != null
                    ? ((XSTaskFragment) getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName()))
                    : XSTaskFragment.getInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_homework, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getHomeWorkText(), xsTaskFragment));
        }

        if (BuildConfigs.getInstance().isShowPractice()) {
            XSNPracticeFragment xsnPracticeFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName()) != null
                    ? ((XSNPracticeFragment) getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName()))
                    : XSNPracticeFragment.getInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_exercise, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getPracticeText(), xsnPracticeFragment));
        }


        if (BuildConfigs.getInstance().isShowMockExam()) {
            MockExamFragment xmNewExamFragment = savedInstanceState != null &&
                    getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName()) != null
                    ? ((MockExamFragment) getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName()))
                    : MockExamFragment.newInstance();
            tabItemList.add(new TabItem(R.drawable.ssound_ic_tab_exam, R.color.ssound_colorPrimary,
                    R.color.ssound_color_c1c1c1,
                    BuildConfigs.getInstance().getMockExamText(), xmNewExamFragment));
        }


        // Added unconditionally and last, because setTabViewListener treats size minus one as the
        // Me tab. With all three switches on the list holds four items and Me is at index 3; with
        // none on, Me is at index 0.
        MeFragment myFragment = savedInstanceState != null &&
                getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()) != null
                ? ((MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()))
                : MeFragment.newInstance();
        tabItemList.add(new TabItem(R.drawable.ssound_ic_skin_tab_me, R.color.ssound_colorPrimary,
                R.color.ssound_color_c1c1c1, "我的", myFragment));
        return tabItemList;
    }


}
