package unnamed;

/**
 * 空布局的配置：文字和图标的资源 id，0 表示用空布局委托自己的默认值。
 */
public class EmptyLayoutConfig {

    public int emptyTextRes;
    public int emptyIconRes;

    public static EmptyLayoutConfig create() {
        return new EmptyLayoutConfig();
    }
}
