package unnamed;

/**
 * 网页消息端口的包装（系统内核的 WebMessagePort 或内核的端口）
 */
public abstract class WebMessagePortWrapper {
}
