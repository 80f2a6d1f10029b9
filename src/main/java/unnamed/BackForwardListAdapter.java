/*
 * Wraps a platform WebBackForwardList by storing it in the inherited list field.
 */
package unnamed;

import android.webkit.WebBackForwardList;

public final class BackForwardListAdapter extends BackForwardListWrapper
{
    public BackForwardListAdapter(final WebBackForwardList list) {
        this.list = list;
    }
}
