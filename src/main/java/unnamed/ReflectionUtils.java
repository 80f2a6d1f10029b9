package unnamed;

import java.lang.reflect.Method;

/**
 * 在对象上按名字找方法、调用方法（Reflect 的对象版）；失败时返回类型的默认值
 */
public class ReflectionUtils {

    public static Method findMethod(Object target, String name, Class<?>... types) {
        return Reflect.findMethod(target.getClass(), name, types);
    }

    public static <T> T invokeByName(Class<T> returnType, Object target, String name, Class<?>[] types, Object[] args) {
        return Reflect.invokeOn(returnType, target.getClass(), target, name, types, args);
    }

    public static <T> T invokeMethod(Class<T> returnType, Object target, Method method, Object[] args) {
        return Reflect.invoke(returnType, target, method, args);
    }
}
