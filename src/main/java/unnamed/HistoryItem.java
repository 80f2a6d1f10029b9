package unnamed;

/**
 * One item of a back-forward history as the core hands it out (HistoryState).
 */
public interface HistoryItem {
}
