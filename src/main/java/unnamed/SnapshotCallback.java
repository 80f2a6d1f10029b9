package unnamed;

/**
 * 拿到页面的无障碍快照后提供给系统的视图结构
 */
public abstract class SnapshotCallback {

    public abstract void provideStructure(SnapshotNode node);
}
