package unnamed;

/**
 * 当前进程的角色：子进程服务绑定时会设定进程类型，之前一直是浏览器（主）进程
 */
public class ProcessState {

    public static boolean isBrowserProcess() {
        return StartupState.getCurrentProcessType() == -2;
    }
}
