package unnamed;

import org.chromium.base.global_settings.GlobalSettings;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import webhost.CoreLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Typed global settings set through the settings store reach GlobalSettings (and its native side),
 * read back and are told to observers once per change; the setup key-value store keeps at most
 * 128 entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @BeforeClass
    public static void loadCore() {
        CoreLibrary.load();
    }

    @Test
    public void typedSettingsAreSetReadBackAndObserved() {
        List<String> changes = new ArrayList<>();
        GlobalSettings.getInstance().addObserver(new SettingsObserver() {
            @Override
            public void onBooleanValueChanged(String key, boolean value) {
                changes.add(key + "=" + value);
            }

            @Override
            public void onIntValueChanged(String key, int value) {
                changes.add(key + "=" + value);
            }

            @Override
            public void onStringValueChanged(String key, String value) {
                changes.add(key + "=" + value);
            }
        });
        SettingsStore store = SettingsStore.getInstance();

        store.setInt("CachePageNumber", 4);
        store.setInt("CachePageNumber", 4);            // unchanged: not told again
        store.setBoolean("BlockNetworkTraffic", true);
        store.setString("crsp_mpplgs", "factory_class: a.B");
        store.setObject("CachePageNumber", "6");        // text parsed for an int setting
        store.setObject("BlockNetworkTraffic", "no");   // any word but 1/true is false

        assertEquals(6, store.getInt("CachePageNumber"));
        assertFalse(store.getBoolean("BlockNetworkTraffic"));
        assertEquals("factory_class: a.B", new GlobalSettingsConfig().getString("crsp_mpplgs", ""));
        assertEquals(List.of("CachePageNumber=4", "BlockNetworkTraffic=true", "crsp_mpplgs=factory_class: a.B",
                "CachePageNumber=6", "BlockNetworkTraffic=false"), changes);
    }

    @Test
    public void setupStoreKeepsAtMost128Entries() {
        SettingsStore store = SettingsStore.getInstance();
        for (int i = 0; i < 128; i++) {
            assertTrue(store.put("k" + i, i));
        }
        assertFalse(store.put("k128", 128));
        assertFalse(store.put("k0", "again"));         // full: even an existing key is refused
        assertEquals(0, store.get("k0"));
        assertEquals(null, store.get("k128"));
    }
}
