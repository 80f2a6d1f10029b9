/*
 * Stand-in for Chromium's RecordHistogram (not served; its samples go to native UMA). a(TimeUnit) is
 * the unit check a duration histogram makes when it is built: only milliseconds and coarser units.
 */
package org.chromium.base.metrics;

import java.util.concurrent.TimeUnit;

public class RecordHistogram {

    public static void a(TimeUnit unit) {
        if (unit.compareTo(TimeUnit.MILLISECONDS) < 0) {
            throw new IllegalArgumentException("unsupported time unit " + unit);
        }
    }
}
