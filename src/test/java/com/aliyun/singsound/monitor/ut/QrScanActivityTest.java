package com.aliyun.singsound.monitor.ut;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.taobao.windvane.webview.WVWebView;
import android.view.ViewGroup;

import com.galnerex.caidou.AppTestBase;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tracking-collection tool ("埋点采集"): once camera and storage are granted it starts a scan,
 * and the address the scanned code holds is loaded in its web view; a cancelled scan closes it.
 */
public class QrScanActivityTest extends AppTestBase {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    /** Opens the tool, grants what it asks for and returns the scan it starts. */
    private static ShadowActivity.IntentForResult startScan(QrScanActivity activity) {
        activity.onRequestPermissionsResult(34, PERMISSIONS, GRANTED);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.huawei.hms.hmsscankit.SCAN", scan.intent.getAction());
        assertEquals(1, scan.requestCode);
        return scan;
    }

    @Test
    public void loadsTheScannedAddress() {
        QrScanActivity activity = launch(QrScanActivity.class);
        assertTrue(visibleTexts(activity).contains("埋点采集"));
        ShadowActivity.IntentForResult scan = startScan(activity);

        String url = server.url() + "h5/#/collect?page=home";
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(0, url)));
        idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        WVWebView webView = (WVWebView) content.getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aCancelledScanClosesTheTool() {
        QrScanActivity activity = launch(QrScanActivity.class);
        ShadowActivity.IntentForResult scan = startScan(activity);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
