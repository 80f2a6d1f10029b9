/*
 * Wraps Java reflection so that lookups and calls return null or a type's zero value instead of
 * throwing. Class names resolve through forName. Methods and fields are found by searching the
 * class and then each superclass for public or declared members, and are then made accessible.
 * invoke and getFieldValue turn any failure into a default, and the chain invokeByClassName,
 * invokeOn, findMethod, invoke calls a static method from just a class name, parameter types and
 * arguments.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射扩展接口
 */
public class Reflect {

	private static final Map<Class<?>, Class<?>> primitiveByBox;
	/**
	 * The loader that classForName passes on. When it is null, forName uses plain Class.forName.
	 */
	private static ClassLoader loader;

	static {
		primitiveByBox = new HashMap<Class<?>, Class<?>>();
		primitiveByBox.put(Boolean.class, Boolean.TYPE);
		primitiveByBox.put(Character.class, Character.TYPE);
		primitiveByBox.put(Byte.class, Byte.TYPE);
		primitiveByBox.put(Short.class, Short.TYPE);
		primitiveByBox.put(Integer.class, Integer.TYPE);
		primitiveByBox.put(Long.class, Long.TYPE);
		primitiveByBox.put(Float.class, Float.TYPE);
		primitiveByBox.put(Double.class, Double.TYPE);
		primitiveByBox.put(Void.class, Void.TYPE);
	}

	/**
	 * 通过 Method 对象调用，出现异常时返回类型默认值
	 */
	@SuppressWarnings("unchecked")
	public static <T> T invoke(Class<T> returnType, Object target, Method method, Object... args) {
		// A null method skips the call, and an exception from the call is reported to
		// CrashReporter. Both return defaultValue(returnType), for example 0 for int.class or null
		// for a reference type.
		if (method != null) {
			try {
				Object value = method.invoke(target, args);
				// For void.class the result is dropped and null returned.
				return returnType == void.class ? null : (T) value;
			}
			catch (Exception e) {
				CrashReporter.report(e);
			}
		}
		return defaultValue(returnType);
	}

	/**
	 * 查找 Method 后，调用
	 */
	public static <T> T invokeOn(Class<T> returnType, Class<?> clazz, Object target, String name,
	                             Class<?>[] types, Object[] args) {
		// findMethod gives null on any lookup failure, which invoke turns into the default.
		Method method = findMethod(clazz, name, types);
		return invoke(returnType, target, method, args);
	}

	/**
	 * 通过名称调用，方法必须为静态方法
	 *
	 * @param className 类名
	 */
	public static <T> T invokeByClassName(Class<T> returnType, String className, String name,
	                                      Class<?>[] argTypes, Object[] args) {
		// A class that fails to load gives null, which the method search rejects, so the call
		// yields the default. The target is null, so only a static method can succeed.
		Class<?> clazz = classForName(className);
		return invokeOn(returnType, clazz, null, name, argTypes, args);
	}

	/**
	 * @param className 类名
	 * @param fieldName 字段名
	 */
	public static <T> T invokeByName(Class<T> returnType, String className, String fieldName) {
		// Reads the static field fieldName of the named class. A null default makes getFieldValue
		// fall back to the type's zero value.
		return Reflect.getStaticField(returnType, classForName(className), fieldName, null);
	}

	public static <T> T getStaticField(Class<T> returnType, Class<?> clazz,
	                                   String fieldName, T defaultValue) {
		return Reflect.getFieldValue(returnType, null, findField(clazz, fieldName), defaultValue);
	}

	/**
	 * 通过字段读取值
	 *
	 * @param defaultValue 发生异常时提供默认值
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getFieldValue(Class<T> type, Object target, Field field, T defaultValue) {
		// Primitive fields are read with the typed getters and boxed, and every other type goes
		// through field.get. A null field or any exception leads to the fallback below.
		if (field != null) {
			Class<?> fieldType = field.getType();
			try {
				if (boolean.class == fieldType) {
					return (T) Boolean.valueOf(field.getBoolean(target));
				}
				else if (char.class == fieldType) {
					return (T) Character.valueOf(field.getChar(target));
				}
				else if (byte.class == fieldType) {
					return (T) Byte.valueOf(field.getByte(target));
				}
				else if (short.class == fieldType) {
					return (T) Short.valueOf(field.getShort(target));
				}
				else if (int.class == fieldType) {
					return (T) Integer.valueOf(field.getInt(target));
				}
				else if (long.class == fieldType) {
					return (T) Long.valueOf(field.getLong(target));
				}
				else if (float.class == fieldType) {
					return (T) Float.valueOf(field.getFloat(target));
				}
				else if (double.class == fieldType) {
					return (T) Double.valueOf(field.getDouble(target));
				}
				return (T) field.get(target);
			}
			catch (Exception e) {
			}
		}
		// A null default is replaced by the type's zero value, so getFieldValue(int.class, o,
		// null, null) gives 0, not null.
		return defaultValue == null ? defaultValue(type) : defaultValue;
	}

	/**
	 * 通过名称查找函数
	 *
	 * @param clazz 目标类
	 * @param name  函数名
	 * @param types 函数参数类型
	 */
	public static Method findMethod(Class<?> clazz, String name, Class<?>... types) {
		// Swallows every failure, including IllegalArgumentException for a null class or empty
		// name, and returns null.
		try {
			return findMethodStrict(clazz, name, types);
		}
		catch (Throwable e) {
		}
		return null;
	}

	public static Method findMethodStrict(Class<?> clazz, String name, Class<?>... types)
			throws NoSuchMethodException {
		if (clazz == null) {
			throw new IllegalArgumentException("class is null pointer");
		}
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("invalid method name");
		}

		Method method = null;
		Class<?> own = clazz;
		NoSuchMethodException e = null;
		// At each class, getMethod (public members, inherited too) is tried first, then
		// getDeclaredMethod (any access, this class only). Only when both fail does the search
		// move to the superclass, keeping the last NoSuchMethodException to rethrow.
		while (method == null && own != null) {
			try {
				method = own.getMethod(name, types);
				Logger.error("reflect", "1, method: " + method + ", class: " + own);
			}
			catch (NoSuchMethodException ignored) {
				// 非公开函数
				try {
					method = own.getDeclaredMethod(name, types);
					Logger.warn("reflect", "2, method: " + method + ", class: " + own);
				}
				catch (NoSuchMethodException err) {
					e = err;
					own = own.getSuperclass();
				}
			}
		}
		if (method != null) {
			try {
				// A failure to make the method accessible is ignored, and the method is still
				// returned.
				method.setAccessible(true);
			}
			catch (Throwable ignored) {
				// 没有必要抛出异常
			}
			return method;
		}
		if (e != null) {
			throw e;
		}
		throw new NoSuchMethodException("can't find method " + name + " in class " + clazz);
	}

	/**
	 * 通过名称查找字段
	 *
	 * @param clazz 目标类
	 * @param name  字段名
	 */
	public static Field findField(Class<?> clazz, String name) {
		// Returns null on any failure, including a null class or an empty name.
		try {
			return findFieldStrict(clazz, name);
		}
		catch (Throwable ignored) {
		}
		return null;
	}

	/**
	 * 通过名字来获取Field对象
	 *
	 * @param clazz     属性所在的类
	 * @param fieldName 属性名字
	 * @return field 获取到的属性对象
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 */
	public static Field findFieldStrict(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		if (clazz == null) {
			throw new IllegalArgumentException("class is null pointer");
		}
		if (fieldName == null || fieldName.length() == 0) {
			throw new IllegalArgumentException("invalid field name");
		}

		// Same two-step search as findMethodStrict: getField, then getDeclaredField, then the
		// superclass. The last NoSuchFieldException is rethrown when no class has the field.
		Field field = null;
		Class<?> own = clazz;
		NoSuchFieldException e = null;
		// 遍历所有父类字节码对象
		while (field == null && own != null) {
			try {
				field = own.getField(fieldName);
			}
			catch (NoSuchFieldException ignored) {
				// 非公开字段
				try {
					field = own.getDeclaredField(fieldName);
				}
				catch (NoSuchFieldException err) {
					e = err;
					own = own.getSuperclass();
				}
			}
		}
		if (field != null) {
			try {
				field.setAccessible(true);
			}
			catch (Throwable ignored) {
				new StringBuilder("find field ").append(fieldName).append(" in class success, but set it accssible failure: ").append(ignored);
			}
			return field;
		}
		new StringBuilder("can't find field ").append(fieldName).append(" in class ").append(clazz);
		if (e != null) {
			throw e;
		}
		throw new NoSuchFieldException("can't find field " + fieldName + " in class " + clazz);
	}

	/**
	 * A null or empty name gives null without loading. A given loader loads the class with
	 * initialization, otherwise Class.forName uses the caller's loader, and load errors are
	 * reported and give null.
	 */
	public static Class<?> forName(ClassLoader classLoader, String className) {
		if (className != null && className.length() > 0) {
			try {
				if (classLoader != null) {
					return Class.forName(className, true, classLoader);
				}
				return Class.forName(className);
			}
			catch (Throwable e) {
				CrashReporter.report(e);
			}
		}
		return null;
	}

	public static Class<?> classForName(String className) {
		return forName(loader, className);
	}

	/**
	 * Zero value for primitive class objects: false, or 0 of the matching width. Void and any
	 * reference type get null, including boxed classes such as Integer.class.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T defaultValue(Class<T> type) {
		if (void.class == type) {
			return null;
		}
		if (boolean.class == type) {
			return (T) Boolean.FALSE;
		}
		if (char.class == type) {
			return (T) Character.valueOf((char) 0);
		}
		if (byte.class == type) {
			return (T) Byte.valueOf((byte) 0);
		}
		if (short.class == type) {
			return (T) Short.valueOf((short) 0);
		}
		if (int.class == type) {
			return (T) Integer.valueOf(0);
		}
		if (long.class == type) {
			return (T) Long.valueOf(0L);
		}
		if (float.class == type) {
			return (T) Float.valueOf(0.0f);
		}
		if (double.class == type) {
			return (T) Double.valueOf(0.0);
		}
		return null;
	}

}
