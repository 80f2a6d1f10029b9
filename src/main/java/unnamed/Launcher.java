package unnamed;

/**
 * 启动器，一个进程共用一个实例（LauncherRuntime.sharedLauncher）
 */
public class Launcher {
}
