/*
 * Single-method callback through which a matched channel call is handled and answered.
 */
package unnamed;

public interface MethodCallExecutor {

  void handle(MethodCall call, MethodChannel.Result result);

}
