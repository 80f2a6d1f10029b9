package unnamed;

/**
 * The navigation list of one page contents, as the back-forward cache sees it: its entries, the
 * last committed one, moving through them, and the native navigation client it reports to.
 */
public interface TabNavigationController {
    int getEntryCount();

    int getLastCommittedIndex();

    void removeEntryAt(int index);

    void goBack();

    void goForward();

    void goToIndex(int index);

    void setClient(long nativeClient);
}
