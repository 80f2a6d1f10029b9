/*
 * Looks up methods, including non-public and inherited ones, after a one-time native setup.
 * initHiddenApi runs that setup at most once per process. Unless a global setting disables it, it
 * passes this class, its class loader, Activity and the SDK level to a native routine and caches
 * the boolean it returns. getHiddenMethod asserts that the cached result is true before searching.
 * getHiddenClass wraps Class.forName and rejects null or empty names.
 */
package org.chromium.base.utils;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

import org.chromium.base.global_settings.GlobalSettings;

import unnamed.Log3;

public class HiddenApiReflectUtil {
    private static boolean initialized;
    private static boolean hiddenApiAvailable;

    public static native boolean nativeResetClassLoader(Class reflectUtilClass, ClassLoader reflectUtilClassLoader,
            Class sanityCheckClass, int sdkVersion);

    public static boolean initHiddenApi() {
        // Cached after the first call; later calls skip both the setting lookup and the native
        // call, even if the setting changes.
        if (initialized) {
            return hiddenApiAvailable;
        }

        if (GlobalSettings.getInstance().getDisableHiddenApiReflect()) {
            hiddenApiAvailable = false;
            Log3.e("HiddenApiReflectUtil", "hidden api reflect is disabled");
        } else {
            hiddenApiAvailable = nativeResetClassLoader(HiddenApiReflectUtil.class, HiddenApiReflectUtil.class.getClassLoader(), Activity.class, Build.VERSION.SDK_INT);
        }
        initialized = true;
        return hiddenApiAvailable;
    }

    public static Method getHiddenMethod(Class<?> clazz, String methodName, Class<?>... params)
            throws Exception {
        assert hiddenApiAvailable;
        if (clazz == null) {
            throw new IllegalArgumentException("class is null pointer");
        }
        if (methodName == null || methodName.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        }

        Method m = null;
        Exception lastException = null;
        Class<?> searchClass = clazz;

        // getMethod finds public methods, including inherited ones; getDeclaredMethod adds this
        // class's non-public ones. When both fail, the search moves to the superclass, so private
        // methods of ancestors are found too.
        while (m == null && searchClass != null) {
            try {
                m = searchClass.getMethod(methodName, params);
            } catch (NoSuchMethodException e1) {
                try {
                    m = searchClass.getDeclaredMethod(methodName, params);
                } catch (NoSuchMethodException e2) {
                    lastException = e2;
                    searchClass = searchClass.getSuperclass();
                }
            }
        }

        if (m != null) {
            try {
                // If setAccessible throws, that exception is rethrown below instead of returning
                // the method.
                m.setAccessible(true);
                return m;
            } catch (Exception e) {
                lastException = e;
            }
        }

        if (lastException != null) {
            // When no class in the chain declares the method, this is the NoSuchMethodException
            // from the last class searched.
            throw lastException;
        }

        throw new NoSuchMethodException("can't find method " + methodName + " in class " + clazz);
    }

    /**
     * Class.forName uses the caller's class loader and initializes the class. Null or empty names
     * raise ClassNotFoundException rather than a NullPointerException.
     */
    public static Class<?> getHiddenClass(String className) throws ClassNotFoundException {
        if (className != null && className.length() > 0) {
            return Class.forName(className);
        } else {
            throw new ClassNotFoundException("invalid class name " + className);
        }
    }
}
