/*
 * Abstract strategy that derives one int value from an Android Context.
 */
package unnamed;

import android.content.Context;

public abstract class ContextValueProvider {
    public abstract int resolveInt(Context context);
}
