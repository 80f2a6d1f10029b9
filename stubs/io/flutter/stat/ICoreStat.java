/*
 * Stand-in for the Flutter engine's stats interface ICoreStat (io.flutter.stat, an engine build's
 * own class, not served): CustomStat is the engine's custom-stat sink; it keeps what it was given
 * in reported.
 */
package io.flutter.stat;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ICoreStat {

    class WaData {
        public final String category;
        public final String action;
        public final String label;
        public final HashMap<String, String> values;
        public final Object extra;

        public WaData(String category, String action, String label, HashMap<String, String> values, Object extra) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.values = values;
            this.extra = extra;
        }
    }

    class CustomStat {
        private static final CustomStat sInstance = new CustomStat();
        public final List<WaData> reported = new CopyOnWriteArrayList<>();

        public static CustomStat getInstance() {
            return sInstance;
        }

        public void WaStat(WaData data) {
            reported.add(data);
        }
    }
}
