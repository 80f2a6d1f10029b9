package com.ixnevel.corelib.utils;

import com.galnerex.task.ui.HomeworkTestSupport;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Homework;

import static org.junit.Assert.assertEquals;

/**
 * WorkSubmitHelper (the composition homework's submit, run from its card in CompositionJobsTest):
 * the server codes 3001, 3002 and 3004 take the helper's own branches.
 */
public class WorkSubmitHelperTest extends HomeworkTestSupport {

    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void signInWithSeedHomework() {
        signIn();
    }

    private void submit(String resultId, String category, String contentId, String score) {
        CompositionWorkDataEntity work = CompositionWorkDataEntity.createEntity(resultId, "作文", category, contentId, "");
        mCalls.clear();
        WorkSubmitHelper.submitCompositionWork(work, score, "{\"overall\":" + score + "}",
                new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
                    public void submitComplete() { mCalls.add("complete"); }
                    public void showWorkRedoDialig(String redoType) { mCalls.add("redo " + redoType); }
                    public void showWorkDeleteDialig() { mCalls.add("deleted"); }
                    public void showWorkStatusDialog(int errorCode, String msg) { mCalls.add(errorCode + " " + msg); }
                    public void showLoadingDialog() { mCalls.add("loading"); }
                    public void closeLoadingDialog() { mCalls.add("close"); }
                });
        // three requests in a row: wait until the helper has closed its loading dialog
        for (int i = 0; i < 50 && !mCalls.get(mCalls.size() - 1).matches("close|complete"); i++) {
            idle();
        }
    }

    @Test
    public void serverCodesTakeTheHelpersBranches() {
        submit("9003", "186", "601", "40");
        assertEquals(List.of("loading", "redo 低于60分需要重做", "close"), mCalls);

        submit("9007", "1", "111", "90");
        assertEquals(List.of("loading", "3004 作业已提交，不能再修改答案", "close"), mCalls);

        Homework.deleteTask("9001");
        submit("9001", "1", "101", "90");
        assertEquals(List.of("loading", "deleted", "close"), mCalls);
    }

    @Test
    public void onePartOfATaskWithMorePartsClosesTheLoadingAndCompletes() {
        submit("9001", "1", "101", "90");
        assertEquals(List.of("loading", "close", "complete"), mCalls);
    }
}
