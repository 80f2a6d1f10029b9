/*
 * Invokes methods by name through reflection. Each lookup tries the class's declared methods first
 * and then its public ones, including inherited methods. Static calls load the class by name
 * through WebViewManager.classLoader. The Quietly variants print any exception and return null
 * instead of throwing. ReflectMethod resolves one method once and can cache the result of its
 * no-argument call.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
	public static Object invokeStaticQuietly(final String className, final String methodName) {
		Object result = null;
		try {
			result = invokeStatic(className, methodName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object invokeQuietly(final Object target, final String methodName, final Class[] parameterTypes, final Object[] args) {
		Object result = null;
		try {
			result = invokeInstance(target, methodName, parameterTypes, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Object invokeStatic(final String className, final String methodName) throws Exception {
		return invokeStaticMethod(className, methodName, null, null);
	}

	public static Object invokeStaticMethod(final String className, final String methodName, final Class[] parameterTypes, final Object[] args) throws Exception {
		// Class.forName with true initializes the class, so its static initializers run before the
		// method lookup.
		return invokeClassMethod(Class.forName(className, true, WebViewManager.classLoader), methodName, parameterTypes, args);
	}

	public static Object invokeInstance(final Object target, final String methodName, final Class[] parameterTypes, final Object[] args) throws Exception {
		// A null target yields null with no lookup at all, rather than an error.
		if (target == null) {
			return null;
		}
		return invokeMethodByName(target, target.getClass(), methodName, parameterTypes, args);
	}

	public static Object invokeClassMethod(final Class<?> clazz, final String methodName, final Class[] parameterTypes, final Object[] args) throws Exception {
		return invokeMethodByName(null, clazz, methodName, parameterTypes, args);
	}

	public static Object invokeMethodByName(final Object target, final Class<?> clazz, final String name, final Class[] parameterTypes, final Object[] args) throws Exception {
		Method declaredMethod;
		try {
			// getDeclaredMethod sees only members declared by this exact class, private ones
			// included. On any failure, getMethod searches public methods including inherited
			// ones, and its NoSuchMethodException reaches the caller.
			declaredMethod = clazz.getDeclaredMethod(name, parameterTypes);
		} catch (Throwable t) {
			declaredMethod = clazz.getMethod(name, parameterTypes);
		}
		return invokeMethod(target, clazz, declaredMethod, args);
	}

	public static Object invokeMethod(final Object target, final Class<?> clazz, final Method method, final Object[] args) throws Exception {
		// setAccessible allows private methods found by getDeclaredMethod to be invoked. The
		// target is null for static calls.
		method.setAccessible(true);
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException ex) {
			// The invoked method's own exception is unwrapped: Exceptions and Errors are rethrown
			// as they are, and any other Throwable is wrapped in a RuntimeException.
			final Throwable targetException = ex.getTargetException();
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof Error) {
				throw (Error) targetException;
			}
			throw new RuntimeException(targetException);
		}
	}

	/**
	 * Wraps one method resolved at construction. A failed lookup becomes a NoSuchMethodError, and
	 * every failure at call time surfaces as an unchecked exception.
	 */
	public static final class ReflectMethod<T> {
		private Class<?> targetClass;
		private Method method;
		private volatile T cachedResult;

		public ReflectMethod(final Class<?> source, final String name, final Class<?>[] parameterTypes) {
			this.targetClass = null;
			this.method = null;
			this.cachedResult = null;
			this.targetClass = source;
			try {
				this.method = source.getDeclaredMethod(name, parameterTypes);
				this.method.setAccessible(true);
			} catch (Throwable t) {
				try {
					this.method = this.targetClass.getMethod(name, parameterTypes);
				} catch (NoSuchMethodException ex) {
					throw new NoSuchMethodError(ex.getMessage());
				}
			}
		}

		public ReflectMethod(final Class<?> clazz, final String name) {
			this(clazz, name, null);
		}

		public final T call() {
			return this.invoke(null, null);
		}

		public final T call(final Object[] args) {
			return this.invoke(null, args);
		}

		/**
		 * Checked exceptions, whether from the invoked method or from reflection itself, are
		 * wrapped in RuntimeException, so callers need no throws clause.
		 */
		public final T invoke(final Object target, final Object[] args) {
			try {
				return (T) this.method.invoke(target, args);
			} catch (InvocationTargetException ex) {
				final Throwable targetException = ex.getTargetException();
				if (targetException instanceof RuntimeException) {
					throw (RuntimeException) targetException;
				}
				if (targetException instanceof Error) {
					throw (Error) targetException;
				}
				throw new RuntimeException(targetException);
			} catch (RuntimeException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}

		/**
		 * The volatile read skips locking once a value exists, and the synchronized recheck lets
		 * only one thread call the method. A null result is never cached, so a method that returns
		 * null is called again on every use.
		 */
		public final T getCached() {
			if (this.cachedResult == null) {
				this.cachedResult = this.computeCached();
			}
			return this.cachedResult;
		}

		private synchronized T computeCached() {
			if (this.cachedResult == null) {
				this.cachedResult = this.call();
			}
			return this.cachedResult;
		}
	}
}
