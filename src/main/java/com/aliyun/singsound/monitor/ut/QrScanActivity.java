/*
 * Scans a QR code and opens its contents in a WindVane web view. onCreate sets a custom action-bar
 * title and, on API 23 and later, requests camera and storage permissions with request code 34.
 * When both are granted, onRequestPermissionsResult starts the HMS scan with request code 1.
 * onActivityResult takes the raw scanned value as a URL for loadWebView, and a cancelled or empty
 * result closes the screen. Back first walks the web history, and onDestroy destroys the web view.
 * On API levels below 23 the scan is started only from the permission callback, so nothing calls
 * startScan there.
 */
package com.aliyun.singsound.monitor.ut;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.singsound.monitor.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class QrScanActivity
  extends AppCompatActivity
{
  private WVWebView webView;
  
  public QrScanActivity() {}
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // This is the platform id of the home/Up item, which onCreate enables with
    // setDisplayHomeAsUpEnabled. The screen finishes, and the superclass still sees the item.
    if (paramMenuItem.getItemId() == 16908332) {
      finish();
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only a RESULT_OK (-1) result with data is used. Any other result, such as a cancelled scan,
    // finishes the activity. An OK result for a request code other than 1 is ignored without
    // finishing.
    if ((paramInt2 == -1) && (paramIntent != null))
    {
      if (paramInt1 == 1)
      {
        Parcelable parcelableExtra = paramIntent.getParcelableExtra("SCAN_RESULT");
        if ((parcelableExtra instanceof HmsScan)) {
          loadWebView(((HmsScan)parcelableExtra).getOriginalValue());
        }
      }
      return;
    }
    finish();
  }
  
  public void onBackPressed()
  {
    boolean bool;
    // The flag is true when no page has been loaded yet and is used only in the log line.
    if (this.webView == null) {
      bool = true;
    } else {
      bool = false;
    }
    Log.i("RHG", "onBackPressed  :" + bool);
    WVWebView localWVWebView = this.webView;
    // Back navigates inside the loaded page's history first, and leaves the activity only when
    // there is no web view or no page to go back to.
    if ((localWVWebView != null) && (localWVWebView.canGoBack())) {
      this.webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    ActionBar localActionBar = getSupportActionBar();
    if (localActionBar != null)
    {
      // Display option 16 shows only the custom view. Home-as-up and the custom view are then
      // enabled again explicitly below.
      localActionBar.setDisplayOptions(16);
      localActionBar.setCustomView(R.layout.title_layout);
      ((TextView)localActionBar.getCustomView().findViewById(R.id.display_title)).setText("埋点采集");
      localActionBar.setHomeButtonEnabled(true);
      localActionBar.setDisplayHomeAsUpEnabled(true);
      localActionBar.setDisplayShowCustomEnabled(true);
    }
    if (Build.VERSION.SDK_INT >= 23) {
      // Request code 34 must match the check in onRequestPermissionsResult, or the scan never
      // starts.
      requestPermissions(new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" }, 34);
    }
  }
  
  public void onDestroy()
  {
    boolean bool;
    if (this.webView == null) {
      bool = true;
    } else {
      bool = false;
    }
    Log.i("RHG", "onDestroy  :" + bool);
    WVWebView localWVWebView = this.webView;
    if (localWVWebView != null) {
      localWVWebView.destroy();
    }
    super.onDestroy();
  }
  
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    if (paramArrayOfString != null)
    {
      if (paramArrayOfInt == null) {
        return;
      }
      // Both grant results must be 0 (granted), in request order. Scan request code 1 must match
      // the check in onActivityResult.
      if ((paramArrayOfInt.length >= 2) && (paramArrayOfInt[0] == 0) && (paramArrayOfInt[1] == 0) && (paramInt == 34)) {
        ScanUtil.startScan(this, 1, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
      }
      return;
    }
  }
  
  private void loadWebView(String paramString)
  {
    Log.i("RHG", "setWvWebview  :  " + paramString);
    // The new web view becomes the whole content view at the end of this method, replacing the
    // initial empty layout.
    this.webView = new WVWebView(this);
    this.webView.loadUrl(paramString);
    this.webView.setWebViewClient(new WVWebViewClient(this)
    {
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        super.onPageFinished(paramAnonymousWebView, paramAnonymousString);
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onPageFinished:");
        localStringBuilder.append(paramAnonymousString);
        Log.i("RHG", localStringBuilder.toString());
      }
      
      public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("shouldOverrideUrlLoading:");
        localStringBuilder.append(paramAnonymousString);
        Log.i("RHG", localStringBuilder.toString());
        // Returning false lets the web view load each link itself, so this client only logs
        // navigations.
        return false;
      }
    });
    setContentView(this.webView);
  }
}
