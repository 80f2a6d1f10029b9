/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by any registry):
 * HmsScanAnalyzerOptions, the code types a scan looks for (0 = every type).
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {

        private int mMode;

        public Creator setHmsScanTypes(int type) {
            mMode = type;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mMode);
        }
    }
}
