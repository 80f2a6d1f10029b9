/*
 * Answers openNativeView by checking the taskDetailDesc argument: jumpToCategoryDetail passes
 * state, category, taskId and resultId to the API, jumpToTaskAnswerDetails passes category,
 * resultId and isPractice, and any other value opens nothing before the null success reply.
 */
package unnamed;

public class OpenNativeViewHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        String taskDetailDesc = getArgument(call, "taskDetailDesc");
        if("jumpToCategoryDetail".equals(taskDetailDesc)){
          // The int locals unbox the argument, so state and category need values whenever this
          // branch is taken.
          int state = getArgument(call, "state");
          int category = getArgument(call, "category");
          String taskId = getArgument(call, "taskId");
          String resultId = getArgument(call, "resultId");
          ApiManager.getInstance().getApi().jumpToCategoryDetail(state,category,taskId,resultId);
        }
        if("jumpToTaskAnswerDetails".equals(taskDetailDesc)){
          int category = getArgument(call, "category");
          String resultId = getArgument(call, "resultId");
          // isPractice is unboxed to a boolean, so it also needs a value here.
          boolean isPractice = getArgument(call, "isPractice");
          ApiManager.getInstance().getApi().jumpToTaskAnswerDetails(category,resultId,isPractice);
        }
        result.success(null);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "openNativeView";
  }
}
