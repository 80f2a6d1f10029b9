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
        return new Formatter(buffer, Locale.getDefault());
    }

    @Override public final Object get() {
        Formatter f = (Formatter) super.get();
        // Every thread's Formatter writes into this one buffer, so clearing it discards any output
        // not yet read.
        buffer.setLength(0);
        return f;
    }
}
