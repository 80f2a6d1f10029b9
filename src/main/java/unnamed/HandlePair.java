package unnamed;

/**
 * 一对句柄：新建管道的两端
 */
public class HandlePair {

    public final Object first;
    public final Object second;

    public HandlePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
