/*
 * Shows one mock-exam score report. onCreate reads the result id and flags from a deep-link URI if
 * there is one, or else from intent extras, and then getTranscriptInfo fetches the transcript. On
 * success the reply is stored in mAnswerHomeEntity and initAnswerLayout builds the score badge,
 * one row per category and an optional teacher comment. The click handlers and the toolbar button
 * text read that stored entity, so they are set up only after a fetch succeeds. The toolbar's
 * right button either reopens the answer screen, or, when the screen was entered from H5, asks for
 * confirmation and requests a server-side redo before routing to the new attempt.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import unnamed.DialogFactory;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UrlBuilder;
import unnamed.UrlRouter;
import unnamed.ViewInjector;

/**
 * 模考-成绩详情
 */
public class SchoolReportActivity extends BaseActivity {
  /**
   * Extra keys read by the no-URI branch of onCreate; EXTRA_IS_SWITCH below is read the same way.
   */
  public static final String EXTRA_RESULT_ID = "school_report_a.result_id";
  public static final String EXTRA_E_TYPE = "school_report_a.e_type";
  public static final String EXTRA_IS_H5 = "school_report_a.is_h5";
  private TextView mBtnAgain;
  private SToolBar mSToolBar;
  private LinearLayout mAnswerLayout;
  private String mResultId;
  /**
   * Null until the first successful fetch and replaced on each later one; initAnswerLayout,
   * setBtnAgainText and both click handlers dereference it.
   */
  private AnswerHomeEntity mAnswerHomeEntity;
  private AbnormalStateView mAbnormalStateView;
  private TextView mFractionView;
  private LinearLayout mBottomLayout;
  private RelativeLayout mNoNetworkView;
  private TextView mTextFreshView;

  public static final String EXTRA_IS_SWITCH = "school_report_a.switch";
  private boolean mIsSwitchMode = false;

  private boolean mIsH5;
  /**
   * Read only by setBtnAgainText, where the value 2 keeps the redo button hidden for H5 entry.
   */
  private int eType;

  public static void startActivity(Activity activity, String mResultId) {
    UrlRouter.with(activity)
        .open(UrlBuilder.scheme("galnerex")
            .host("exam")
            .path("score")
            .param("resultId", mResultId));
  }

  /**
   * Same route plus isSwitchMode; etype and isH5 are still absent and default to 0 and false.
   */
  public static void startActivity(Activity activity, String resultId, boolean isSwitch) {
    UrlRouter.with(activity)
        .open(UrlBuilder.scheme("galnerex")
            .host("exam")
            .path("score")
            .param("resultId", resultId)
            .param("isSwitchMode", isSwitch));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewInjector.inject(this);
    setContentView(R.layout.ssound_activity_school_report);
    // A non-null data URI wins, and the extras are then ignored entirely.
    Uri uri = getIntent().getData();
    //有可能是浏览器打开
    if (null != uri) {
      mResultId = uri.getQueryParameter("resultId");
      String etype = uri.getQueryParameter("etype");
      // A missing or empty etype gives 0, and "2" gives 2.
      eType = TextUtils.isEmpty(etype) ? 0 : Integer.parseInt(etype);
      String isH5 = uri.getQueryParameter("isH5");
      // Boolean.valueOf is true only for "true" in any letter case, so a value such as "1" yields
      // false.
      mIsH5 = TextUtils.isEmpty(isH5) ? false : Boolean.valueOf(isH5);

      String isSwitch = uri.getQueryParameter("isSwitchMode");
      mIsSwitchMode = TextUtils.isEmpty(isSwitch) ? false : Boolean.parseBoolean(isSwitch);
    } else {
      mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
      mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
      eType = getIntent().getIntExtra(EXTRA_E_TYPE, 0);

      mIsSwitchMode = getIntent().getBooleanExtra(EXTRA_IS_SWITCH, false);
    }
    mSToolBar = (SToolBar) findViewById(R.id.id_school_report_tool_bar);
    // Expects the toolbar's right view to be a LinearLayout whose first child is the text button.
    mBtnAgain = (TextView) ((LinearLayout) mSToolBar.getRightView())
        .getChildAt(0);
    // Provisional visibility only; setBtnAgainText recomputes it once the transcript has arrived.
    mBtnAgain.setVisibility(mIsH5 ? View.GONE : View.VISIBLE);
    if (BuildConfigs.getInstance()
        .isIsModule()) {
      mBtnAgain.setVisibility(View.GONE);
    }
    mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
    mFractionView = (TextView) findViewById(R.id.fraction);
    mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
    // Kept hidden until initAnswerLayout decides from the task's result date.
    mBottomLayout.setVisibility(View.GONE);
    mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
    mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
    // The refresh text on the no-network view simply reruns the whole fetch.
    mTextFreshView.setOnClickListener(view -> {
      getTranscriptInfo();
    });
    mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    getTranscriptInfo();
  }

  /**
   * When offline it only shows the no-network view and sends nothing. Otherwise it hides that view
   * and posts the access token, result id and is_vip as "1" or "0". The reply is handled on the
   * main thread.
   */
  private void getTranscriptInfo() {
    if (NetWorkUtil.getInstance()
        .isConnected(this)) {
      mNoNetworkView.setVisibility(View.GONE);
      // The state view is set to 2 here, then to 1 on success or 3 on error.
      mAbnormalStateView.setState(2);
      Map<String, String> mapParams = new HashMap<>();
      mapParams.put("access-token", BuildConfigs.getInstance()
          .getAccessToken());
      mapParams.put("result_id", mResultId);
      mapParams.put("is_vip", BuildConfigs.getInstance()
          .isMockExamVip() ? "1" : "0");
      Api.instance()
          .getApiService()
          .getTranscriptInfo(mapParams)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new XSObserver<BaseEntity<AnswerHomeEntity>>() {

            @Override
            public void onNext(BaseEntity<AnswerHomeEntity> entity) {
              mAbnormalStateView.setState(1);
              // Stores the reply before rebuilding, because initAnswerLayout reads only the field.
              mAnswerHomeEntity = entity.data;
              initAnswerLayout();
            }

            @Override
            public void onError(Throwable e) {
              // On error the previously stored entity, if any, stays in place together with its
              // views.
              mAbnormalStateView.setState(3);
            }
          });
    } else {
      mNoNetworkView.setVisibility(View.VISIBLE);
    }
  }

  private void initAnswerLayout() {
    mAnswerLayout = (LinearLayout) findViewById(R.id.answer_layout);
    // Clears old rows so that a second fetch, from the refresh view or the event, does not append
    // duplicates.
    mAnswerLayout.removeAllViews();
    mOpenInfoView = (TextView) findViewById(R.id.open_info);
    // The boolean from dateTimeCompress on the task's result date alone decides whether the bottom
    // layout shows.
    boolean isResultDate = TimeUtil.dateTimeCompress(mAnswerHomeEntity.task.resultdate);
    if (!isResultDate) {
      mBottomLayout.setVisibility(View.GONE);
    } else {
      mBottomLayout.setVisibility(View.VISIBLE);
    }
    int isVip = mAnswerHomeEntity.isVip;
    AnswerPaperEntity paper = mAnswerHomeEntity.paper;
    // Listeners are attached here rather than in onCreate, so the toolbar button does nothing
    // until a transcript has loaded.
    mBtnAgain.setOnClickListener(v -> enterAnswerHome());
    mOpenInfoView.setOnClickListener(v -> clickOpenInfoView(isVip));
    setOpenInfoViewText("查看详情");
    setBtnAgainText();
    mTotalScoreView = (TextView) findViewById(R.id.max_score);
    //获取后台返回总分

    double totalScore = mAnswerHomeEntity.paper.totalScore;
    // %.1f turns 95 into "总分：95.0", using the default locale's decimal separator.
    mTotalScoreView.setText("总分：" + String.format("%.1f", totalScore));

    //获取状态图标
    //获取后台返回我的得分
    String fraction = mAnswerHomeEntity.paper.myScore;
    // myScore arrives as a string; the badge then follows the score's ratio to the total. For a
    // total of 100: 85 or more gives perfect, 60 to 84.9 gives great, and anything lower gives
    // fighting. Zero is checked first, so a score of 0 on a paper totalling 0 gets fighting rather
    // than perfect, since 0 >= 0 would otherwise match.
    double mScore = Double.parseDouble(fraction);
    int dRes = R.drawable.ssound_ic_total_score_fighting;
    //加油
    if (mScore == 0) {
      dRes = R.drawable.ssound_ic_total_score_fighting;
    }
    //完美
    else if (mScore >= (totalScore * 0.85)) {
      dRes = R.drawable.ssound_ic_total_score_pefect;
    }
    //棒棒哒
    else if (mScore >= (totalScore * 0.6)) {
      dRes = R.drawable.ssound_ic_total_score_great;
    } else {
      //加油
      dRes = R.drawable.ssound_ic_total_score_fighting;
    }
    // The score string is shown as received, without the one-decimal formatting used for the
    // total.
    mFractionView.setText(String.valueOf(fraction));
    mFractionView.setBackgroundResource(dRes);
    // 设置 类目 点
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    drawable.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
    drawable.setColor(Color.parseColor("#F6CF4D"));
    // One inflated row per category, in list order, each showing its earned score against its
    // maximum.
    for (int index = 0; index < mAnswerHomeEntity.category.size(); index++) {
      AnswerQuestionsEntity questionsEntity = mAnswerHomeEntity.category.get(index);
      View answer = LayoutInflater.from(this)
          .inflate(R.layout.ssound_view_answer_item, null);
      TextView category = (TextView) answer.findViewById(R.id.category_name);
      category.setTextSize(15);
      category.setCompoundDrawables(drawable, null, null, null);
      category.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
      category.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);
      TextView completeNum = (TextView) answer.findViewById(R.id.question_num);
      ImageView completeImg = (ImageView) answer.findViewById(R.id.question_completed);
      category.setText(questionsEntity.name);
      completeImg.setVisibility(View.GONE);
      completeNum.setVisibility(View.VISIBLE);
      PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
      // For score "7.5" and total "10" the row reads "7.50/10.0".
      completeNum.setText(String.valueOf(
          formatTwoDecimal(questionsEntity.score) + "/" + formatOneDecimal(questionsEntity.totalScore)));
      mAnswerLayout.addView(answer);
    }
    //老师点评
    String teacherComment = mAnswerHomeEntity.paper.memo;
    //添加老师点评布局
    if (!TextUtils.isEmpty(teacherComment)) {
      View teacherCommentView =
          LayoutInflater.from(this)
              .inflate(R.layout.ssound_item_layout_record_detail_teacher_comment, null);
      TextView commentContent =
          (TextView) teacherCommentView.findViewById(R.id.id_record_detail_teacher_comment);
      commentContent.setText(teacherComment);
      mAnswerLayout.addView(teacherCommentView);
    }
  }

  /**
   * 格式化 分数保留两位小数
   */
  private String formatTwoDecimal(String score) {
    // Null or empty becomes "0" and prints "0.00"; text that is not a number makes Double.valueOf
    // throw NumberFormatException.
    score = TextUtils.isEmpty(score) ? "0" : score;
    DecimalFormat df = new DecimalFormat("0.00");
    return df.format(Double.valueOf(score));
  }

  /**
   * 格式化 分数保留一位小数
   */
  private String formatOneDecimal(String score) {
    // Same handling, so "10" gives "10.0" and an empty value gives "0.0".
    score = TextUtils.isEmpty(score) ? "0" : score;
    DecimalFormat df = new DecimalFormat("0.0");
    return df.format(Double.valueOf(score));
  }

  /**
   * Posts a message event of type 60000105 and then closes this screen.
   */
  private void clickBtnBackHome() {
    EventBusManager.getInstance()
        .post(new EventBusManager.MessageEvent(60000105));
    finish();
  }

  private TextView mOpenInfoView;
  private TextView mTotalScoreView;

  private void clickOpenInfoView(int isVip) {
    // A resultdateEnd that parses to 0 blocks the detail view and shows a dialog built from
    // resultdate instead.
    if (XSNumberFormatUtils.stringFormatInt(
        mAnswerHomeEntity.task.resultdateEnd) == 0) {
      XSDialogUtils.showNotLookWorkDetailDialog(this,
          mAnswerHomeEntity.task.resultdate);
      return;
    }
    String pagerId = mAnswerHomeEntity.paper.id;
    // Without a paper id the click does nothing.
    if (TextUtils.isEmpty(pagerId)) {
      return;
    }
    // The detail URL is built from the paper id and this result id and opened in the H5 browser
    // route; if that route is missing, a toast is shown.
    String url = PagerVersionHelper.getPagerDetailInfoCompat(pagerId, mResultId);
    CoreRouter.getInstance()
        .h5ActivityBrowser(this, url, new RouterNavCallback() {
          @Override
          public void onLost(Postcard postcard) {
            super.onLost(postcard);
            ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
          }
        });
  }

  private void enterAnswerHome() {
    // H5 entry needs confirmation and a server redo, shown only when canOptionUI() is true.
    // Otherwise the answer screen opens directly with the paper id and switch mode.
    if (mIsH5) {
      if (canOptionUI()) {
        DialogFactory.with(this)
            .setMessage(R.string.ssound_txt_mock_exam_redo)
            .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
            .setNegativeListener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .setPositiveText(R.string.ssound_txt_dialog_common_ok)
            .setPositiveListener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                performRedo();
              }
            })
            .create()
            .show();
      }
    } else {
      AnswerHomeActivity.startActivity(this, mAnswerHomeEntity.paper.id, mIsSwitchMode);
    }
  }

  /**
   * Requests a redo for the current result id. On success it opens the answer home with this paper
   * id, the new task id, name and result id, a true flag and the switch mode, then finishes.
   */
  private void performRedo() {
    HashMap<String, Object> param = new HashMap<>();
    param.put("result_id", mResultId);
    Api.instance()
        .getTaskService()
        .requestRedoCategoryTask(param)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
          @Override
          public void onNext(BaseEntity<XSRedoEntity> entity) {
            // Returns early if the activity was destroyed while the request was in flight, so no
            // routing or finish acts on a dead screen.
            if (isDestroyedCompatible()) {
              return;
            }
            // Any exception while reading the reply or routing shows a retry toast, and this
            // screen is not finished.
            try {
              XSRedoEntity data = entity.data;
              String taskId = String.valueOf(data.getTask_id());
              String name = String.valueOf(data.getName());
              String resultId = String.valueOf(data.getResult_id());
              CoreRouter.getInstance()
                  .mockExamActivityAnswerHome(SchoolReportActivity.this,
                      mAnswerHomeEntity.paper.id, taskId, name, resultId,
                      true, mIsSwitchMode, new RouterNavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                          super.onLost(postcard);
                          ToastUtils.showCenterToast("未安装模考模块");
                        }
                      });
              finish();
            } catch (Exception e) {
              e.printStackTrace();
              ToastUtils.showShort("重做失败，请重试");
            }
          }

          @Override
          public void onError(Throwable e) {
            // A server exception with code 3001 shows the work-deleted dialog; other server codes
            // are dropped silently, and non-server errors fall through to XSObserver's default
            // handling.
            if (e instanceof XSServerException) {
              int code = ((XSServerException) e).code;
              if (code == 3001) {
                // The dialog call is wrapped to make sure it runs on the main thread.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                  XSDialogUtils.showWorkDeleteDialogForRedo(SchoolReportActivity.this);
                });
              }
            } else {
              super.onError(e);
            }
          }
        });
  }

  @Override
  public View initSkinView() {
    return null;
  }

  @Override
  public boolean isStateColor() {
    return false;
  }

  /**
   * Null-guarded because the view is looked up only in initAnswerLayout.
   */
  private void setOpenInfoViewText(String text) {
    if (null != mOpenInfoView) {
      mOpenInfoView.setText(text);
    }
  }

  /**
   * Module builds always hide the button. With H5 entry it shows the repeat text only when the
   * paper canRedo() and eType is not 2. Otherwise it is always shown with the repeat text.
   */
  private void setBtnAgainText() {
    if (null != mBtnAgain) {
      boolean module = BuildConfigs.getInstance()
          .isIsModule();
      if (module) {
        mBtnAgain.setVisibility(View.GONE);
      } else {
        if (mIsH5) {//来自于h5
          if (mAnswerHomeEntity.paper.canRedo() && eType != 2) {
            mBtnAgain.setVisibility(View.VISIBLE);
            mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
          } else {
            mBtnAgain.setVisibility(View.GONE);
          }
        } else {
          mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
          mBtnAgain.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    // Event type 50000100 refetches the transcript, which rebuilds the whole layout.
    if (event.eventType == 50000100) {
      getTranscriptInfo();
    }
  }

  @Override
  public String getPageName() {
    return "SchoolReportActivity";
  }
}
