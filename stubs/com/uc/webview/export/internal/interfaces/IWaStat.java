/*
 * Stand-in for the web core SDK's stats interface IWaStat (not served). The core reaches
 * WaStat.saveData by reflection (UcStats.saveStatData) to have the pending stats saved; the SDK's
 * stats implementation is the project's WaStatImpl, so saveData saves through it (the flag passes on
 * to WaStatImpl.save: true also lets the stats file be uploaded).
 */
package com.uc.webview.export.internal.interfaces;

import unnamed.WaStatImpl;

public interface IWaStat {

    class WaStat {
        public static void saveData(boolean upload) {
            WaStatImpl impl = WaStatImpl.getInstance();
            if (impl != null) {
                impl.save(upload);
            }
        }
    }
}
