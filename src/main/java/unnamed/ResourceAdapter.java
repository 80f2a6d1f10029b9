/*
 * BackForwardListWrapper subclass that keeps the HistoryState passed to its constructor as its
 * source.
 */
package unnamed;

public final class ResourceAdapter extends BackForwardListWrapper
{
    private com.uc.webkit.HistoryState source = null;

    public ResourceAdapter(com.uc.webkit.HistoryState src)
    {
        source = src;
    }
}
