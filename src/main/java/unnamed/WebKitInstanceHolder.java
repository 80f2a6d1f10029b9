/*
 * Lazily created shared holder whose public handlerInfo field callers set and read; getInstance
 * builds it once, with double-checked locking on a volatile field.
 */
package unnamed;

public class WebKitInstanceHolder implements ServiceComponent {
  private static volatile WebKitInstanceHolder instance;
  public HandlerInfo handlerInfo;

  public static WebKitInstanceHolder getInstance() {
    if (instance == null) {
      synchronized (WebKitInstanceHolder.class) {
        if (instance == null)
          instance = new WebKitInstanceHolder();
      }
    }
    return instance;
  }
}
