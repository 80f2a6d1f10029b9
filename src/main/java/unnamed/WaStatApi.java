/*
 * Static facade over the WaStatImpl singleton for recording statistics: plain counters through
 * addCount, counted events through record, and timestamped key/map records queued in
 * pendingRecords. Most recording methods first check that the singleton exists and, apart from
 * statInternal, that stats are enabled; a missing singleton gives a warning log, not a record.
 * flush and setUploadEnabled notify an optional SaveListener, then ask the implementation to save.
 * statPv also does one-time setup on the first page view.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public interface WaStatApi {
    class WaStat {
        /**
         * When set, flush and setUploadEnabled call its onSave before the implementation saves.
         */
        static SaveListener saveListener;

        public static boolean isDebug() {
            return WaStatImpl.debug;
        }

        public static void statPv(String url) {
            if (WaStatImpl.getInstance() != null) {
                WaStatImpl impl = WaStatImpl.getInstance();
                if (WaStatImpl.isStatEnabled()) {
                    // A null or blank URL is counted under "ill_upv" and returns before the
                    // first-page setup.
                    if (StringUtils.isNullOrBlank(url)) {
                        impl.addCount("ill_upv");
                        return;
                    }

                    // Runs once, on the first non-blank URL, even if that URL then fails the
                    // scheme check below.
                    if (WaStatImpl.firstPageView) {
                        WaStatImpl.firstPageView = false;
                        ConfigStore configStore = WebViewManager.getConfigStore();
                        if (configStore != null) {
                            int limit = configStore.getInt("SdkStatFileLimit");
                            // A configured limit is used only if it is non-zero and below
                            // defaultFileLimit, and the hard limit is set 1024 above it; for
                            // example, 4096 gives fileLimit 4096 and hardFileLimit 5120.
                            if (0 != limit && limit < WaStatImpl.defaultFileLimit) {
                                WaStatImpl.fileLimit = limit;
                                WaStatImpl.hardFileLimit = limit + 1024;
                            }
                        }

                        // Starts a DelayedUploadTask one second later on the implementation's
                        // handler.
                        impl.getHandler().postDelayed(new DelayedUploadTask(impl), 1000L);
                    }

                    url = url.toLowerCase();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        impl.addCount("ill_upv");
                        return;
                    }

                    if (WaStatImpl.debug) {
                        SdkLog.debug("SDKWaStat", "statPV:" + url);
                    }

                    // Each valid URL counts toward "sum_pv", and also toward "sum_swv_pv" when the
                    // core is loaded and its type is 2.
                    impl.addCount("sum_pv");
                    if (WebViewManager.isCoreLoaded() && 2 == WebViewManager.getCoreType()) {
                        impl.addCount("sum_swv_pv");
                    }
                }

                return;
            }

            SdkLog.warn("SDKWaStat", "statPV>>WaStatImp not inited");
        }

        /**
         * A null value matches neither branch and is ignored.
         */
        public static void stat(String value) {
            if (value instanceof String) {
                statInternal(value);
            } else if ((Object) value instanceof Pair) {
                statMap((Pair<String, HashMap<String, String>>) (Object) value);
            }

        }

        /**
         * Calls addCount directly; any Throwable is printed and swallowed, so a stat call never
         * throws to its caller.
         */
        private static void statInternal(String key) {
            try {
                if (WaStatImpl.getInstance() != null) {
                    WaStatImpl.getInstance().addCount(key);
                } else {
                    SdkLog.warn("SDKWaStat", "stat>>WaStatImp not inited");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public static void statEvent(String key, String value) {
            try {
                if (WaStatImpl.getInstance() != null) {
                    WaStatImpl impl = WaStatImpl.getInstance();
                    if (WaStatImpl.isStatEnabled()) {
                        // Passes 1 as the third record argument, where statEventCount passes the
                        // caller's count.
                        impl.record(key, 1, 1, 0, value);
                    }
                } else {
                    SdkLog.warn("SDKWaStat", "stat>>WaStatImp not inited");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public static void statEventCount(String key, String value, int count) {
            try {
                if (WaStatImpl.getInstance() != null) {
                    WaStatImpl impl = WaStatImpl.getInstance();
                    if (WaStatImpl.isStatEnabled()) {
                        impl.record(key, 1, count, 0, value);
                    }
                } else {
                    SdkLog.warn("SDKWaStat", "stat>>WaStatImp not inited");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public static void statMap(Pair<String, HashMap<String, String>> pair) {
            try {
                if (WaStatImpl.getInstance() != null) {
                    WaStatImpl impl = WaStatImpl.getInstance();
                    // checkPair runs before the enabled check, so it applies even when stats are
                    // off.
                    WaStatImpl.checkPair(pair);
                    if (WaStatImpl.isStatEnabled()) {
                        // A map whose string form exceeds 100 characters only triggers a debug
                        // log; it is still recorded.
                        if (100 < pair.second.toString().length() && WaStatImpl.debug) {
                            SdkLog.debug("SDKWaStat", "second length(" + pair.second.toString().length() + ") more then 100");
                        }

                        // The list is created lazily and appended to under impl.lock, so
                        // concurrent callers neither create two lists nor lose records.
                        synchronized (impl.lock) {
                            if (impl.pendingRecords == null) {
                                impl.pendingRecords = new ArrayList<>();
                            }

                            Date date = new Date(System.currentTimeMillis());
                            // Writes a "tm" timestamp into the caller's own map, replacing any
                            // existing "tm", before checkData sees it.
                            pair.second.put("tm", impl.dateFormat.format(date));
                            WaStatImpl.checkData(pair.second);
                            impl.pendingRecords.add(impl.new Record(pair.first, pair.second));
                        }
                    }
                } else {
                    SdkLog.warn("SDKWaStat", "stat>>WaStatImp not inited");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        /**
         * Notifies the listener, then saves with false; when the singleton is missing, only the
         * listener runs.
         */
        public static void flush() {
            if (saveListener != null) {
                saveListener.onSave();
            }

            if (WaStatImpl.getInstance() != null) {
                WaStatImpl.getInstance().save(false);
            }

        }

        /**
         * Same steps as flush, but the flag is passed to save; WebViewDetector calls this with
         * true once its last listener is removed.
         */
        public static void setUploadEnabled(boolean uploadEnabled) {
            if (saveListener != null) {
                saveListener.onSave();
            }

            if (WaStatImpl.getInstance() != null) {
                WaStatImpl.getInstance().save(uploadEnabled);
            }

        }

        public static void setSaveListener(SaveListener saveListener) {
            WaStat.saveListener = saveListener;
        }

        public static void scheduleFlush() {
            if (WaStatImpl.getInstance() != null) {
                WaStatImpl impl = WaStatImpl.getInstance();
                // Schedules a check only when stats are enabled and the
                // "process_private_data_dir_suffix" setting is non-blank.
                if (WaStatImpl.isStatEnabled() && !StringUtils.isNullOrBlank((String) CoreFacade.getSetting("process_private_data_dir_suffix"))) {
                    // The DelayedCheckTask runs 15 seconds later on the implementation's handler.
                    impl.getHandler().postDelayed(new DelayedCheckTask(impl), 15000L);
                }
            }

        }

        public interface SaveListener {
            void onSave();
        }
    }
}
