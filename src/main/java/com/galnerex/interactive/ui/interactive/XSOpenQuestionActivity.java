package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.record.WavRecordUtil;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;

/**
 * 口语问答（/interactive/activity_job_task_open_question）：题目是 IntentUtils 交来的 JobCacheEntity。
 * 一题一页：提示、题干（可放原音）和作答项——录音（录完即上传）、图片（从相册选，选好即上传）、文字；
 * 作答齐了“下一题”保存本页，没作答可“跳过”；最后一页之后或点“答题卡”进答题卡
 */
public class XSOpenQuestionActivity extends XSBaseActivity<XSOpenQuestionPresenter> implements XSOpenQuestionUIOption {

    private static final int REQUEST_PICK_PICTURE = 300;

    private View mScrollView;
    private LinearLayout mItemsLl;
    private Button mNextBt;
    private Button mSkipBt;
    private View mHintImgTv;
    private LoadingDialog mLoadingDialog;
    private List mPageList;
    private boolean mIsLast;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_open_question;
    }

    @Override
    public XSOpenQuestionPresenter getPresenter() {
        return new XSOpenQuestionPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkOpenQuestion";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        toolBar.setRightClickListener(v -> mCoreHandler.clickMenu(true));
        mScrollView = findViewById(R.id.id_open_question_scroll);
        mItemsLl = findViewById(R.id.id_open_question_items);
        mNextBt = findViewById(R.id.id_open_question_next);
        mSkipBt = findViewById(R.id.id_open_question_skip);
        mHintImgTv = findViewById(R.id.id_open_question_hint_img);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        mNextBt.setOnClickListener(v -> mCoreHandler.nextTopicWithNet());
        mSkipBt.setOnClickListener(v -> mCoreHandler.drawView());
    }

    @Override
    public void getData() {
        mCoreHandler.drawView();
    }

    @Override
    public void drawView(List pageList, boolean isLast) {
        mPageList = pageList;
        mIsLast = isLast;
        mNextBt.setText(isLast ? R.string.ssound_txt_finish : R.string.ssound_txt_next);
        mItemsLl.removeAllViews();
        for (Object item : pageList) {
            if (item instanceof TipEntity) {
                if (((TipEntity) item).isShow) {
                    addText(((TipEntity) item).tip);
                }
            } else if (item instanceof QuestionStemEntity) {
                QuestionStemEntity stem = (QuestionStemEntity) item;
                addText(stem.describe);
                if (!TextUtils.isEmpty(stem.audioUrl)) {
                    addButton(getString(R.string.ssound_txt_play_original), v -> mCoreHandler.playVoice(stem.audioUrl));
                }
            } else if (item instanceof RecordEntity) {
                addRecord((RecordEntity) item);
            } else if (item instanceof ImgEntity) {
                ImgEntity img = (ImgEntity) item;
                addButton(getString(R.string.ssound_txt_pick_picture), v -> pickPicture());
                if (!TextUtils.isEmpty(img.imgUrl)) {
                    addText(img.imgUrl);
                }
            } else if (item instanceof TextEntity) {
                addInput((TextEntity) item);
            }
        }
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(16);
        mItemsLl.addView(textView);
    }

    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        mItemsLl.addView(button);
        return button;
    }

    /**
     * 录音按钮（录音中为停止）与“我的录音”；录完上传，上传的结果由 presenter 记下
     */
    private void addRecord(RecordEntity record) {
        Button recordBt = addButton(getString(mCoreHandler.isReording() ? R.string.ssound_txt_stop_play
                : R.string.ssound_txt_record), null);
        recordBt.setOnClickListener(v -> {
            if (mCoreHandler.isReording()) {
                WavRecordUtil.getInstance().stopRecord();
                return;
            }
            mCoreHandler.stopPlayVoice();
            String path = NativeConfigs.getTaskRecordPath() + record.id + "_" + System.currentTimeMillis() + ".wav";
            boolean started = WavRecordUtil.getInstance().startRecord(path, new WavRecordUtil.IXRecordListener() {
                @Override
                public void onRecordBuffer(byte[] buffer, int length) {
                }

                @Override
                public void onRecordEnd(String wavPath, int errorCode) {
                    runOnUiThread(() -> {
                        mCoreHandler.setReording(false);
                        if (errorCode == 0) {
                            record.mp3Url = wavPath;
                            mCoreHandler.uploadFile(record.type, wavPath);
                        }
                        mCoreHandler.setTextClickable();
                        drawView(mPageList, mIsLast);
                    });
                }
            });
            if (started) {
                mCoreHandler.setReording(true);
                mCoreHandler.setTextClickable();
                recordBt.setText(R.string.ssound_txt_stop_play);
            }
        });
        if (!TextUtils.isEmpty(record.mp3Url)) {
            addButton(getString(R.string.ssound_txt_my_record), v -> mCoreHandler.playVoice(record.mp3Url));
        }
    }

    private void addInput(TextEntity text) {
        EditText inputEt = new EditText(this);
        inputEt.setHint(R.string.ssound_txt_input_text);
        inputEt.setText(text.inputStr);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text.inputStr = s.toString();
                mCoreHandler.setTextClickable();
            }
        });
        mItemsLl.addView(inputEt);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    /**
     * 选好的图片（file:// 地址）记到本页的图片作答并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mCoreHandler.changePic(mPageList, data.getData().toString());
            mCoreHandler.uploadImg();
        }
    }

    @Override
    public void notifyItem(int position) {
        drawView(mPageList, mIsLast);
    }

    @Override
    public void setNextTvVisible(boolean nextEnable, boolean isHintImg, boolean isSkip) {
        mNextBt.setEnabled(nextEnable);
        mSkipBt.setVisibility(isSkip && !nextEnable ? View.VISIBLE : View.GONE);
        mHintImgTv.setVisibility(isHintImg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScrollEnable(boolean isScrollEnable) {
        mScrollView.setEnabled(isScrollEnable);
    }

    @Override
    public void showErrorInfo(String err) {
        ToastUtils.showCenterToast(err);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        ToastUtils.showCenterToast(R.string.ssound_txt_no_enough_space);
    }

    @Override
    public void showUploadDialog(String msg) {
        DialogUtilsV1.showLoadingDialog(this, msg);
    }

    @Override
    public void dismissUploadDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    protected void onDestroy() {
        if (mCoreHandler.isReording()) {
            WavRecordUtil.getInstance().stopRecord();
        }
        mCoreHandler.stopPlayVoice();
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
