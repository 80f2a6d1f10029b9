/*
 * Stand-in for WindVane's EnvEnum (Alibaba WindVane is not served by any registry).
 * Only what the app uses: the online environment and its key.
 */
package android.taobao.windvane.config;

public enum EnvEnum {

    ONLINE(0);

    private final int mKey;

    EnvEnum(int key) {
        mKey = key;
    }

    public int getKey() {
        return mKey;
    }
}
