package unnamed;

/**
 * 平台视图所在演示窗口的无障碍事件代理
 */
public interface PresentationDelegate {
}
