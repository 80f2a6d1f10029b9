/*
 * Supplies configuration strings from the GlobalSettings singleton, falling back to the caller's
 * default whenever the stored setting is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import org.chromium.base.global_settings.GlobalSettings;

public final class GlobalSettingsConfig implements ConfigProvider {
    @Override
    public final String getString(String key, String def) {
        String value = GlobalSettings.getInstance().getStringSetting(key);
        if (!TextUtils.isEmpty(value)) {
            def = value;
        }
        return def;
    }
}
