package com.ixnevel.h5.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.h5.utils.H5PathUtils;
import com.xs.utils.AiUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 browser as home opens it for a mock-exam result (event 60000107): the page it loads, the
 * page's calls into WebNativeBridge and the answers it gets back, and back leaving the page.
 */
public class BrowserActivityTest extends AppTestBase {

    @After
    public void quietMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private BrowserActivity openExamDetails(String resultId) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", H5PathUtils.h5ExamDetails(resultId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtras(bundle);
        return launch(BrowserActivity.class, intent);
    }

    private static WebView webView(BrowserActivity activity) {
        ViewGroup root = activity.findViewById(com.ixnevel.h5.R.id.line_browser);
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void loadsTheExamPageAndAnswersThePageCalls() throws Exception {
        signIn();
        String token = BuildConfigs.getInstance().getAccessToken();
        BrowserActivity activity = openExamDetails("70001");
        WebView webView = webView(activity);

        assertEquals(server.url() + "h5/#/examdetails?result_id=70001&access_token=" + token + "&appid="
                + BuildConfigs.getInstance().getAppId() + "&env=" + BuildConfigs.getInstance().getEnv()
                + "&user_id=1001", shadowOf(webView).getLastLoadedUrl());

        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("WebNativeBridge");
        String check = "{\"type\":\"listen\",\"URLs\":[\"" + server.url() + "files/a1.mp3\"]}";
        bridge.checkIsDownload(check);
        idle();
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative('{\"type\":\"listen\",\"status\":\"0\"}')",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(new File(NativeConfigs.getRecordDownloadPath(activity), "a1.mp3").createNewFile());
        bridge.checkIsDownload(check);
        idle();
        assertEquals("javascript:nativeFun.getIsDownLoadFromNative('{\"type\":\"listen\",\"status\":\"1\"}')",
                shadowOf(webView).getLastLoadedUrl());

        bridge.backToNative("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scoresWhatTheStudentSaysAndBackLeaves() throws Exception {
        signIn();
        // the microphone hears a loud square wave
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    short sample = (short) ((i / 32) % 2 == 0 ? 8000 : -8000);
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                }
                return sizeInBytes;
            }
        });
        BrowserActivity activity = openExamDetails("70001");
        WebView webView = webView(activity);
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("WebNativeBridge");

        bridge.startRecord("{\"refText\":\"good morning\",\"coreType\":\"en.sent.score\"}");
        idle();
        bridge.stopRecord();
        idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:commentFun.getResultFromNative({"));
        JSONObject result = new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 1));
        assertEquals("good morning", result.getString("refText"));
        assertTrue(result.getJSONObject("result").getInt("overall") > 0);
        assertTrue(new File(AiUtil.externalFilesDir(activity) + "/record/" + result.getString("tokenId") + ".wav").length() > 44);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
