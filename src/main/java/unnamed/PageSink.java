/*
 * Receiver interface for PolicyBase pages, with a variant that also takes an integer flags value.
 */
package unnamed;

public interface PageSink {
        void accept(PolicyBase page);
        void acceptWithFlags(PolicyBase page, int flags);
    }
