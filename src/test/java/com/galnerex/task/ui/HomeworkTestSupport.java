package com.galnerex.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.task.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import server.Homework;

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

    /** Taps the start button of the card at position; returns what the app started. */
    protected static Intent tapStart(Activity home, int position) {
        RecyclerView list = home.findViewById(R.id.id_task_work_recycle_view);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_task_fl_start_job).performClick();
        return nextStarted();
    }
}
