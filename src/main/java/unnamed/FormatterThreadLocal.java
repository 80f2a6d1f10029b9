package unnamed;

import java.util.Formatter;
import java.util.Locale;

final class FormatterThreadLocal extends ThreadLocal {

    StringBuilder buffer;

    FormatterThreadLocal() {
        buffer = new StringBuilder();
    }

    @Override
    protected final Object initialValue() {
        return createFormatter();
    }

    private synchronized Formatter createFormatter() {
        return new Formatter(new StringBuilder(), Locale.getDefault());
    }

    @Override public final Object get() {
        Formatter f = (Formatter) super.get();
        // Each thread's Formatter writes into its own builder, so clearing it discards any output
        // not yet read by this thread.
        ((StringBuilder) f.out()).setLength(0);
        return f;
    }
}
