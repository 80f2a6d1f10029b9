package unnamed;

/**
 * Where location providers register their listeners; LocationRegistry is the process's one sink.
 */
public interface LocationSink {
}
