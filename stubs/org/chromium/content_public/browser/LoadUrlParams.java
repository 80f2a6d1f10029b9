/*
 * Stand-in for Chromium's org.chromium.content_public.browser.LoadUrlParams as the core builds it
 * (not served; the member names are the core's obfuscated ones): a is the url, b the load type
 * (0 default, 1 post, 2 data with a base url), e the extra headers, h the base url of a data load.
 */
package org.chromium.content_public.browser;

import java.util.Map;

public class LoadUrlParams {
    public String a;
    public int b;
    public Map<String, String> e;
    public String h;
    public byte[] postData;

    public LoadUrlParams(String url) {
        a = url;
    }

    /** Parameters posting postData to url. */
    public static LoadUrlParams a(String url, byte[] postData) {
        LoadUrlParams params = new LoadUrlParams(url);
        params.b = 1;
        params.postData = postData;
        return params;
    }
}
