package unnamed;

/**
 * 内容层组件的基类
 */
public class ContentComponent {
}
