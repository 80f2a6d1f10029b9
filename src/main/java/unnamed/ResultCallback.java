package unnamed;

/**
 * 异步结果的回调：结果到达时收到一个值
 */
public interface ResultCallback<T> {

    void onResult(T value);
}
