package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerex.interactive.R;

/**
 * 一类题提交后的得分页：本类得分，以及作业的状态：整份作业都已提交，或本项已提交。
 * （成绩低于老师要求时，整份作业提交会被退回重做，由提交页弹框提示；isRedo 是服务器说的可否重做，这里不显示。）
 * 打开它的作答预览页随之关闭，返回时回到任务详情页
 */
public class ScoreMenuActivity extends Activity {

    private static final String EXTRA_SCORE = "score_menu.score";
    private static final String EXTRA_CATEGORY = "score_menu.category";
    private static final String EXTRA_RESULT_ID = "score_menu.result_id";
    private static final String EXTRA_IS_ALL_COMPLETE = "score_menu.is_all_complete";

    public static void start(Activity activity, int score, String category, String resultId, boolean isRedo,
                             boolean isAllComplete) {
        Intent intent = new Intent(activity, ScoreMenuActivity.class);
        intent.putExtra(EXTRA_SCORE, score);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_IS_ALL_COMPLETE, isAllComplete);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_score_menu);
        Intent intent = getIntent();
        TextView scoreTv = findViewById(R.id.id_score_menu_score);
        TextView tipTv = findViewById(R.id.id_score_menu_tip);
        scoreTv.setText(intent.getIntExtra(EXTRA_SCORE, 0) + "分");
        if (intent.getBooleanExtra(EXTRA_IS_ALL_COMPLETE, false)) {
            tipTv.setText(R.string.ssound_txt_submit_all_success);
        } else {
            tipTv.setText(R.string.ssound_txt_score_category_done);
        }
        findViewById(R.id.id_score_menu_back).setOnClickListener((View v) -> finish());
    }
}
