package unnamed;

/**
 * Receives the answer of an asynchronous request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
