package com.galnerex.composition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnerex.caidou.R;
import com.galnerex.composition.spot.config.SpotHostConfig;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.HomeworkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.BackendServer;
import server.Composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The composition jobs, signed in, from the homework tab (its composition icon, and the card of
 * the writing task 9003): the quota, a picture read by the OCR stand-in, correction by the essay
 * stand-in, the preview's cards, the records and revisions, and a composition homework with its
 * score and redo.
 */
public class CompositionJobsTest extends HomeworkTestSupport {

    /** The text of the seed page stubs/server/seed/composition/page1.png. */
    private static final String ESSAY = "Last Sunday I go to the park with my freinds. "
            + "We played games and had a picnic under big tree. It was a happy day.";
    private static final String CORRECTED = "Last Sunday I went to the park with my friends. "
            + "We played games and had a picnic under a big tree. It was a happy day.";

    @Before
    public void signInAndPointTheServicesAtTheStandIn() throws Exception {
        // routes opened without a context start from ARouter's context: this test's application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders it serves per authority: each test has its own data folder
        Field providers = FileProvider.class.getDeclaredField("sCache");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        Composition.reset();
        String host = server.url().substring(0, server.url().length() - 1);
        SpotHostConfig.OCR_HOST = host;
        SpotHostConfig.ESSAY_HOST = host;
        signIn();
    }

    @Test
    public void underFiveCorrectionsInProgressOpensTheCameraFiveOrMoreShowTheLimit() throws Exception {
        XSCompositionCorrectActivity home = openCompositionHome();
        home.findViewById(R.id.id_composition_take_picture).performClick();
        assertEquals(XSTakePictureActivity.class.getName(), awaitNext().getComponent().getClassName());

        for (int i = 0; i < 5; i++) {
            // a saved correction with its mistakes left as they were
            post("/student/correcting/submit", "c_id=0&body_text=" + URLEncoder.encode("{\"composResponse\":{\"request\":"
                    + "{\"warrant_id\":\"w" + i + "\"},\"response\":[{\"origin\":\"I go to school.\",\"errors\":"
                    + "[[\"go to\",[1,2],\"went to\",\"substitution\"]]}]},\"type\":\"android\"}", "UTF-8"));
        }
        home.findViewById(R.id.id_composition_take_picture).performClick();
        idle();
        assertEquals("正在批改的作文已达上限，请先完成批改中的作文", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void pictureIsCroppedSavedReadByOcrAndPutInTheEditor() throws Exception {
        XSEditCompositionActivity editor = openEditor();

        assertEquals(ESSAY, ((EditText) editor.findViewById(R.id.id_edit_composition_content)).getText().toString());
        assertNotNull(server.last("/student/correcting/correcting-numbers-save"));
        BackendServer.Request ocr = server.last("/index.php/Controller/getOcrResult");
        assertTrue(ocr.body.matches("(?s).*name=\"data\"; filename=\"IMG_\\d{8}_\\d{6}\\.jpg\".*"));
    }

    @Test
    public void pictureWithoutTextIsRefusedAndCanBeTakenAgain() throws Exception {
        XSTakePictureActivity camera = openTakePicture(openCompositionHome());
        ByteArrayOutputStream square = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB), "png", square);

        answerCamera(camera, square.toByteArray());

        assertTrue(awaitToast("没有识别出文字，请重新拍照"));
        assertNull(nextStarted());
        assertTrue(camera.findViewById(R.id.id_take_picture_spot).isEnabled());
    }

    @Test
    public void essayWithMistakesOpensThePreviewOneWithoutIsSaved() throws Exception {
        XSEditCompositionActivity editor = openEditor();
        XSCorrectPreActivity preview = correct(editor, ESSAY);

        BackendServer.Request sign = server.last("/api/v3/authorize");
        assertEquals("caidou-engine", sign.param("app_id"));
        assertEquals(ESSAY, server.last("/api/v3/essayEvaluteGec").param("essay_content"));
        assertEquals(sign.param("user_id"), server.last("/api/v3/essayEvaluteGec").param("user_id"));
        List<String> texts = visibleTexts(preview);
        assertTrue(texts.toString(), texts.containsAll(List.of("原文：go to", "建议：went to", "原文：freinds.",
                "建议：friends.", "拼写错误，应为 friends.", "原文：_", "建议：a")));

        ((EditText) editor.findViewById(R.id.id_edit_composition_content)).setText(CORRECTED);
        editor.findViewById(R.id.id_edit_composition_correct).performClick();
        assertEquals(XSCorrectRecordActivity.class.getName(), awaitNext().getComponent().getClassName());
        BackendServer.Request submit = server.last("/student/correcting/submit");
        assertEquals("0", submit.param("c_id"));
        assertTrue(submit.param("body_text").contains("\"essay_content\":\"" + CORRECTED + "\""));
    }

    @Test
    public void mistakeEndingASentenceKeepsItsWordsAndItsCard() throws Exception {
        XSCorrectPreActivity preview = correct(openEditor(), "Which park did you go to?");

        List<String> texts = visibleTexts(preview);
        assertTrue(texts.toString(), texts.containsAll(List.of("原文：go to?", "建议：went to?")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Which park did you go to?")));
    }

    @Test
    public void refusedAuthorisationIsShownAndTheEssayCanBeEditedAgain() throws Exception {
        XSEditCompositionActivity editor = openEditor();
        BuildConfigs.getInstance().setEngineAppSecret("not-the-secret");
        BackendServer.Request lastCorrection = server.last("/api/v3/essayEvaluteGec");
        editor.findViewById(R.id.id_edit_composition_correct).performClick();

        assertTrue(awaitToast("鉴权失败：签名不正确"));
        assertEquals(lastCorrection, server.last("/api/v3/essayEvaluteGec"));
        assertTrue(editor.findViewById(R.id.id_edit_composition_correct).isEnabled());
        assertNull(nextStarted());
    }

    @Test
    public void previewCardsAreAcceptedOrRefusedAndSubmittedWithCorrectInfo() throws Exception {
        XSCorrectPreActivity preview = correct(openEditor(), ESSAY);
        LinearLayout cards = preview.findViewById(R.id.id_correct_pre_cards);
        cards.getChildAt(0).findViewById(R.id.id_error_card_accept).performClick();
        cards.getChildAt(1).findViewById(R.id.id_error_card_refuse).performClick();
        assertTrue(visibleTexts(preview).get(1).startsWith("Last Sunday I went to the park with my freinds."));

        preview.findViewById(R.id.id_correct_pre_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还有1处错误没有修改是否继续提交？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(XSCorrectRecordActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertTrue(server.last("/student/correcting/submit").param("body_text").contains("\"correctInfo\":[{\"error_id\":0,"
                + "\"error_status\":1},{\"error_id\":1,\"error_status\":2},{\"error_id\":2,\"error_status\":0}]"));
    }

    @Test
    public void recordsListTheSubmittedEssayItsReopeningAndItsRevisions() throws Exception {
        XSCorrectPreActivity preview = correct(openEditor(), ESSAY);
        ((LinearLayout) preview.findViewById(R.id.id_correct_pre_cards)).getChildAt(1)
                .findViewById(R.id.id_error_card_accept).performClick();
        preview.findViewById(R.id.id_correct_pre_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        XSCorrectRecordActivity records = nextScreen();
        awaitTexts(records, ESSAY);

        RecyclerView list = records.findViewById(R.id.id_composition_record_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        XSCorrectPreActivity reopened = nextScreen();
        List<String> states = visibleTexts(reopened);
        assertEquals(1, states.stream().filter("已接受"::equals).count());
        reopened.findViewById(R.id.id_correct_pre_accept_all).performClick();
        reopened.findViewById(R.id.id_correct_pre_submit).performClick();
        records = nextScreen();

        list = records.findViewById(R.id.id_composition_record_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_composition_record_modify).performClick();
        XSModifyRecordActivity revisions = nextScreen();
        assertEquals("c1", server.last("/student/correcting/modify-record").param("c_id"));
        RecyclerView revisionList = revisions.findViewById(R.id.id_composition_record_list);
        awaitTexts(revisions, ESSAY);
        assertEquals(1, revisionList.getAdapter().getItemCount());
    }

    @Test
    public void homeworkIsCorrectedWithAScoreSubmittedShownWithItsCardsAndRedone() throws Exception {
        Activity home = openHomeworkTab();
        CompositionWorkDetailActivity detail = tapCard(home, "书面表达：My Family");
        awaitTexts(detail, "Write about your family in 60 words.");
        detail.findViewById(R.id.id_work_detail_take_picture).performClick();
        XSTakePictureActivity camera = nextScreen();
        XSCorrectPreActivity preview = correct(shoot(camera, page()), ESSAY);
        assertEquals("5001", server.last("/api/v3/essayEvalute").param("essay_id"));
        assertTrue(visibleTexts(preview).contains("得分：85"));

        preview.findViewById(R.id.id_correct_pre_accept_all).performClick();
        preview.findViewById(R.id.id_correct_pre_submit).performClick();
        CompositionScoreDetailActivity score = nextScreen();
        assertTrue(server.last("/usertask/unfinished/set-answer-cache").param("question_and_answer[601]").contains("\"score\":\"85\""));
        assertEquals("9003", server.last("/usertask/unfinished/app-submit-all").param("result_id"));
        awaitTexts(score, "得分：85", "老师评语：注意动词的时态。", "建议：went to", "已接受", "Last Sunday I went to the park "
                + "with my friends. We played games and had a picnic under a big tree. It was a happy day. ");
        assertTrue(visibleTexts(openRecords(home)).containsAll(List.of("书面表达：My Family", "85分")));

        score.findViewById(R.id.id_score_detail_redo).performClick();
        assertEquals(CompositionWorkDetailActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals("9003", server.last("/usertask/unfinished/redo-homework").param("result_id"));
    }

    @Test
    public void homeworkWithoutMistakesIsSubmittedFromTheEditor() throws Exception {
        CompositionWorkDetailActivity detail = openTaskCard("书面表达：My Family");
        detail.findViewById(R.id.id_work_detail_take_picture).performClick();
        XSEditCompositionActivity editor = shoot(nextScreen(), page());
        ((EditText) editor.findViewById(R.id.id_edit_composition_content)).setText(CORRECTED);
        editor.findViewById(R.id.id_edit_composition_correct).performClick();

        CompositionScoreDetailActivity score = nextScreen();
        assertEquals("186", server.last("/usertask/unfinished/app-task-submit").param("category"));
        awaitTexts(score, "得分：100");
    }

    // ------------------------------------------------------------------------------------------

    /** From the start: home, the homework tab, its composition icon. */
    private static XSCompositionCorrectActivity openCompositionHome() throws Exception {
        openTab("作业").findViewById(com.galnerex.task.R.id.ivComposition).performClick();
        return followNext();
    }

    private static XSTakePictureActivity openTakePicture(XSCompositionCorrectActivity home) throws Exception {
        home.findViewById(R.id.id_composition_take_picture).performClick();
        return nextScreen();
    }

    private static XSEditCompositionActivity openEditor() throws Exception {
        return shoot(openTakePicture(openCompositionHome()), page());
    }

    private static byte[] page() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/seed/composition/page1.png"));
    }

    /** Answers the camera as its app would (the picture written to EXTRA_OUTPUT), then reads the text. */
    private static <T extends Activity> T shoot(XSTakePictureActivity camera, byte[] picture) throws Exception {
        answerCamera(camera, picture);
        return nextScreen();
    }

    private static void answerCamera(XSTakePictureActivity camera, byte[] picture) throws Exception {
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the app's FileProvider serves its cache folder composition/ under the same path
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(XSTakePictureActivity.FILE_PROVIDER, output.getAuthority());
        Files.write(new File(camera.getCacheDir(), output.getPath()).toPath(), picture);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        camera.findViewById(R.id.id_take_picture_spot).performClick();
    }

    private static XSCorrectPreActivity correct(XSEditCompositionActivity editor, String essay) throws Exception {
        ((EditText) editor.findViewById(R.id.id_edit_composition_content)).setText(essay);
        editor.findViewById(R.id.id_edit_composition_correct).performClick();
        return nextScreen();
    }

    /** Network answers come on other threads: idles until the app asks for a screen. */
    private static Intent awaitNext() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** Idles until the screen shows all the texts (its data comes over the network). */
    private static void awaitTexts(Activity activity, String... texts) {
        for (int i = 0; i < 50 && !visibleTexts(activity).containsAll(List.of(texts)); i++) {
            idle();
        }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).containsAll(List.of(texts)));
    }

    private static boolean awaitToast(String text) {
        for (int i = 0; i < 50 && !ShadowToast.showedToast(text); i++) {
            idle();
        }
        return ShadowToast.showedToast(text);
    }

    /** A request to the stand-in with the signed-in student's token, as the app sends them. */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path.substring(1)
                + "?access-token=" + BuildConfigs.getInstance().getAccessToken()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
