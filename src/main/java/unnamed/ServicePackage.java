package unnamed;

/**
 * 子进程服务所在的包名（即宿主应用的包名），预热连接按它找服务
 */
public class ServicePackage {

    static String sName;

    public static void setName(String name) {
        sName = name;
    }
}
