/*
 * Answers getExamPaperUrl by passing the resultId and paperId arguments to the API's
 * getExamPaperDetailUrl and replying with the URL it returns.
 */
package unnamed;

public class ExamPaperUrlHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, final MethodChannel.Result result) {
        String taskDetailDesc = getArgument(call, "resultId");
        String paperId = getArgument(call, "paperId");
        ApiManager.getInstance().getApi().getExamPaperDetailUrl(taskDetailDesc,paperId,new ApiCallbacks.ExamPaperCallback(){
          @Override
          public void onUrl(String url) {
            // No reply is sent until onUrl runs, so the Dart caller waits on this callback.
            result.success(url);
          }
        });
      }
    };
  }

  @Override
  public String getMethodName() {
    return "getExamPaperUrl";
  }
}
