/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by any registry): ScanUtil.
 * startScan opens the scanner for a result, as the kit does. The scanner itself is the device's
 * camera screen, which has no stand-in here: whoever plays the device answers the scan intent
 * (action ACTION_SCAN) with RESULT_OK and an HmsScan in the extra "SCAN_RESULT".
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.SCAN";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra("ScanFormatValue", options.mode);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }
}
