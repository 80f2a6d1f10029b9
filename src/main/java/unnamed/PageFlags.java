package unnamed;

/**
 * State bits of one page contents (0x20: the page is kept in the back-forward cache); apply pushes
 * the bits to the renderer.
 */
public abstract class PageFlags {
    public int flags;

    public abstract void apply();
}
