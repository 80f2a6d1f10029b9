/*
 * Pushes user data from native code to Dart: sendUserInfo turns a fastjson object into a map under
 * renamed keys and invokes updateUserInfo on the channel given at construction. FlutterManager
 * creates it in onEngineCreated and calls it through its own updateUserInfo.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUpdater {
  /**
   * Channel shared with FlutterManager's dispatcher; all updates go out over it.
   */
  private MethodChannel channel;

  public UserInfoUpdater(MethodChannel channel) {
    this.channel = channel;
  }

  /**
   * data must not be null; each field is read with getString, so an absent key leaves a null value
   * in the map.
   */
  public void sendUserInfo(JSONObject data) {

    // Same key mapping as UserInfoHandler, e.g. trueName becomes truename and gradeName becomes
    // grade_name, so the two key sets stay in step.
    Map<String, Object> userInfo = new HashMap<>();
    userInfo.put("id", data.getString("id"));
    userInfo.put("username", data.getString("userName"));
    userInfo.put("truename", data.getString("trueName"));
    userInfo.put("sex", data.getString("sex"));
    userInfo.put("mobile", data.getString("mobile"));
    userInfo.put("avatar", data.getString("avatar"));
    userInfo.put("role", data.getString("role"));
    userInfo.put("student_id", data.getString("studentId"));
    userInfo.put("student_state", data.getString("studentState"));
    userInfo.put("school_id", data.getString("schoolId"));
    userInfo.put("school_name", data.getString("schoolName"));
    userInfo.put("grade_id", data.getString("gradeId"));
    userInfo.put("grade_name", data.getString("gradeName"));
    userInfo.put("vip_days", data.getString("vipDays"));
    // The Integer is unboxed for the comparison, so isVip has to be present; 1 gives "true", while
    // 0 or 2 give "false".
    userInfo.put("is_vip", data.getInteger("isVip") == 1 ? "true" : "false");
    userInfo.put("vip_endtime", data.getString("vipEndtime"));
    userInfo.put("tryout_vip_endtime", data.getString("tryoutVipEndtime"));
    userInfo.put("versionId", data.getString("versionId"));
    userInfo.put("period", data.getString("period"));
    userInfo.put("periodName", data.getString("periodName"));

    // Calls the Dart method updateUserInfo. The reply is only logged, and a not-implemented reply
    // is ignored. A null success value or null error details is logged as "null".
    channel.invokeMethod("updateUserInfo", userInfo, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        Logger.info("HandlerNativeToFlutter", " success   " + result);
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        Logger.info("HandlerNativeToFlutter",
            " error  " + errorCode + "  " + errorMessage + "    " + errorDetails);

      }

      @Override
      public void notImplemented() {

      }
    });
  }


}
