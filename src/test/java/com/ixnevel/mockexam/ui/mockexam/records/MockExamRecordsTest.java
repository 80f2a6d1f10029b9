package com.ixnevel.mockexam.ui.mockexam.records;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppTestBase;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4, exam records: home, the mock-exam tab, its 记录 button. */
public class MockExamRecordsTest extends AppTestBase {

    private static View row(Fragment page, int row) {
        return ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getChildAt(row);
    }

    private static String cell(Fragment page, int row, int id) {
        return ((TextView) row(page, row).findViewById(id)).getText().toString();
    }

    @Test
    public void recordsListAPaperBeingScoredIsPolledAndAnUnfinishedOneOpensTheAnswerHome() throws Exception {
        ((SToolBar) openTab("模考").findViewById(R.id.id_mock_exam_tool_bar)).getRightView().performClick();
        MockExamRecordsActivity records = followNext();
        assertTrue(visibleTexts(records).containsAll(List.of("未完成", "已完成",
                "北京九年级听力 1", "继续答题", "上海七年级听说 1", "出分中", "北京中考听说 A 卷", "32分")));
        List<Fragment> pages = records.getSupportFragmentManager().getFragments();
        RecordsCompletedFragment completed = (RecordsCompletedFragment) pages.get(1);

        // the polling thread's 30-second tick: it sleeps on the real clock, which Robolectric's does not drive
        completed.handler.sendEmptyMessage(0);
        idle();
        assertEquals("8002", server.last("/student/pager/haveScore").param("task_id"));
        assertEquals("出分中", cell(completed, 0, R.id.id_record_score));
        completed.handler.sendEmptyMessage(0);
        idle();
        assertEquals("15分", cell(completed, 0, R.id.id_record_score));

        row(pages.get(0), 0).performClick();
        Intent answerHome = nextStarted();
        assertEquals(AnswerHomeActivity.class.getName(), answerHome.getComponent().getClassName());
        assertEquals("30001031", answerHome.getStringExtra("answer_home_a.pager_id"));
    }
}
