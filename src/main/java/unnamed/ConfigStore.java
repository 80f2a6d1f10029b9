/*
 * Typed key-value settings store; statPv reads its "SdkStatFileLimit" int.
 */
package unnamed;

public interface ConfigStore {
    void putInt(String key, int value);
    int getInt(String key);
    void putString(String key, String value);
    void putBoolean(String key, boolean value);
}
