package unnamed;

/**
 * 装载完成后内核的参数：所属任务、dex/so/资源路径、是否共享内核、是否旧内核、内核的类加载器、内核类型（2 系统 WebView，3 UC 内核）等
 */
public class SetupParams {

    final LoadResult task;
    final String dexPath;
    final String soPath;
    final String resPath;
    final boolean shareCore;
    final boolean oldKernel;
    final ClassLoader classLoader;
    final int coreType;
    final boolean verified;
    final int flags;

    public SetupParams(LoadResult task, String dexPath, String soPath, String resPath, boolean shareCore, boolean oldKernel,
            ClassLoader classLoader, int coreType, boolean verified, int flags) {
        this.task = task;
        this.dexPath = dexPath;
        this.soPath = soPath;
        this.resPath = resPath;
        this.shareCore = shareCore;
        this.oldKernel = oldKernel;
        this.classLoader = classLoader;
        this.coreType = coreType;
        this.verified = verified;
        this.flags = flags;
    }
}
