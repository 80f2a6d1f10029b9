package unnamed;

/**
 * A predicate over items of type T.
 */
public interface Filter<T> {
    /**
     * @return Whether the item passes the filter definition.
     */
    boolean accepts(T item);
}
