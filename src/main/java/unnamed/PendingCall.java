package unnamed;

/**
 * 设置回调后交回的对象（即该任务本身），以便接着链式设置
 */
public interface PendingCall {
}
