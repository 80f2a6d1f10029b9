package unnamed;

import android.webkit.ValueCallback;

/**
 * 一个检查步骤里所有检查共用的回调：每项检查的答复交给该步骤
 */
class CallbackHandler implements ValueCallback<Object> {

    final SetupStep mStep;

    CallbackHandler(SetupStep step) {
        mStep = step;
    }

    @Override
    public void onReceiveValue(Object answer) {
        mStep.onCheckAnswer(answer);
    }
}
