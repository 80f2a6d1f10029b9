/*
 * Turns navigation requests from elsewhere in the app into screen launches, mostly through
 * ARouter. Most methods build a postcard for a fixed route path, attach extras under string keys
 * that the target screen must look up by the same names, and call navigation. Two result-page
 * methods instead build a galnerex URL with UrlBuilder and hand it to UrlRouter bound to the given
 * Context. Callers reach everything through the lazily created getInstance object, which keeps no
 * per-call state, so the methods can be called in any order. Many public overloads only fill in
 * defaults and delegate to a fuller variant.
 */
package com.galnerex.mrouter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;

import unnamed.UrlBuilder;
import unnamed.UrlRouter;

/**
 * 通用路由跳转
 */
public class CoreRouter {
    private static final String TAG = "CoreRouter";

    /**
     * Holds the single router object; it stays null until the first getInstance call creates it.
     */
    private static CoreRouter sCoreRouter;

    /**
     * Private, so getInstance is the only way to obtain a CoreRouter.
     */
    private CoreRouter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * CoreRouter has no instance fields, so the instance only groups the navigation methods.
     */
    public static CoreRouter getInstance() {
        if (sCoreRouter == null) {
            sCoreRouter = new CoreRouter();
        }
        return sCoreRouter;
    }

    //调用h5浏览器
    public void h5ActivityBrowser(Context context, String url, RouterNavCallback callback) {
        // The Context and callback are handed to ARouter, which reports the outcome of this
        // navigation to the callback. The page address goes in the "URL" extra.
        ARouter.getInstance()
                .build("/h5/activity_browser")
                .withString("URL", url)
                .navigation(context, callback);
    }

    /**
     * 打开h5网页
     */
    public void h5ActivityProviderHomeWork(Context context, String targetUrl, RouterNavCallback callback) {
        // Uses the same "URL" extra key as the browser route but opens the homework-provider
        // route, so the two screens receive the address the same way.
        ARouter.getInstance()
                .build("/home_work/activity_homework_provider")
                .withString("URL", targetUrl)
                .navigation(context, callback);
    }

    //调用登陆activity
    public void loginActivityLogin() {
        // Uses navigation() with no Context or callback, so the caller gets no report of how the
        // navigation went; the other no-argument login routes below work the same way.
        ARouter.getInstance().build("/login/activity_login").navigation();
    }

    //调用通过邮件找回密码界面
    public void loginActivityFindByEmail() {
        ARouter.getInstance().build("/login/activity_find_by_email").navigation();
    }

    public void loginActivityFindPassword() {
        ARouter.getInstance().build("/login/activity_find_password").navigation();
    }

    /**
     * All four arguments go as String extras under TOKEN, UID, MOBILE and CODE. Renaming a key
     * here needs the same change in the screen that reads it.
     */
    public void loginActivityResetPassword(String token, String newpwd, String pwd, String uid) {
        ARouter.getInstance().build("/login/activity_reset_password")
                .withString("TOKEN", token)
                .withString("UID", newpwd)
                .withString("MOBILE", pwd)
                .withString("CODE", uid).navigation();
    }

    /**
     * Sends only the phone number, under the MOBILE key that the register and reset routes also
     * use.
     */
    public void loginActivityFindPasswordByMobile(String mobile) {
        ARouter.getInstance().build("/login/activity_find_password_by_mobile")
                .withString("MOBILE", mobile)
                .navigation();
    }

    public void loginActivityRegisterOne(String mobile) {
        ARouter.getInstance().build("/login/activity_register_one")
                .withString("MOBILE", mobile)
                .navigation();
    }


    /**
     * Second registration step: it carries the MOBILE from step one plus the CODE entered by the
     * user.
     */
    public void loginActivityRegisterTwo(String mobile, String code) {
        ARouter.getInstance().build("/login/activity_register_two")
                .withString("MOBILE", mobile)
                .withString("CODE", code)
                .navigation();
    }

    //调用注册activity
    public void loginActivityRegister() {
        ARouter.getInstance().build("/login/activity_register").navigation();
    }

    //调用设置中心
    public void myActivitySetting() {
        // None of the /my routes below put any extras, so each of these screens opens without
        // input from the caller.
        ARouter.getInstance().build("/my/activity_my")
                .navigation();
    }

    //调用常见问题界面
    public void myActivityCommonProblem() {
        ARouter.getInstance().build("/my/activity_common_problem")
                .navigation();
    }

    //调用用使用须知
    public void myActivityUserNeedKnow() {
        ARouter.getInstance().build("/my/activity_user_need_know")
                .navigation();
    }

    //添加班级
    public void myActivitySettingAddClass() {
        ARouter.getInstance().build("/my/activity_add_class")
                .navigation();
    }

    //我的班级
    public void myActivityMyClass() {
        ARouter.getInstance().build("/my/activity_my_class")
                .navigation();
    }

    //意见反馈
    public void myActivityFeedBack() {
        ARouter.getInstance().build("/my/activity_feed_back")
                .navigation();
    }

    //调用会员信息界面
    public void payActivityVipInfo(Context context, RouterNavCallback callback) {
        // Delegates with a null url; the three-argument overload turns that null into "", so the
        // VIP info screen always gets a string under its key.
        payActivityVipInfo(context, null, callback);
    }

    public void payActivityVipInfo(Context context, String url, RouterNavCallback callback) {
        // When the app id from BuildConfigs equals the literal "YOUR_APP_ID", only a short toast
        // is shown: no route is opened and the callback is never invoked on this branch.
        if ("YOUR_APP_ID".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "请去支付", Toast.LENGTH_SHORT).show();
        } else {
            // TextUtils.isEmpty is true for both null and "", so either one is sent as ""; any
            // other value, for example "abc", passes through unchanged under vipinfoactivity.url.
            ARouter.getInstance().build("/pay/activity_vip_info")
                    .withString("vipinfoactivity.url", TextUtils.isEmpty(url) ? "" : url).navigation(context, callback);
        }
    }

    //调用会员中心界面
    public void payActivityVipCenter(Context context, RouterNavCallback callback) {
        // Same app-id check as the VIP info screen but with its own toast text; in that branch the
        // callback is again not called.
        if ("YOUR_APP_ID".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/pay/activity_vip_center")
                    .navigation(context, callback);
        }
    }

    //调用答题主页
    public void mockExamActivityAnswerHome(Context context,
                                           String pagerId,
                                           String taskId,
                                           String examName,
                                           String resultId,
                                           boolean isFirstIn,
                                           RouterNavCallback callback) {
        // The arguments (context, "", five values…) match the overload whose second parameter is
        // created, not the isOpenMock one, so this call forwards with created set to "".
        mockExamActivityAnswerHome(context, "", pagerId, taskId, examName, resultId, isFirstIn, callback);
    }

    public void mockExamActivityAnswerHome(Context context,
                                           String pagerId,
                                           String taskId,
                                           String examName,
                                           String resultId,
                                           boolean isFirstIn,
                                           boolean isOpenMock, RouterNavCallback callback) {
        // This variant always sends created as "" and is the only entry point that puts
        // answer_home_mock.switch. isFirstIn travels under the key answer_home_a.is_h5.
        ARouter.getInstance()
                .build("/mock_exam/activity_answer_home")
                .withString("answer_home_a.created", "")
                .withString("answer_home_a.pager_id", pagerId)
                .withString("answer_home_a.task_id", taskId)
                .withString("answer_home_a.exam_name", examName)
                .withString("answer_home_a.result_id", resultId)
                .withBoolean("answer_home_a.is_h5", isFirstIn)
                .withBoolean("answer_home_mock.switch", isOpenMock)
                .navigation(context, callback);
    }

    //调用答题主页
    public void mockExamActivityAnswerHome(Context context,
                                           String created,
                                           String pagerId,
                                           String taskId,
                                           String examName,
                                           String resultId,
                                           boolean isFirstIn,
                                           RouterNavCallback callback) {
        // Passes created through as given; together with the delegating overload above, the
        // created extra is always present on this route.
        ARouter.getInstance()
                .build("/mock_exam/activity_answer_home")
                .withString("answer_home_a.created", created)
                .withString("answer_home_a.pager_id", pagerId)
                .withString("answer_home_a.task_id", taskId)
                .withString("answer_home_a.exam_name", examName)
                .withString("answer_home_a.result_id", resultId)
                .withBoolean("answer_home_a.is_h5", isFirstIn)
                .navigation(context, callback);
    }

    //调用答题报告
    public void mockExamActivitySchoolReport(Context context, String resultId,
                                             boolean isFirstIn, RouterNavCallback callback) {
        // Fills in eType 0 and forwards to the UrlRouter variant, so this overload sends etype=0
        // as well.
        mockExamActivitySchoolReport(context, resultId, isFirstIn, 0, callback);
    }


    //模考 -> 校内考
    public void mockExamActivitySchoolReport(Context context, String resultId,
                                             boolean isFirstIn, int eType, RouterNavCallback callback) {
        // This goes through UrlRouter instead of ARouter. resultId, etype and isH5 become
        // parameters of the galnerex exam/score route built here.
        UrlRouter.with(context).navigate(UrlBuilder.of("galnerex").host("exam").path("score")
                .param("resultId", resultId)
                .param("etype", eType)
                .param("isH5", isFirstIn));
    }

    //待上传结果页
    public void mockExamActivityPendingUpload() {
        // Opens the pending-upload result page with no extras.
        ARouter.getInstance().build("/mock_exam/activity_pending_upload")
                .navigation();
    }

    //调用错题本界面
    public void mockExamActivityWroogBook(boolean isFirstIn) {
        // isFirstIn is sent under xs_wroog_book_is_wroog. The route lives under /interactive even
        // though the method name starts with mockExam.
        ARouter.getInstance().build("/interactive/activity_wroog_book")
                .withBoolean("xs_wroog_book_is_wroog", isFirstIn)
                .navigation();
    }

    //调用错题订正界面
    public void mockExamActivityWroogBookCorrect() {
        ARouter.getInstance().build("/interactive/activity_wroog_book_correct")
                .navigation();
    }

    //调用主界面
    public void mainActivityHome() {
        ARouter.getInstance().build("/main/activity_home")
                .navigation();
    }

    //选择课本界面
    public void jumpToChooseTextBookActivity(Parcelable practicePeriod) {
        // Accepts any Parcelable, so the compiler does not check that the value's type is the one
        // the choose-book screen expects under practice_period.
        ARouter.getInstance().build("/practice/activity_choose_book")
                .withParcelable("practice_period", practicePeriod)
                .navigation();
    }

    //添加班级
    public void jumpToAddClassActivity() {
        // Opens /h5/activity_add_class, which is a different route from /my/activity_add_class
        // used by myActivitySettingAddClass, so the two add-class methods open different screens.
        ARouter.getInstance().build("/h5/activity_add_class").navigation();
    }

    //未开始的作业
    public void jumpToNotStartedTask(ArrayList<Parcelable> list) {
        // The list is sent as a Parcelable ArrayList under task_not_started.list.
        ARouter.getInstance().build("/task/activity_not_started")
                .withParcelableArrayList("task_not_started.list", list)
                .navigation();
    }

    //调用应对技巧界面
    public void jumpToPhoneSkill(String type) {
        // Delegates with "" for unit, book and lesson, so the phone-skill screen always receives
        // all four keys.
        jumpToPhoneSkill(type, "", "", "");
    }

    //跳转应对技巧界面
    public void jumpToPhoneSkill(String type, String unit_id, String time, String typeId) {
        // Every argument becomes a String extra under a phone_skill.* key.
        ARouter.getInstance().build("/interactive/activity_phone_skill")
                .withString("phone_skill.phone", type)
                .withString("phone_skill.unit_id", unit_id)
                .withString("phone_skill.book_id", time)
                .withString("phone_skill.lesson_id", typeId)
                .navigation();
    }

    //跳转配音评测页
    public void jumpToDubbingDesc(String resultId, String category) {
        // Uses the composition_work_detail.* key names even though it opens a dubbing route, so
        // both screens look up result_id and category under the same names.
        ARouter.getInstance().build("/dubbing/activity_dubbing_desc")
                .withString("composition_work_detail.result_id", resultId)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    //跳转配音预览页页
    public void jumpToDubbingDetail(VideoDubbingInfoEntity infoEntity) {
        // Sends the dubbing entity as a Parcelable under DubbingPreviewListActivity.videoDubbing.
        ARouter.getInstance().build("/dubbing/activity_exercise_record")
                .withParcelable("DubbingPreviewListActivity.videoDubbing", infoEntity)
                .navigation();
    }

    //跳转作文详情
    public void jumpToCompositionWorkDetail(String resultId, String title, String category) {
        ARouter.getInstance().build("/mcomposition/activity_composition_work_Detail")
                .withString("composition_work_detail.result_id", resultId)
                .withString("composition_work_detail.title", title)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    //跳转作文成绩
    public void jumpToCompositionWorkScoreDetail(String resultId, String category, String title) {
        // Sends resultId, category and title as String extras on the score-detail route.
        ARouter.getInstance().build("/mcomposition/activity_composition_work_score_Detail")
                .withString("composition_work_score_detail.result_id", resultId)
                .withString("composition_work_scoredetail.category", category)
                .withString("composition_work_scoredetail.title", title)
                .navigation();
    }

    //跳转到互动答题的任务详情 -> 详情任务
    public void jumpToTaskDetail(String resultId) {
        // Four methods open /interactive/activity_interactive_task; they differ only in which
        // extras they set, and this one sets only task_detail.result_id.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .navigation();
    }

    //跳转到互动答题的任务详情 -> 跟读
    public void jumpToTaskDetailForPractice(String unit_id, String time, String typeId, String app, String full_name) {
        // Practice variant: sends the five strings under task_detail.* keys and no result_id.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.unit_id", unit_id)
                .withString("task_detail.book_id", time)
                .withString("task_detail.lesson_id", typeId)
                .withString("task_detail.full_name", app)
                .withString("task_detail.title_name", full_name)
                .navigation();
    }

    //跳转到互动答题的任务详情 -> 跟读(qbank)
    public void jumpToTaskDetailJsonForPractice(String contentJson) {
        // The qbank variant sends one JSON string under task_detail.content_json instead of
        // separate ids.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.content_json", contentJson)
                .navigation();
    }

    //跳转到互动答题的任务详情 -> 转盘抽题缓存
    public void jumpToTaskDetail(String url, String cmd) {
        // Puts url under the same task_detail.result_id key as the one-argument overload, plus cmd
        // under xs_parcelable_role_play_cmd_continue.
        ARouter.getInstance().build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", url)
                .withString("xs_parcelable_role_play_cmd_continue", cmd)
                .navigation();
    }

    /**
     * 跳转单词互动题
     */
    public void jumpToTaskDetailWords() {
        // Each answer-type method from here on passes a fixed /interactive path to a helper that
        // navigates with no extras.
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_words");
    }


    /**
     * 单词预览
     */
    public void jumpToTaskDetailWordsPreview() {
        // The preview methods go through jumpToTaskDetailPreviewInteractiveTarget in the same way.
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_words_preview");
    }

    /**
     * 句子预览
     */
    public void jumpToTaskDetailSentencePreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_sentence_preview");
    }

    /**
     * 段落预览
     */
    public void jumpToTaskDetailTextPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_text_preview");
    }

    /**
     * 听写预览
     */
    public void jumpToTaskDetailDictationPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_dictation_preview");
    }


    /**
     * Builds the given path and navigates with no extras; the path must match a route registered
     * with ARouter.
     */
    private void jumpToTaskDetailPreviewInteractiveTarget(String InteractiveTarget) {
        ARouter.getInstance().build(InteractiveTarget).navigation();
    }

    /**
     * Does the same as the preview helper; the answer-screen methods call this one instead.
     */
    private void jumpToTaskDetailInteractiveTarget(String InteractiveTarget) {
        ARouter.getInstance().build(InteractiveTarget).navigation();
    }

    /**
     * to句子回答页面
     */
    public void jumpToTaskDetailSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_sentence");
    }

    /**
     * 跳转段落任务页面
     */
    public void jumpToTaskDetailText() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_text");
    }

    /**
     * 跳转角色扮演任务页面
     */
    public void jumpToTaskDetailRolePlay() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_role_play");
    }

    /**
     * 跳转听写
     */
    public void jumpToTaskDetailDictation() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_dictation");
    }

    /**
     * 跳转单选题
     */
    public void jumpToTaskDetailSingleChoice() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_choice_single");
    }

    /**
     * 跳转阅读理解
     */
    public void jumpToTaskDetailReadingComprehension() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_reading_comprehension");
    }

    /**
     * 补全句子
     */
    public void jumpToTaskDetailCompleteSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_complete_sentence");
    }

    /**
     * 翻译
     */
    public void jumpToTaskDetailTranslation(JobCacheEntity mCacheEntity) {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_translation");
    }

    /**
     * 完型
     */
    public void jumpToTaskDetailClose() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_close");
    }

    /**
     * 填空
     */
    public void jumpToTaskDetailCompletion() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_completion");
    }

    /**
     * 写作
     */
    public void jumpToTaskDetailWriting() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_writing");
    }

    /**
     * 开放题
     */
    public void jumpToTaskDetailOpen() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_open_question");
    }

    /**
     * Opens the answer menu with no extras.
     */
    public void jumpToTaskAnswerMenu() {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_menu")
                .navigation();
    }

    /**
     * 回答详情页 互动答题
     */
    public void jumpToTaskAnswerDetails(DataTagEntity mEntity) {
        // Sends the DataTagEntity under xs_parcelable_data.
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", mEntity)
                .navigation();
    }

    /**
     * 批阅进来的作业
     */
    public void jumpToTaskAnswerDetails(JobCacheEntity mEntity) {
        // Same route and same xs_parcelable_data key as the DataTagEntity overload, so that one
        // key can carry either entity type depending on which overload was called.
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", mEntity)
                .navigation();

    }

    /**
     * Opens the answer-details route without putting any xs_parcelable_data extra.
     */
    public void jumpToTaskAnswerDetails() {
        ARouter.getInstance().build("/interactive/activity_interactive_answer_details")
                .navigation();
    }

    /**
     * 预览
     *
     * @param mList 预览地址
     */
    public void jumpToPreview(ArrayList<String> mList) {
        // Sends the URL list as a String ArrayList under xs_preview_urls.
        ARouter.getInstance().build("/ui/activity_preview")
                .withStringArrayList("xs_preview_urls", mList)
                .navigation();

    }

    /**
     * 作业记录
     */
    public void jumpToTaskRecord() {
        // Opens the task record list with no extras.
        ARouter.getInstance().build("/task/activity_task_record").navigation();
    }

    /**
     * 作业记录详情
     */
    public void jumpToTaskRecordDetail(Context context, String resultId) {
        // Example: jumpToTaskRecordDetail(ctx, "r2") sends resultId=r2, score=-1, category=-1,
        // memo empty and type empty, since isPractice is false.
        jumpToTaskRecordDetail(context, resultId, -1, -1, "", false);
    }


    /**
     * Forwards with isPractice true, so the URL carries type=practice.
     */
    public void jumpToTaskRecordDetail(Context context, String resultId, int category, int score, String memo) {
        jumpToTaskRecordDetail(context, resultId, category, score, memo, true);
    }

    /**
     * Private, so only the two public overloads decide whether isPractice is set.
     */
    private void jumpToTaskRecordDetail(Context context, String resultId, int category, int score, String memo,
                                        boolean isPractice) {
        // For example, resultId "r1", category 2, score 85 and memo "ok" with isPractice true
        // become the parameters resultId=r1, score=85, category=2, memo=ok, type=practice on the
        // galnerex work/score route.
        UrlRouter.with(context).navigate(UrlBuilder.of("galnerex").host("work").path("score")
                .param("resultId", resultId)
                .param("score", score)
                .param("category", category)
                .param("memo", memo)
                .param("type", isPractice ? "practice" : ""));
    }

    /**
     * 角色扮演预览
     */
    public void jumpToRolePlayPreview(PreviewCacheEntity mEntity, ArrayList<? extends Parcelable> mArrayList, boolean
            isComplete, String mResultId, String category, long timer) {
        // Sends six extras under xs_parcelable_role_play_* keys; the timer goes as a long.
        ARouter.getInstance().build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", isComplete)
                .withParcelableArrayList("xs_parcelable_role_play_data", mArrayList)
                .withString("xs_parcelable_role_play_data_result_id", mResultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", mEntity)
                .withLong("xs_parcelable_role_play_data_time", timer)
                .navigation();
    }

    /**
     * 角色扮演预览
     */
    public void jumpToRolePlayPreview(PreviewCacheEntity mEntity, ArrayList<? extends Parcelable> mArrayList, boolean
            isComplete, String mResultId, String category, long timer, int answer_total_time, int answer_currentTime,
                                      boolean isShowDialog) {
        // Adds the two int answer times and the dialog flag; the shorter overload never puts these
        // three extras.
        ARouter.getInstance().build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", isComplete)
                .withParcelableArrayList("xs_parcelable_role_play_data", mArrayList)
                .withString("xs_parcelable_role_play_data_result_id", mResultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", mEntity)
                .withInt("xs_parcelable_role_play_answer_total_time", answer_total_time)
                .withInt("xs_parcelable_role_play_answer_current_time", answer_currentTime)
                .withBoolean("xs_parcelable_role_play_is_show_dialog", isShowDialog)
                .withLong("xs_parcelable_role_play_data_time", timer)
                .navigation();

    }

    /**
     * 运营界面
     */
    public void mainActivityOperation() {
        // Opens the operation screen with no extras.
        ARouter.getInstance().build("/main/activity_operation").navigation();
    }

    /**
     * 网络帮助界面
     */
    public void jumpToNetHelp() {
        // Opens the network help screen with no extras.
        ARouter.getInstance().build("/net/activity_net_help").navigation();
    }

    /**
     * 网络监测界面
     */
    public void jumpToNetCheck() {
        // Opens the network check screen with no extras.
        ARouter.getInstance().build("/net/activity_net_check").navigation();
    }

    public void jumpToComposition() {
        // Opens the composition correction screen with no extras.
        ARouter.getInstance().build("/mcomposition/activity_composition_correct").navigation();
    }
}
