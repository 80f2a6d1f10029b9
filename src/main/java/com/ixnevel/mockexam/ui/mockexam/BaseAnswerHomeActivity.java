package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;

import java.util.List;

/**
 * 模考答题主页的基类：打开答题主页（试卷 id，是否模考模式）
 */
public class BaseAnswerHomeActivity extends BaseActivity {
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    public static final String EXTRA_SWITCH = "answer_home_mock.switch";

    /**
     * 下载好的 v1 试卷：按页分组的条目和试卷信息，答题页从这里读取
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList;
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData;

    public static void startActivity(Activity activity, String pagerId, boolean isSwitch) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        intent.putExtra(EXTRA_SWITCH, isSwitch);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "AnswerHomeActivity";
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
