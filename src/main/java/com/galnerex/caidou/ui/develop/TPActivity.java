/*
 * Sends one fixed test-paper submission to the server so its handling can be checked by hand.
 * Tapping the request button calls startTestPager, which shows a loading dialog and fills a form
 * body with two hard-coded answers. It then hands the observable from MoldTestRSManager's
 * startTestTask to a RetrofitRequestManager. Subscribing starts the request, and either callback
 * closes the dialog and logs the outcome.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.galnerex.caidou.R;

import java.util.HashMap;
import java.util.Map;

public class TPActivity extends BaseDevelopActivity {

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, TPActivity.class));
    }

    private static final String TAG = "TPActivity";

    private Button mRequestView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_tp);

        mRequestView = (Button) findViewById(R.id.request);

        mRequestView.setOnClickListener(v -> {
            startTestPager();
        });
    }

    private void startTestPager() {
        DialogUtilsV1.showLoadingDialog(TPActivity.this, "试题提交中...");
        String path = "2e888ba57803f14bc7e1b0c77ba57f5e";
        String homework_id = "6218";
        String time = "10000";
        String remainTime = "-1";
        String report_id = "";//报告id
        String redoNum = "";
        String identifier = "";//标识符
        String stuCourseId = "";//课程id
        // Keys use indexed bracket notation, answers[n][result] and answers[n][problem_id], to
        // pair each chosen option with its problem id; a third answer would use index 2 in both
        // keys.
        Map<String, String> body = new HashMap<>();
        body.put("answers[0][result]", "A");//第一个题目
        body.put("answers[0][problem_id]", "1316408");//第一个题目对应的 id
        body.put("answers[1][result]", "B");//第二个题目
        body.put("answers[1][problem_id]", "1315918");//第二个题目对应的 id
        // The manager takes this activity as its context, and nothing is sent until subscribe() is
        // called at the end.
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(TPActivity.this);
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().startTestTask(path, homework_id, time, remainTime, report_id, redoNum, identifier, stuCourseId, body));
        requestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                // The dialog is closed before logging so the loading state ends as soon as a reply
                // arrives.
                DialogUtilsV1.closeLoadingDialog();
                Log.d(TAG, "startTestTask" + " onSuccess: " + entity);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                // Failures, including network errors flagged by isNetError, are only logged; apart
                // from the dialog closing, nothing is shown to the user.
                Log.d(TAG, "startTestTask" + " onFailure: " + code + "  message: " + msg);
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        requestManager.subscribe();
    }

    @Override
    public String getPageName() {
        return "TPActivity";
    }
}
