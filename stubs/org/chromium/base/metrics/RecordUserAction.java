/*
 * Stand-in for Chromium's RecordUserAction (not served; actions go to native UMA): b(action) keeps
 * the recorded action names in memory, in order.
 */
package org.chromium.base.metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordUserAction {

    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void b(String action) {
        recorded.add(action);
    }
}
