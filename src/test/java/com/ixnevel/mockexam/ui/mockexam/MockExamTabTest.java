package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, browse: home, the mock-exam tab (sub-tabs 听说 and 听力), its filter bar. */
public class MockExamTabTest extends AppTestBase {

    /** The sub-tab's page (0 听说, 1 听力) in the tab's pager. */
    private static View page(AppHomeActivity home, int index) {
        return home.getSupportFragmentManager().findFragmentByTag("MockExamFragment").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
    }

    private static List<String> texts(View parent, int list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = parent.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(id);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    private static List<String> albums(AppHomeActivity home, int index) {
        return texts(page(home, index), R.id.recycler_view, R.id.id_album_name);
    }

    private static List<String> filterBar(AppHomeActivity home) {
        List<String> texts = new ArrayList<>();
        ViewGroup bar = page(home, 0).findViewById(R.id.id_filter_root);
        for (int i = 0; i < bar.getChildCount(); i++) {
            texts.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the row showing text in one of the open filter pop-up's lists. */
    private static void choose(int list, String text) {
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RecyclerView) pop.findViewById(list)).getChildAt(texts(pop, list, R.id.id_item_filter_tv).indexOf(text)).performClick();
        idle();
    }

    /** The filter choice lives in memory for the process: each test starts, and leaves, as a new process. */
    @Before
    @After
    public void newProcess() {
        FilterConditionCache.resetCache();
    }

    @Test
    public void bothSubTabsListAlbumsAndTheFilterChoiceIsKeptForTheNextVisit() throws Exception {
        AppHomeActivity home = openTab("模考");
        assertEquals(List.of("全部地区", "全部年级", "全部类别", "全部状态"), filterBar(home));
        assertEquals(List.of("北京中考听说真题", "上海七年级听说模拟"), albums(home, 0));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals("0", server.last("/examination/pager/filter").param("type_speak_listen"));
        assertEquals(List.of("北京九年级听力模拟", "上海中考听力冲刺"), albums(home, 1));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0).performClick();
        idle();

        // area, grade and type in the pop-up, confirmed
        page(home, 0).findViewById(R.id.id_filter_area).performClick();
        idle();
        choose(R.id.id_filter_condition_detail, "北京");
        choose(R.id.id_filter_condition, "全部年级");
        choose(R.id.id_filter_condition_detail, "九年级");
        choose(R.id.id_filter_condition, "全部类别");
        choose(R.id.id_filter_condition_detail, "中考真题");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_filter_ok).performClick();
        idle();
        assertEquals(List.of("北京中考听说真题"), albums(home, 0));
        // then the status
        page(home, 0).findViewById(R.id.id_filter_status).performClick();
        idle();
        choose(R.id.id_item_filter_rv_content, "未做");
        Map<String, String> sent = server.last("/examination/pager/filter").query;
        assertEquals(List.of("1101", "9", "1", "1", "1"), List.of(sent.get("area"), sent.get("grade"), sent.get("type"),
                sent.get("status"), sent.get("type_speak_listen")));
        assertEquals(List.of("北京", "九年级", "中考真题", "未做"), filterBar(home));
        assertEquals(List.of(""), albums(home, 0)); // 暂无试卷: the Beijing paper is done

        // the next visit, in a new process
        FilterConditionCache.resetCache();
        home = launch(AppHomeActivity.class);
        tapTab(home, "模考");
        assertEquals(List.of("北京", "九年级", "中考真题", "未做"), filterBar(home));
        assertEquals(sent, server.last("/examination/pager/filter").query);
    }
}
