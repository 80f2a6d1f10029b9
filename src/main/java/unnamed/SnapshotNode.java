package unnamed;

/**
 * 页面无障碍快照里的一个节点
 */
public class SnapshotNode {
}
