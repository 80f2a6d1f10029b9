package unnamed;

/**
 * 按条目类型委托的列表适配器，即 {@link BaseRecyclerAdapter}。
 */
public class ItemAdapter extends BaseRecyclerAdapter {
}
