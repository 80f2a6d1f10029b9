package unnamed;

/**
 * 多类型条目的列表适配器，即 {@link BaseRecyclerAdapter}。
 */
public class MultiTypeAdapter extends BaseRecyclerAdapter {
}
