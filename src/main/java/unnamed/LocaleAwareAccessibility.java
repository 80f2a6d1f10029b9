/*
 * Tracks the device language tag, kept current by a LocaleChangeReceiver registered for
 * locale-change broadcasts. The c override creates the receiver and registers it at once when e is
 * attached to a window. The a override registers it, and b unregisters it. Registration and
 * unregistration run only while d returns true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Locale;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("content")
public class LocaleAwareAccessibility extends SupportedHtmlAccessibility {
    private static SparseArray<AccessibilityNodeInfo.AccessibilityAction> accessibilityActions = new SparseArray<>();
    String languageTag;
    private BroadcastReceiver localeReceiver;
    private boolean receiverRegistered = false;

    public LocaleAwareAccessibility(WebContents webContents) {
        super(webContents);
    }

    @Override
    public final void c() {
        super.c();
        this.localeReceiver = new LocaleChangeReceiver(this);
        if (this.e.isAttachedToWindow()) {
            this.registerLocaleReceiver();
        }

    }

    @Override
    public final void b() {
        super.b();
        if (this.d()) {
            if (this.receiverRegistered) {
                // The flag is cleared before unregistering, so a later b call will not unregister
                // the same receiver twice.
                this.receiverRegistered = false;
                ContextUtils.getContext().unregisterReceiver(this.localeReceiver);
            }
        }
    }

    @Override
    public final void a() {
        super.a();
        this.registerLocaleReceiver();
    }

    private void registerLocaleReceiver() {
        IntentFilter filter;
        if (this.d()) {
            try {
                filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                ContextUtils.getContext().registerReceiver(this.localeReceiver, filter);
                // Reached only if registration did not throw; on ReceiverCallNotAllowedException
                // the flag stays false and the error is dropped.
                this.receiverRegistered = true;
            } catch (ReceiverCallNotAllowedException ex) {
            }

            // Read after the registration attempt whether or not it succeeded, e.g. en-US for a US
            // English default locale.
            this.languageTag = Locale.getDefault().toLanguageTag();
        }
    }
}
