/*
 * Applies com.uc WebSettings calls to the platform WebSettings kept in the inherited field a.
 */
package unnamed;

import android.os.Build;

import com.uc.webview.export.WebSettings;

public final class WebSettingsAdapter2 extends WebSettings
{
    public WebSettingsAdapter2(final android.webkit.WebSettings a) {
        this.a = a;
    }
    
    @Override
    public final synchronized void a(final int n) {
        // From API 14 the percentage is set directly as text zoom. Earlier releases only recognize
        // 50, 75, 150 and 200, and any other value, such as 100 or 120, falls back to NORMAL.
        if (Build.VERSION.SDK_INT >= 14) {
            this.a.setTextZoom(n);
            return;
        }
        if (n == 50) {
            this.a.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
        }
        else if (n == 75) {
            this.a.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
        }
        else if (n == 150) {
            this.a.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
        }
        else if (n == 200) {
            this.a.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
        }
        else {
            this.a.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
        }
    }
}
