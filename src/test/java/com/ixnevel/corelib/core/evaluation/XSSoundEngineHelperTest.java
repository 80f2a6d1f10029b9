package com.ixnevel.corelib.core.evaluation;

import com.constraint.ResultBody;
import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.core.NativeConfigs;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scoring the reading screens rest on: a recording made through the helper is scored from the
 * voice in it, so a clear voice scores high, a faint one lower and silence 0.
 */
public class XSSoundEngineHelperTest extends AppTestBase {

    @Test
    public void scoresTheRecordingByItsVoice() throws Exception {
        JSONObject loud = record(FakeMicrophone.voice(8000, 0.8), "apple", "en.word.score");
        JSONObject faint = record(FakeMicrophone.voice(900, 0.8), "apple", "en.word.score");
        JSONObject silent = record(FakeMicrophone.silence(), "apple", "en.word.score");

        int loudScore = loud.getJSONObject("result").getInt("overall");
        int faintScore = faint.getJSONObject("result").getInt("overall");
        assertTrue("loud " + loudScore, loudScore >= 85);
        assertTrue("faint " + faintScore, faintScore > 0 && faintScore < loudScore);
        assertEquals(0, silent.getJSONObject("result").getInt("overall"));
        assertEquals("apple", loud.getJSONObject("result").getJSONArray("details").getJSONObject(0).getString("char"));
    }

    @Test
    public void scoresEachWordOfASentenceByItsShareOfTheSpeech() throws Exception {
        // "good" is spoken, then a long pause, then only a short sound where "morning" should be
        JSONObject result = record(FakeMicrophone.voice(8000, 0.5).then(0, 0.8).then(8000, 0.05),
                "good morning", "en.sent.score");
        JSONObject good = result.getJSONObject("result").getJSONArray("details").getJSONObject(0);
        JSONObject morning = result.getJSONObject("result").getJSONArray("details").getJSONObject(1);
        assertTrue(result.toString(), good.getInt("score") >= 60);
        assertTrue(result.toString(), morning.getInt("score") < 20);
        assertEquals("1", good.getString("is_pause"));
    }

    private JSONObject record(FakeMicrophone microphone, String text, String coreType) throws Exception {
        microphone.install();
        XSSoundEngineHelper helper = XSSoundEngineHelper.newInstance();
        JSONObject[] result = new JSONObject[1];
        CountDownLatch done = new CountDownLatch(1);
        helper.setSoundCallBack(new Callback() {
            @Override
            public void onResult(JSONObject json) {
                result[0] = json;
            }

            @Override
            public void onEnd(ResultBody resultBody) {
                done.countDown();
            }
        });
        helper.startRecord(text, coreType, NativeConfigs.getTaskRecordPath(), 1f);
        Thread.sleep(300);
        helper.stopRecord();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        helper.deleteEngine();
        return result[0];
    }

    private static class Callback implements XSSoundEngineHelper.XSSoundCallBack {
        public void onReady() {
        }

        public void onEvalTokenId(String tokenId) {
        }

        public void onStartRecord() {
        }

        public void onRecordingBuffer(byte[] buffer, int length) {
        }

        public void onRecordStop() {
        }

        public void onUpdateVolume(int volume) {
        }

        public void onResult(JSONObject result) {
        }

        public void onEnd(ResultBody resultBody) {
        }

        public void onError(String requestId, int errorId, String msg) {
        }
    }
}
