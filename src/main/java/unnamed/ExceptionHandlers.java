package unnamed;

/**
 * 未捕获异常的记录设置：日志 tag，以及一份处理配置
 */
public class ExceptionHandlers {

    /**
     * 一份处理配置
     */
    public static class HandlerConfig {
    }

    public static String logTag() {
        return "ExceptionHandlers";
    }
}
