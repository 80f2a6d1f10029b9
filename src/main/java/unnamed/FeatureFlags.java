/*
 * Holds process-wide flags computed once at class initialization from the SDK level, the release
 * string and debug system properties read through SysPropReader, plus a list of resource file
 * names. Most fields are final. enabled, the three override flags, force32BitsBitmap and
 * enableCookieLog are mutable statics that other code can change at runtime. isEmbedCapable is
 * true on API 21–22 and on every API 23+ device, since any such level already meets the API 16
 * bound.
 */
package unnamed;

import android.os.Build;

public final class FeatureFlags {

    /**
     * Starts true and is not derived from any property; being non-final, other code can switch it
     * off.
     */
    public static boolean enabled = true;

    public static boolean gpuOverride = false;
    public static boolean cacheOverride = false;
    public static boolean forceOverride = false;

    /**
     * True only below API 23; it also picks which lower bound isEmbedCapable applies.
     */
    public static final boolean isPreMarshmallow =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    /**
     * Needs both API 22 and a release string of exactly "5.1.1"; an API 22 device reporting "5.1"
     * gives false.
     */
    public static final boolean isLollipop51Exact =
            Build.VERSION.SDK_INT == 22 &&
                    Build.VERSION.RELEASE.contentEquals("5.1.1");

    // pre-M = API 21+；M+ = API 16+
    public static final boolean isEmbedCapable = isPreMarshmallow
            ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            : Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Read once from the named debug property when the class loads, with false passed as the
     * fallback; later property changes have no effect within the same process.
     */
    public static final boolean forceGpuRaster =
            SysPropReader.getBoolean("debug.uc.force_gpu_raster", false);

    public static final boolean disableGpuRaster =
            SysPropReader.getBoolean("debug.uc.disable_gpu_raster", false);

    public static final boolean webviewVAffectsCc =
            SysPropReader.getBoolean("debug.uc.webview_v_affect_cc", true);

    /**
     * Unlike the other property flags this one is not final, so it starts from the property but
     * can be overwritten at runtime.
     */
    public static boolean force32BitsBitmap =
            SysPropReader.getBoolean("debug.uc.force_32bits_bitmap", false);

    // 取自 debug.uc.disable_embed_surface；不支持 embed 时固定为 true
    public static final boolean useEmbedSurface =
            isEmbedCapable
                    ? SysPropReader.getBoolean("debug.uc.disable_embed_surface", false)
                    : true;

    /**
     * Integer mode read once from a debug property, with -1 passed as the fallback.
     */
    public static final int sandboxRendererMode =
            SysPropReader.getInt("debug.uc.sandbox_renderer2", -1);

    public static final boolean rendererWait =
            SysPropReader.getBoolean("debug.uc.renderer_wait", false);

    public static final boolean rendererDebugLog =
            SysPropReader.getBoolean("debug.uc.renderer_debug_log", false);

    public static final boolean serviceSpeedup =
            SysPropReader.getBoolean("debug.uc.service_speedup", true);

    public static final boolean embedViewLog =
            SysPropReader.getBoolean("debug.uc.embed_view_log", false);

    public static final int embedViewMode =
            SysPropReader.getInt("debug.uc.embed_view_mode", 0);

    public static final boolean gpuProcess =
            SysPropReader.getBoolean("debug.uc.gpu_process", false);

    public static final boolean gpuTextureView =
            SysPropReader.getBoolean("debug.uc.gpu_textureview", true);

    public static final int gpuProcessMode =
            SysPropReader.getInt("debug.uc.gpu_process_mode", -1);

    /**
     * Mutable like force32BitsBitmap: seeded from the property, then open to runtime changes.
     */
    public static boolean enableCookieLog =
            SysPropReader.getBoolean("debug.uc.enable_cookie_log", false);

    public static final String[] resourceFiles = new String[]{
            "icudtl.dat",
            "webviewuc.pak",
            "en-US_uc.pak",
            "zh-CN_uc.pak",
    };

    /**
     * Inclusive, so it is true on API 19 itself.
     */
    public static final boolean isKitKatOrBelow = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

    /**
     * supportsLollipop and supportsLollipopSurface test the same condition, API 21 or higher, so
     * they always hold the same value.
     */
    public static final boolean supportsLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final boolean supportsLollipopSurface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final boolean supportsJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    public static final boolean supportsJellyBeanMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static final boolean supportsMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static final boolean supportsNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static final boolean supportsAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}
