package com.galnerex.interactive.ui.interactive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringResFormatter;

/**
 * 角色扮演（/interactive/activity_job_task_role_play）：题目是 IntentUtils 交来的 JobCacheEntity。
 * 学生先选一个角色，然后按对话的顺序：别人的台词放原音，自己的台词录音评测（点“读完了”或到了录音时长停止），
 * 读完后把自己的各句（RolePlayItem）交给预览页；预览页要求再读一遍时（事件 80000001）用同一个角色从头再读
 */
public class RolePlayActivity extends BaseActivity {

    private JobCacheEntity mEntity;
    private final List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> mSentences = new ArrayList<>();
    private final List<View> mLineViews = new ArrayList<>();
    private final ArrayList<RolePlayItem> mItems = new ArrayList<>();
    private final IJKAudioRecorder mAudioPlayer = IJKAudioRecorder.getInstance();
    private XSSoundEngineHelper mEvalEngine;
    private TextView mTipTv;
    private View mRolesLl;
    private Button mStopBt;
    private String mRole;
    private int mIndex;
    private int mTotalTime;
    private int mCurrentTime;
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_role_play);
        mEvalEngine = XSSoundEngineHelper.newInstance();
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        mTipTv = findViewById(R.id.id_role_play_tip);
        mRolesLl = findViewById(R.id.id_role_play_roles);
        mStopBt = findViewById(R.id.id_role_play_stop);
        mStopBt.setOnClickListener(v -> {
            mStopBt.setVisibility(View.GONE);
            mEvalEngine.stopRecord();
        });

        mEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        XSRolePlayEntity rolePlayEntity = new Gson().fromJson(mEntity.dataJson, XSRolePlayEntity.class);
        for (XSRolePlayEntity.ContentBean content : rolePlayEntity.getContent()) {
            for (XSRolePlayEntity.ContentBean.SectionBean section : content.getSection()) {
                mSentences.addAll(section.getSentence());
            }
        }
        mTotalTime = HelpUtils.getAnswerTotalTimes(mEntity.dataJson);
        mCurrentTime = HelpUtils.getAnswerCurrentTime(mEntity.cacheJson);
        showDialog();
    }

    /**
     * 对话各句与角色按钮（按角色出场的顺序）
     */
    private void showDialog() {
        LinearLayout dialogLl = findViewById(R.id.id_role_play_dialog);
        LinearLayout rolesLl = (LinearLayout) mRolesLl;
        Set<String> roles = new LinkedHashSet<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : mSentences) {
            View line = LayoutInflater.from(this).inflate(R.layout.ssound_item_role_play_line, dialogLl, false);
            ((TextView) line.findViewById(R.id.id_role_play_line_role)).setText(sentence.getRole());
            ((TextView) line.findViewById(R.id.id_role_play_line_text)).setText(sentence.getAstring());
            dialogLl.addView(line);
            mLineViews.add(line);
            roles.add(sentence.getRole());
        }
        for (String role : roles) {
            Button roleBt = new Button(this);
            roleBt.setText(getString(R.string.ssound_txt_role_play_as, role));
            roleBt.setOnClickListener(v -> startDialog(role));
            rolesLl.addView(roleBt);
        }
    }

    private void startDialog(String role) {
        mRole = role;
        mRolesLl.setVisibility(View.GONE);
        mItems.clear();
        for (View line : mLineViews) {
            ((TextView) line.findViewById(R.id.id_role_play_line_score)).setText("");
        }
        mIndex = 0;
        mStartTime = System.currentTimeMillis();
        playLine();
    }

    /**
     * 当前这句：别人的放原音，自己的录音；都读完了进预览
     */
    private void playLine() {
        if (mIndex >= mSentences.size()) {
            startPreview();
            return;
        }
        XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence = mSentences.get(mIndex);
        for (int i = 0; i < mLineViews.size(); i++) {
            ((TextView) mLineViews.get(i).findViewById(R.id.id_role_play_line_text)).setTextColor(
                    StringResFormatter.getColor(i == mIndex ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
        }
        if (!TextUtils.equals(sentence.getRole(), mRole)) {
            mTipTv.setText(sentence.getRole() + ": " + sentence.getAstring());
            mAudioPlayer.regist(new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    mTipTv.post(() -> nextLine());
                }

                @Override
                public void audioPlayError() {
                    mTipTv.post(() -> nextLine());
                }

                @Override
                public void audioUrlDuration(long duration) {
                }
            });
            mAudioPlayer.onPlay(true, FileUtil.getAudioPath(sentence.getSound_eng_url()));
        } else {
            recordLine(sentence);
        }
    }

    private void nextLine() {
        mIndex++;
        playLine();
    }

    private void recordLine(XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence) {
        final RolePlayItem item = new RolePlayItem();
        item.msgId = sentence.getId();
        item.msg = sentence.getAstring();
        item.msgNetAudio = sentence.getSound_eng_url();
        item.msgAudio = FileUtil.getAudioPath(sentence.getSound_eng_url());
        item.recordTime = HelpUtils.getRecordTime(sentence.getAstring());
        mItems.add(item);
        final TextView scoreTv = mLineViews.get(mIndex).findViewById(R.id.id_role_play_line_score);
        mTipTv.setText(R.string.ssound_txt_role_play_your_turn);
        mStopBt.setVisibility(View.VISIBLE);
        mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            long start;

            @Override
            public void onEvalTokenId(String tokenId) {
            }

            @Override
            public void onStartRecord() {
                start = System.currentTimeMillis();
            }

            @Override
            public void onRecordingBuffer(byte[] buffer, int length) {
                // 到了这句的录音时长自动停止
                if (System.currentTimeMillis() - start > item.recordTime) {
                    mEvalEngine.stopRecord();
                }
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onUpdateVolume(int volume) {
            }

            @Override
            public void onResult(JSONObject result) {
                runOnUiThread(() -> {
                    String str = result.toString();
                    item.evalJson = result;
                    item.evalJsonStr = str;
                    item.score = HelpUtils.getScore(result);
                    item.myMsgAudio = FileUtil.getRecordPath(HelpUtils.getEvalTokenId(str));
                    item.myMsgNetAudio = HelpUtils.getAudioUrl(str);
                    scoreTv.setText(StringResFormatter.getString(R.string.ssound_txt_interactive_score, item.score));
                    scoreTv.setTextColor(HelpUtils.getScoreColor(item.score));
                    mStopBt.setVisibility(View.GONE);
                    nextLine();
                });
            }

            @Override
            public void onEnd(ResultBody resultBody) {
                // 评测失败：这句留着没分，预览页会要求重录
                if (resultBody.getCode() != 0) {
                    runOnUiThread(() -> {
                        mStopBt.setVisibility(View.GONE);
                        nextLine();
                    });
                }
            }

            @Override
            public void onError(String requestId, int errorId, String msg) {
            }
        });
        mEvalEngine.startRecord(EvalEntity.newPreInstance(HelpUtils.getEvalStr(item.msg, item.evaluation)));
    }

    /**
     * 自己的各句交给预览页；同步练习的作答不存服务器，预览页从 PreviewCacheEntity 里拿
     */
    private void startPreview() {
        PreviewCacheEntity previewEntity = null;
        if (mEntity.isPractice) {
            JSONArray cache = new JSONArray();
            for (RolePlayItem item : mItems) {
                cache.put(HelpUtils.setCache(item.msgId, String.valueOf(item.score), item.evalJsonStr));
            }
            previewEntity = PreviewCacheEntity.createEntity(mEntity.title, mEntity.resultId, mEntity.category,
                    mEntity.dataJson, cache.toString());
            previewEntity.lessionsId = mEntity.lessionsId;
            previewEntity.unitId = mEntity.unitId;
            previewEntity.fullName = mEntity.fullName;
            IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(previewEntity);
        }
        CoreRouter.getInstance().jumpToRolePlayPreview(previewEntity, new ArrayList<>(mItems), true,
                mEntity.resultId, String.valueOf(mEntity.category), System.currentTimeMillis() - mStartTime,
                mTotalTime, mCurrentTime, mTotalTime > 1);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 预览页提交了这一遍，还要再读
        if (event.eventType == 80000001) {
            mCurrentTime = (int) event.data + 1;
            startDialog(mRole);
        }
    }

    @Override
    protected void onDestroy() {
        mAudioPlayer.pausePlaying();
        mAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ssWorkRolePlay";
    }

    @Override
    public View initSkinView() {
        return null;
    }
}
