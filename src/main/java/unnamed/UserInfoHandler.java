/*
 * Answers getUserInfo by asking the API for the current user and, once its callback delivers a
 * fastjson object, replying with a map of its fields under renamed keys. When getApi returns null
 * the method returns without sending any reply.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, final MethodChannel.Result result) {
        if(ApiManager.getInstance().getApi() == null){
          // Returning here leaves the Dart call with no reply at all.
          return;
        }
        ApiManager.getInstance().getApi().getUserInfo(new ApiCallbacks.UserInfoCallback(){
          @Override
          public void onUserInfo(JSONObject data) {

            // Keys are renamed, e.g. userName becomes username and studentId becomes student_id,
            // while versionId, period and periodName keep their names; a missing field becomes a
            // null value. The mapping matches UserInfoUpdater.sendUserInfo, so a key change
            // belongs in both.
            Map<String,Object> userInfo = new HashMap<>();
            userInfo.put("id",data.getString("id"));
            userInfo.put("username",data.getString("userName"));
            userInfo.put("truename",data.getString("trueName"));
            userInfo.put("sex",data.getString("sex"));
            userInfo.put("mobile",data.getString("mobile"));
            userInfo.put("avatar",data.getString("avatar"));
            userInfo.put("role",data.getString("role"));
            userInfo.put("student_id",data.getString("studentId"));
            userInfo.put("student_state",data.getString("studentState"));
            userInfo.put("school_id",data.getString("schoolId"));
            userInfo.put("school_name",data.getString("schoolName"));
            userInfo.put("grade_id",data.getString("gradeId"));
            userInfo.put("grade_name",data.getString("gradeName"));
            userInfo.put("vip_days",data.getString("vipDays"));
            // isVip is unboxed for the comparison, so it has to be present; 1 gives "true", while
            // 0 or 2 give "false".
            userInfo.put("is_vip",data.getInteger("isVip") == 1 ? "true" : "false");
            userInfo.put("vip_endtime",data.getString("vipEndtime"));
            userInfo.put("tryout_vip_endtime",data.getString("tryoutVipEndtime"));
            userInfo.put("versionId",data.getString("versionId"));
            userInfo.put("period",data.getString("period"));
            userInfo.put("periodName",data.getString("periodName"));
            // The reply is sent only from this callback, after the API has delivered the data.
            result.success(userInfo);
          }
        });

      }
    };
  }

  @Override
  public String getMethodName() {
    return "getUserInfo";
  }
}
