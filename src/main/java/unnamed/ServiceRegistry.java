package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按编号取服务：宿主登记服务工厂，内核用服务编号（如 9103 启动耗时数据）和参数向它们要结果
 */
public class ServiceRegistry {

    /**
     * 一个服务工厂：认得的编号返回结果，不认得的返回 null
     */
    public interface Factory {
        Object getService(int id, Object arg);
    }

    private static final List<Factory> sFactories = new CopyOnWriteArrayList<>();

    public static void register(Factory factory) {
        sFactories.add(factory);
    }

    /**
     * 按登记顺序询问，第一个非 null 的结果即返回；都不认得时为 null
     */
    public static Object getService(int id, Object arg) {
        for (Factory factory : sFactories) {
            Object service = factory.getService(id, arg);
            if (service != null) {
                return service;
            }
        }
        return null;
    }
}
