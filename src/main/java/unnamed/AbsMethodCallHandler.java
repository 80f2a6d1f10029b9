/*
 * Base for handlers of calls arriving on a method channel: each subclass names the method it
 * answers and builds an executor that does the work. Static helpers report failures as a normal
 * reply carrying a JSON object, and read arguments without throwing.
 */
package unnamed;

import org.json.JSONObject;

public abstract class AbsMethodCallHandler {

  public abstract String getMethodName();

  public abstract MethodCallExecutor createHandler();

  public static void sendError(MethodChannel.Result methodResult, int code,
      String errorMsg) {
    Logger.info("AbsMethodCallHandler", "fail errorCode=" + code + " , errorMsg= " + errorMsg);
    try {
      // Failures are sent through success, not error, so the caller has to read the success field,
      // which is 0 here.
      methodResult.success(buildResult(0, null, code, errorMsg));
    } catch (Exception e) {
      Logger.error("AbsMethodCallHandler", "fail err= " + e.getMessage());
    }
  }

  private static JSONObject buildResult(int success, JSONObject data, int errorCode,
      String errorMessage) {
    JSONObject result = new JSONObject();
    try {
      result.put("success", success);
      result.put("data", data);
      result.put("errorCode", errorCode);
      result.put("errorMessage", errorMessage);
    } catch (Exception e) {
      Logger.error("AbsMethodCallHandler", "buildResultJson err= " + e.getMessage());
    }
    return result;
  }

  public static <T> T getArgument(MethodCall call, String key) {
    try {
      // Any exception thrown by the lookup is logged and turned into null, as is a missing key.
      return call.argument(key);
    } catch (Exception e) {
      Logger.error("AbsMethodCallHandler", "argument err=" + e.getMessage());
      return null;
    }
  }

}
