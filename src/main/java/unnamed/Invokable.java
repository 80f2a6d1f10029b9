/*
 * Dispatch by int id with an argument array; WebViewCore and WebViewExtension extend it.
 */
package unnamed;

public interface Invokable {
    Object invoke2(int id, Object[] args);
}
