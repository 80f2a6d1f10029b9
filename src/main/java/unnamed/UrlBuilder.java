package unnamed;

import android.net.Uri;

/**
 * 拼出应用内跳转用的地址，如 galnerex://exam/score?resultId=1
 */
public class UrlBuilder {

    private final Uri.Builder mBuilder = new Uri.Builder();

    private UrlBuilder(String scheme) {
        mBuilder.scheme(scheme);
    }

    public static UrlBuilder scheme(String scheme) {
        return new UrlBuilder(scheme);
    }

    public static UrlBuilder of(String scheme) {
        return new UrlBuilder(scheme);
    }

    public UrlBuilder host(String host) {
        mBuilder.authority(host);
        return this;
    }

    public UrlBuilder path(String path) {
        mBuilder.appendPath(path);
        return this;
    }

    public UrlBuilder param(String key, Object value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public Uri build() {
        return mBuilder.build();
    }

    @Override
    public String toString() {
        return build().toString();
    }
}
