package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, school report: home, the mock-exam tab, 记录, 已完成, a scored paper. */
public class SchoolReportTest extends AppTestBase {

    private static MockExamRecordsActivity openRecords(AppHomeActivity home) throws Exception {
        ((SToolBar) home.findViewById(R.id.id_mock_exam_tool_bar)).getRightView().performClick();
        return followNext();
    }

    private static View redoButton(SchoolReportActivity report) {
        return ((ViewGroup) ((SToolBar) report.findViewById(R.id.id_school_report_tool_bar)).getRightView()).getChildAt(0);
    }

    @Test
    public void reportShowsTheScoreCardOpensTheDetailsAndRedoClearsTheResult() throws Exception {
        AppHomeActivity home = openTab("模考");
        MockExamRecordsActivity records = openRecords(home);
        ((ViewGroup) records.findViewById(R.id.mock_tab_layout_new)).getChildAt(1).performClick();
        idle();
        RecyclerView completed = records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        completed.getChildAt(0).performClick();
        assertNull(nextStarted()); // still being scored: no report
        completed.getChildAt(1).performClick();
        SchoolReportActivity report = launch(SchoolReportActivity.class, nextStarted());
        assertEquals("9001", server.last("/examination/pager/transcript").param("result_id"));
        assertTrue(visibleTexts(report).containsAll(List.of("32", "总分：40.0", "听后选择", "8.50/10.0", "听后回答", "7.00/10.0",
                "朗读短文", "16.50/20.0", "朗读流利，注意连读。", "查看详情", "再做一次")));

        report.findViewById(R.id.open_info).performClick();
        Intent details = nextStarted();
        assertEquals(BrowserActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("URL"), details.getStringExtra("URL").endsWith(
                "/h5/#/newexamdetails?result_id=9001&access_token="
                + server.last("/examination/pager/transcript").param("access-token") + "&appid=caidou&env=release&user_id=1001"));
        // from the records, 再做一次 opens the paper's answer home at once
        redoButton(report).performClick();
        assertEquals("30001011", nextStarted().getStringExtra("answer_home_a.pager_id"));

        // opened as the H5 details page opens it, 再做一次 asks, clears the result and opens the answer home with the new one
        SchoolReportActivity fromH5 = launch(SchoolReportActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("galnerex://exam/score?resultId=9001&isH5=true")));
        redoButton(fromH5).performClick();
        assertEquals("重做将清除本次成绩，确定重做吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9001", server.last("/usertask/unfinished/redo-homework").param("result_id"));
        Intent answerHome = nextStarted();
        assertEquals("30001011", answerHome.getStringExtra("answer_home_a.pager_id"));
        assertEquals("北京中考听说 A 卷", answerHome.getStringExtra("answer_home_a.exam_name"));
        assertTrue(fromH5.isFinishing());
        List<String> after = visibleTexts(openRecords(home));
        assertEquals(List.of("继续答题", "北京中考听说 A 卷", "继续答题", "北京九年级听力 1"), after.subList(3, 7));
        assertFalse(after.contains("32分"));
    }

    @Test
    public void redoFromTheH5DetailsOpensTheAnswerHomeOnce() throws Exception {
        signIn();
        SchoolReportActivity fromH5 = launch(SchoolReportActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("galnerex://exam/score?resultId=9001&isH5=true")));
        redoButton(fromH5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("30001011", nextStarted().getStringExtra("answer_home_a.pager_id"));
        assertNull(nextStarted());
    }
}
