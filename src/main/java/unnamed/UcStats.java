/*
 * Forwards stats events, counts, key-value pairs and parameter maps to a StatsSink held by a
 * singleton created on first use. Each report is dropped when no sink is set. saveStatData calls a
 * static saveData(boolean) on a class looked up by name through Reflect.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;

import org.chromium.base.annotations.JNINamespace;

/**
 * 统计系统扩展接口
 * <p>
 * 统计消息通过 StatsSink 转发
 */
@JNINamespace("base::uc")
public class UcStats {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance, and
	 * the lock keeps two threads from creating separate instances.
	 */
	private volatile static UcStats instance;

	public static UcStats getInstance() {
		if (instance == null) {
			synchronized (UcStats.class) {
				if (instance == null) {
					instance = new UcStats();
				}
			}
		}
		return instance;
	}

	/**
	 * Package-private, so code in the same package can set it. Each record call checks it for null
	 * first.
	 */
	StatsSink sink;

	public UcStats() {
	}

	public StatsSink getSink() {
		return sink;
	}

	public static void recordEvent(String message) {
		if (getInstance().getSink() != null) {
			getInstance().getSink().reportMessage(message);
		}
	}

	public static void recordValue(String key, int value) {
		if (getInstance().getSink() != null) {
			getInstance().getSink().reportCount(key, value);
		}
	}

	public static void recordPair(String key, String value) {
		if (getInstance().getSink() != null) {
			getInstance().getSink().reportValue(key, value);
		}
	}

	/// HashMap<key, value>
	public static void recordParams(Pair<String, HashMap<String, String>> params) {
		if (getInstance().getSink() != null) {
			getInstance().getSink().reportPairs(params);
		}
	}

	/**
	 * 通过反射调用 WaStat 的 saveData
	 */
	public static void saveStatData(boolean pause) {
		// Reflect reports and swallows a class or method that is not found, so a failed lookup
		// just returns.
		Reflect.invokeByClassName(
				void.class, "com.uc.webview.export.internal.interfaces.IWaStat$WaStat", "saveData",
				new Class[] {boolean.class}, new Object[] {pause});
	}
}
