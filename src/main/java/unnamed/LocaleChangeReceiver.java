/*
 * On every broadcast it receives, overwrites the owner's languageTag with the current default
 * locale as a BCP 47 tag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

final class LocaleChangeReceiver extends BroadcastReceiver {
    final LocaleAwareAccessibility owner;

    LocaleChangeReceiver(LocaleAwareAccessibility localeAwareAccessibility) {
        this.owner = localeAwareAccessibility;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.languageTag = Locale.getDefault().toLanguageTag();
    }
}
