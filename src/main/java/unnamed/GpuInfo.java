package unnamed;

/**
 * GPU 的 GL 驱动名（系统属性 ro.hardware.egl，如 "mali"、"adreno"），读不到时为空串
 */
public class GpuInfo {

    public static String getRenderer() {
        try {
            return android.os.SystemProperties.get("ro.hardware.egl", "").toLowerCase();
        } catch (Throwable t) {
            return "";
        }
    }
}
