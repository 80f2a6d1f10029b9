/*
 * No-op base action; getInstance returns whatever web action the WebKitFactory components supply.
 */
package unnamed;

import com.uc.webkit.WebKitFactory;

public class BaseWebAction {
  public static BaseWebAction getInstance() {
    return WebKitFactory.getComponents().getWebAction();
  }
  public void execute() {}
  public void clear() {}
}
