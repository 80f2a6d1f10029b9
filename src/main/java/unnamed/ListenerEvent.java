package unnamed;

/**
 * ListenerRegistrar 交给收听者的一个事件
 */
public class ListenerEvent {
}
