/*
 * Wraps hidden Android canvas drawing methods behind static methods, so callers can hand a native
 * functor to a hardware canvas without compile-time access to those APIs. The static initializer
 * resolves isHardwareAccelerated, the hardware canvas class and its GL functor methods by
 * reflection. The public methods then use whichever lookups succeeded, and they return 0 or report
 * to CrashReporter when none was found or a call fails. On Q and later, initDrawWebViewFunctor
 * must run before drawWebViewFunctor. It fills the WebViewDelegate path or, failing that, the
 * RecordingCanvas path, and drawWebViewFunctor tries them in that order.
 */
package unnamed;

import android.graphics.Canvas;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.chromium.base.utils.HiddenApiReflectUtil;

public final class CanvasDrawBridge {
    private final static Class<android.graphics.Canvas> canvasClass = android.graphics.Canvas.class;
    private static Field bitmapField;
    /**
     * Holds only the last canvas passed to isHardwareAccelerated, weakly so that the canvas can
     * still be collected; together with cachedHardwareAccelerated it forms a one-entry cache.
     */
    private static WeakReference<Canvas> lastCanvasRef;
    private static boolean cachedHardwareAccelerated;

    /**
     * Set together with drawWebViewFunctorMethod by initDrawWebViewFunctor; both are cleared if
     * that path fails, so drawWebViewFunctor checks the pair.
     */
    private static Object webViewDelegate;
    private static Method drawWebViewFunctorMethod;
    /**
     * RecordingCanvas fallback, kept across calls so that once it is found, initDrawWebViewFunctor
     * does not look it up again.
     */
    private static Method hackDrawWebViewFunctorMethod;

    private static Method hwuiKitkatIsHardwareAcceleratedMethod;

    private static Class<?> hwCanvasClass;
    /**
     * The static initializer resolves at most one of the int and long variants; callDrawGLFunction
     * prefers the int one.
     */
    private static Method callDrawGLFunctionIntMethod;
    private static Method callDrawGLFunctionLongMethod;

    private static Method drawGLFunctor2Method;

    static {
        // A single outer try: a failure at any step below, such as neither canvas class existing,
        // leaves every later field null, which the check after this block detects before Q.
        try {
            hwuiKitkatIsHardwareAcceleratedMethod = android.graphics.Canvas.class.getMethod("isHardwareAccelerated");
            try {
                bitmapField = canvasClass.getDeclaredField("mBitmap");
                bitmapField.setAccessible(true);
            } catch (Throwable ignored) {
            }

            // HardwareCanvas is tried first, and DisplayListCanvas only if that class cannot be
            // loaded.
            try {
                hwCanvasClass = Class.forName("android.view.HardwareCanvas");
            } catch (Throwable e) {
                hwCanvasClass = Class.forName("android.view.DisplayListCanvas");
            }

            // Lookup order is callDrawGLFunction(int), then callDrawGLFunction(long), then
            // callDrawGLFunction2(long); the long field holds whichever of the last two is found.
            try {
                callDrawGLFunctionIntMethod = hwCanvasClass.getMethod("callDrawGLFunction", int.class);
            } catch (Throwable e) {
                try {
                    callDrawGLFunctionLongMethod = hwCanvasClass.getMethod("callDrawGLFunction", long.class);
                } catch (Throwable e2) {
                    callDrawGLFunctionLongMethod = hwCanvasClass.getMethod("callDrawGLFunction2", long.class);
                }
            }

            // Looked up whichever callDrawGLFunction variant was found; if it is missing, the
            // exception lands in the outer catch, which skips nothing because this is the last
            // step.
            drawGLFunctor2Method = hwCanvasClass.getMethod("drawGLFunctor2", long.class, Runnable.class);
        } catch (Throwable ignored) {
        }

        // Below Q, a canvas class with none of the three GL functor methods is logged and reported
        // once, at class load; on Q and later empty fields are expected because the
        // drawWebViewFunctor path is used instead.
        if (!BuildChecks.isAtLeastQ() && callDrawGLFunctionIntMethod == null && callDrawGLFunctionLongMethod == null && drawGLFunctor2Method == null) {
            Log3.error("ViewRootHelper", "DrawGL function not found., hwCanvasClass:" + hwCanvasClass + ", function class loader:" + (hwCanvasClass != null ? hwCanvasClass.getClassLoader() : "null"));
            CrashReporter.report(new RuntimeException("DrawGL function not found"));
        }
    }

    public static boolean isHardwareAccelerated(android.graphics.Canvas canvas) {
        // Identity comparison: repeated calls with the same canvas object reuse the cached answer
        // without reflection.
        if (lastCanvasRef != null && lastCanvasRef.get() == canvas) {
            return cachedHardwareAccelerated;
        } else {
            // Reset first so that a missing method or a failing invoke caches false for this
            // canvas.
            cachedHardwareAccelerated = false;
            if (hwuiKitkatIsHardwareAcceleratedMethod != null) {
                try {
                    cachedHardwareAccelerated = (Boolean) hwuiKitkatIsHardwareAcceleratedMethod.invoke(canvas);
                } catch (Throwable ignored) {
                }
            }

            lastCanvasRef = new WeakReference<>(canvas);
            return cachedHardwareAccelerated;
        }
    }

    public static int callDrawGLFunction(android.graphics.Canvas canvas, long functor) {
        if (callDrawGLFunctionIntMethod != null) {
            try {
                // The functor is narrowed to int, so only its low 32 bits are passed; a Boolean
                // result maps to 1 or 0, and any other result is unboxed as an Integer.
                Object result = callDrawGLFunctionIntMethod.invoke(canvas, (int) functor);
                if (result instanceof Boolean) {
                    return (Boolean) result ? 1 : 0;
                } else {
                    return (Integer) result;
                }
            } catch (Throwable e) {
                CrashReporter.report(e);
                return 0;
            }
        } else if (callDrawGLFunctionLongMethod != null) {
            try {
                Object result = callDrawGLFunctionLongMethod.invoke(canvas, functor);
                // A null result becomes 0.
                return result != null ? (Integer) result : 0;
            } catch (Throwable e) {
                CrashReporter.report(e);
                return 0;
            }
        }

        // Neither variant was resolved, so this gives the same 0 as a failed call.
        return 0;
    }

    public static void drawGLFunctor2(android.graphics.Canvas canvas, long functor, Runnable runnable) {
        // Throws rather than silently skipping the draw when the method was not resolved at class
        // load.
        if (drawGLFunctor2Method == null) {
            throw new AssertionError("drawGLFunctor2 is only support above Android N");
        }

        try {
            drawGLFunctor2Method.invoke(canvas, functor, runnable);
        } catch (Throwable e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Returns true when either draw path is ready: first a WebViewDelegate instance built through
     * its non-public constructor, otherwise the hidden RecordingCanvas.drawWebViewFunctor(int)
     * reached through HiddenApiReflectUtil.
     */
    public static boolean initDrawWebViewFunctor() {
        assert BuildChecks.isAtLeastQ();
        try {
            Class<?> classClass = Class.class;
            // Calls Class.getDeclaredConstructor reflectively, with a null parameter-type array,
            // to reach the WebViewDelegate constructor that takes no arguments.
            Method clsGetConstructor = classClass.getDeclaredMethod("getDeclaredConstructor", Class[].class);
            clsGetConstructor.setAccessible(true);
            Constructor<?> declaredConstructor = (Constructor<?>) clsGetConstructor.invoke(Class.forName("android.webkit.WebViewDelegate"), new Object[]{null});
            declaredConstructor.setAccessible(true);
            webViewDelegate = declaredConstructor.newInstance();
            Log3.debug("androidq", "webviewDelegate: " + webViewDelegate);
            Class[] argumentTypes = new Class[2];
            argumentTypes[0] = android.graphics.Canvas.class;
            argumentTypes[1] = int.class;
            drawWebViewFunctorMethod = Class.forName("android.webkit.WebViewDelegate").getMethod("drawWebViewFunctor", argumentTypes);
            drawWebViewFunctorMethod.setAccessible(true);
            Log3.debug("androidq", "methodWebViewDelegateDrawWebViewFunctor: " + drawWebViewFunctorMethod);
            if (drawWebViewFunctorMethod != null && webViewDelegate != null) {
                return true;
            }
        } catch (Exception e) {
            Log3.error("androidq", "initDrawWebViewFunctor failed, " + e.toString());
        }
        // Clears both so that drawWebViewFunctor never uses a half-initialised delegate path.
        drawWebViewFunctorMethod = null;
        webViewDelegate = null;

        // Fall back to the hidden RecordingCanvas API.
        Log3.debug("androidq", "normal method failed, use hack method");
        if (HiddenApiReflectUtil.initHiddenApi()) {
            try {
                // When the method is already set, the lookup is skipped and the final return
                // reports true.
                if (hackDrawWebViewFunctorMethod == null) {
                    Class hwCanvasClass = HiddenApiReflectUtil.getHiddenClass("android.graphics.RecordingCanvas");
                    Log.e("androidq", "hwCanvasClass: " + hwCanvasClass);
                    if (hwCanvasClass != null) {
                        hackDrawWebViewFunctorMethod = HiddenApiReflectUtil.getHiddenMethod(hwCanvasClass, "drawWebViewFunctor", int.class);
                        Log.e("androidq", "methodDrawWebViewFunctor: " + hackDrawWebViewFunctorMethod);
                        return hackDrawWebViewFunctorMethod != null;
                    }
                }
            } catch (Throwable e) {
                CrashReporter.report(e);
            }
        }

        // Also reached when hidden-API setup fails or the class is not found; the result then
        // depends only on an earlier successful lookup.
        return hackDrawWebViewFunctorMethod != null;
    }

    public static void drawWebViewFunctor(Canvas canvas, int functor) {
        assert BuildChecks.isAtLeastQ();
        try {
            // The delegate path comes first: a successful invoke returns, while an exception falls
            // through to the RecordingCanvas path below.
            if (drawWebViewFunctorMethod != null && webViewDelegate != null) {
                Object[] args = new Object[2];
                args[0] = canvas;
                args[1] = functor;
                drawWebViewFunctorMethod.invoke(webViewDelegate, args);
                return;
            }
        } catch (Exception e) {
            Log3.error("androidq", "drawWebViewFunctor failed, " + e.toString());
        }

        try {
            // Invoked on the canvas itself; nothing is drawn if neither path was initialised.
            if (hackDrawWebViewFunctorMethod != null) {
                hackDrawWebViewFunctorMethod.invoke(canvas, functor);
            }
        } catch (Throwable e) {
            CrashReporter.report(e);
        }
    }
}
