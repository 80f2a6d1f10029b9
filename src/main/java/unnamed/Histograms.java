/*
 * Groups histogram holder types under one outer class. Each type passes its name to HistogramBase
 * and stores its bucket settings, so callers can create histograms once as static fields and call
 * record wherever they take measurements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.chromium.base.metrics.RecordHistogram;

/**
 * Histogram holders whose record methods discard their samples.
 */
public class Histograms {
    abstract static class HistogramBase {
        protected final String name;
        private final static List<HistogramBase> allHistograms =
                new ArrayList<HistogramBase>();

        protected HistogramBase(String name) {
            this.name = name;
        }
    }

    public static class BooleanHistogram extends HistogramBase {
        private final List<Boolean> samples = new ArrayList<Boolean>();

        public BooleanHistogram(String name) {
            super(name);
        }

        public void record(boolean b) {
        }
    }

    public static class LinearHistogram extends HistogramBase {
        private final List<Integer> samples;
        /**
         * Stored as given, with no check that it is positive.
         */
        private final int bucketSize;

        public LinearHistogram(String name, int bucketSize) {
            super(name);
            samples = new ArrayList<Integer>();
            this.bucketSize = bucketSize;
        }

        public void record(int sample) {
        }
    }

    public static class RangeHistogram extends HistogramBase {
        private final List<Integer> samples;
        private final int minValue;
        private final int maxValue;
        private final int bucketCount;

        /**
         * Bounds and bucket count are kept as given; nothing checks that minValue is below
         * maxValue or that bucketCount is positive.
         */
        public RangeHistogram(String name, int minValue, int maxValue, int bucketCount) {
            super(name);
            samples = new ArrayList<Integer>();
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.bucketCount = bucketCount;
        }

        public void record(int sample) {
        }
    }

    public static class ElapsedTimeHistogram extends RangeHistogram {
        public ElapsedTimeHistogram(String name) {
            // Fixed range of 1 to 1,000,000 over 50 buckets; MemoryPressureMonitor records
            // microseconds into it, so one second is the top of the range.
            super(name, 1, 1000000, 50);
        }
    }

    public static class DurationHistogram extends HistogramBase {
        private final List<Long> samples;
        private final TimeUnit timeUnit;

        public DurationHistogram(String name, TimeUnit timeUnit) {
            super(name);
            samples = new ArrayList<>();
            // The time unit passes through RecordHistogram.a before it is stored; an exception
            // thrown there aborts construction.
            RecordHistogram.a(timeUnit);
            this.timeUnit = timeUnit;
        }

        public void record(long sample) {
        }
    }
}
