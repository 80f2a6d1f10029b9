package unnamed;

/**
 * 交给内核（类型 1，经反射）的一个事件：编号和参数
 */
public class CoreEvent implements CoreInvocable {

    public final int id;
    public final Object value;

    public CoreEvent(int id, Object value) {
        this.id = id;
        this.value = value;
    }
}
