package com.galnerex.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.task.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import server.Homework;

import static org.junit.Assert.assertEquals;

/**
 * Reaches the homework tab as the app does: signed in, home, the homework tab; the homework
 * stand-in starts from its seed in every test.
 */
public abstract class HomeworkTestSupport extends AppTestBase {

    @Before
    public void resetHomework() throws Exception {
        Homework.reset();
    }

    protected static AppCompatActivity openHomeworkTab() {
        return openTab("作业");
    }

    /** Pulls the list down: the refresh layout calls the tab's refresh listener. */
    protected static void pullToRefresh(AppCompatActivity home) {
        ((XSTaskFragment) home.getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName())).onRefresh();
        idle();
    }

    /** The homework tab's card with the task's name, tapped on its start button; returns the screen it opens. */
    protected static <T extends Activity> T openTaskCard(String name) throws Exception {
        return tapCard(openHomeworkTab(), name);
    }

    /** Taps the start button of home's card with the task's name; returns the screen it opens. */
    protected static <T extends Activity> T tapCard(Activity home, String name) throws Exception {
        card(home, name).findViewById(R.id.id_task_fl_start_job).performClick();
        return nextScreen();
    }

    /** Home's card with the task's name. */
    protected static View card(Activity home, String name) {
        RecyclerView list = home.findViewById(R.id.id_task_work_recycle_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = row(list, i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.id_task_tv_title)).getText())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** The tab's 作业记录: the finished tasks. */
    protected static Activity openRecords(Activity home) throws Exception {
        home.findViewById(R.id.id_tool_bar_right).performClick();
        return followNext();
    }

    /** A record of the list, opened by the galnerex://work/score it asks for. */
    protected static Activity openRecord(Activity records, int position) throws Exception {
        RecyclerView list = records.findViewById(R.id.id_task_record_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent url = nextStarted();
        assertEquals("galnerex", url.getData().getScheme());
        assertEquals("work", url.getData().getHost());
        assertEquals("/score", url.getData().getPath());
        return launch(com.galnerex.task.ui.ui.XSRecordDetailActivity.class, url);
    }

    /** Taps the record detail's category at index. */
    protected static void tapCategory(Activity detail, int index) {
        ((ViewGroup) detail.findViewById(R.id.id_task_category_layout)).getChildAt(index).performClick();
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    /** Taps the start button of the card at position; returns what the app started. */
    protected static Intent tapStart(Activity home, int position) {
        RecyclerView list = home.findViewById(R.id.id_task_work_recycle_view);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_task_fl_start_job).performClick();
        return nextStarted();
    }
}
