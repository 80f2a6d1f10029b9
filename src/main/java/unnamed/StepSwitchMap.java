/*
 * Lookup table that maps the FAILED, NAVIGATED and IGNORED load results to case numbers 1, 2 and
 * 3; any other slot stays 0.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class StepSwitchMap {
  // Case numbers of the step constants, indexed by constant value - 1.
  public static final int[] cases = new int[WebViewNavigationManager.LoadResult.values().length];

  static {
    // Separate catches mean a constant absent at run time leaves only its own slot at 0.
    try {
      cases[WebViewNavigationManager.LoadResult.FAILED - 1] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      cases[WebViewNavigationManager.LoadResult.NAVIGATED - 1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      cases[WebViewNavigationManager.LoadResult.IGNORED - 1] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
