package com.galnerex.task.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.galnerex.task.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import server.Homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the homework tab lists the class's started tasks (name, deadline, units, progress, the
 * button the task's state and the VIP gate give) and opens the not-started ones; pulling down
 * reloads, and an empty list shows the empty state.
 */
@Config(qualifiers = "w360dp-h2600dp")
public class TaskListTest extends HomeworkTestSupport {

    @Test
    public void tabListsTheSeedTasksAndTheNotStartedOnes() throws Exception {
        AppCompatActivity home = openHomeworkTab();

        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("作业", "作业记录",
                "1/8", "截止时间：12-20 22:00", "Unit 1 单词与句子跟读", "催交", "人教版 七年级上册 Unit 1 My name's Gina.", "开始作业",
                "2/8", "期中模拟考试", "七年级上册 期中",
                "书面表达：My Family", "退回", "重做作业", "趣味配音：Hello",
                "5/8", "Unit 1 角色扮演", "升级VIP做作业", "6/8", "Unit 3 跟读", "7/8", "Unit 2 跟读", "8/8", "Unit 4 综合练习")));
        assertEquals("1", server.last("/usertask/unfinished/app-list").param("page"));

        home.findViewById(R.id.id_task_not_complete_layout).performClick();
        Activity notStarted = followNext();
        assertEquals(List.of("未开始的作业", "2026-12-22", "Unit 2 课文朗读", "截止时间：12-27 22:00",
                "2026-12-23", "Unit 2 单词听写", "截止时间：12-28 22:00"), visibleTexts(notStarted));
    }

    @Test
    public void pullToRefreshReloadsAndAnEmptyListShowsTheEmptyState() {
        AppCompatActivity home = openHomeworkTab();
        assertTrue(visibleTexts(home).contains("期中模拟考试"));

        Homework.deleteTask("9002");
        pullToRefresh(home);
        List<String> texts = visibleTexts(home);
        assertFalse(texts.contains("期中模拟考试"));
        assertTrue(texts.toString(), texts.containsAll(List.of("1/7", "Unit 1 单词与句子跟读", "4/7", "7/7")));

        for (String id : new String[]{"9001", "9003", "9004", "9009", "9101", "9102", "9201"}) {
            Homework.deleteTask(id);
        }
        pullToRefresh(home);
        assertTrue(visibleTexts(home).contains("今天没有作业哦"));
    }
}
