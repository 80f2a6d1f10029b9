package com.galnerex.caidou.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.other.BaseGuideActivity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;

/**
 * 引导页：三页介绍，最后一页进入登录
 */
public class GuideActivity extends BaseGuideActivity {

    private static final int[] TITLES = {R.string.ssound_txt_guide_1, R.string.ssound_txt_guide_2, R.string.ssound_txt_guide_3};

    @Override
    protected ArrayList<View> getGuideList() {
        ArrayList<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TITLES.length; i++) {
            View page = inflater.inflate(R.layout.ssound_layout_guide_page, null);
            ((TextView) page.findViewById(R.id.id_guide_title)).setText(TITLES[i]);
            View enter = page.findViewById(R.id.id_guide_enter);
            if (i == TITLES.length - 1) {
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(v -> {
                    CoreRouter.getInstance().loginActivityLogin();
                    finish();
                });
            }
            pages.add(page);
        }
        return pages;
    }

    @Override
    public String getPageName() {
        return "GuideActivity";
    }
}
