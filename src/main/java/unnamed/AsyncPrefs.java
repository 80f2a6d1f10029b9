/*
 * Gives string, int and long preference reads and writes that check an in-memory cache per domain
 * first and send disk writes to one background thread. A read looks in the domain's CacheEntry
 * under the AsyncPrefs.class lock and reads SharedPreferences only on a miss, caching what disk
 * holds. A write or clear updates the cache at once, then PrefsWriter.enqueue adds a {domain, key,
 * value} triple to a queue that a low-priority thread drains in batches through Editor.apply.
 * After a clear, a cache miss returns the caller's default instead of reading disk, where the
 * queued clear may not have run yet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 异步读写 SharedPreferences
 */
public class AsyncPrefs {

	/**
	 * Maps each domain name to its cache. It is created on first use and only touched under the
	 * AsyncPrefs.class lock.
	 */
	private static HashMap<String, CacheEntry> caches;

	/**
	 * Callers must hold the AsyncPrefs.class lock. Returns the stored entry for the domain, or
	 * creates and stores an empty one, so each domain has at most one entry.
	 */
	private static CacheEntry getEntry(String domain) {
		if (caches == null) {
			caches = new HashMap<String, CacheEntry>();
		}
		CacheEntry caches = AsyncPrefs.caches.get(domain);
		if (caches == null) {
			caches = new CacheEntry();
			AsyncPrefs.caches.put(domain, caches);
		}
		return caches;
	}

	/**
	 * 读 SharedPreferences 数据
	 */
	private static String readValue(String domain, String key, String default_value) {
		CacheEntry entry; String value;
		synchronized (AsyncPrefs.class) {
			entry = getEntry(domain);
			value = entry.getValue(key);
			// After clear2 the entry is marked cleared, so a key missing from the cache takes the
			// default and skips the disk read. For example, clear followed by getInt(d, k, 5)
			// gives 5.
			if (value == null && entry.cleared) {
				value = default_value;
			}
		}
		boolean cached = (value != null);
		if (!cached) {
			// The disk read runs outside the lock. With no context, the default is returned and
			// nothing is cached.
			Context context = ContextUtils.getContext();
			if (context == null) {
				return default_value;
			}
			boolean stored = false;
			try {
				SharedPreferences spf = context.getSharedPreferences(domain, 0);
				// If this throws, default_value stays the caller's default, and nothing is cached.
				if (spf.contains(key)) {
					default_value = spf.getString(key, default_value);
					stored = true;
				}
			}
			catch (Throwable e) {
				Log2.log(5, "AsyncSharedPreferences", "getString exception", e);
			}
			synchronized (AsyncPrefs.class) {
				// Only a value found on disk is cached; a fallback default is returned uncached.
				if (stored) {
					entry.putValue(key, default_value);
				}
				value = default_value;
			}
		}
		Log2.log("AsyncSharedPreferences", "get(%s, %s) = %s %s", domain, key, value, cached ? "*" : "");
		return value;
	}

	/**
	 * 写 SharedPreferences 数据
	 */
	private static void writeValue(String domain, String key, String value) {
		// The cache is updated first, so a readValue straight after this sees the new value before
		// the background write reaches disk.
		synchronized (AsyncPrefs.class) {
			getEntry(domain).putValue(key, value);
		}
		// Without a context nothing is queued, and the value lives only in this process's cache.
		if (ContextUtils.getContext() == null) {
			return;
		}
		Log2.log("AsyncSharedPreferences", "set(%s, %s, %s)...", domain, key, value);
		PrefsWriter.enqueue(domain, key, value);
	}

	/**
	 * 删除域下所有数据
	 */
	public static void clear2(String domain) {
		// Emptying the values and setting cleared makes every later miss return the default. A
		// later put for a key is cached as usual.
		synchronized (AsyncPrefs.class) {
			CacheEntry entry = getEntry(domain);
			entry.clearValues();
			entry.cleared = true;
		}
		Log2.log("AsyncSharedPreferences", "clear(%s)...", domain);
		// A null key is the marker that flush turns into Editor.clear.
		PrefsWriter.enqueue(domain, null, null);
	}

	public static String getString2(String domain, String key, String default_value) {
		return readValue(domain, key, default_value);
	}

	/**
	 * The default goes down as text, so a miss returns it through the same parse. A stored value
	 * such as "abc" makes parseInt throw, and the int default is returned.
	 */
	public static int getInt(String domain, String key, int default_value) {
		try {
			return Integer.parseInt(
					readValue(domain, key, Integer.toString(default_value)));
		}
		catch (Throwable e) {
			return default_value;
		}
	}

	public static long getLong(String domain, String key, long default_value) {
		try {
			return Long.parseLong(
					readValue(domain, key, Long.toString(default_value)));
		}
		catch (Throwable e) {
			return default_value;
		}
	}

	public static void putString(String domain, String key, String value) {
		writeValue(domain, key, value);
	}

	public static void putInt(String domain, String key, int value) {
		writeValue(domain, key, Integer.toString(value));
	}

	public static void putLong(String domain, String key, long value) {
		writeValue(domain, key, Long.toString(value));
	}

	/**
	 * Per-domain cache. values holds strings read or written in this process, and cleared records
	 * that clear2 ran for the domain.
	 */
	static class CacheEntry {

		HashMap<String, String> values  = new HashMap<String, String>();
		boolean                 cleared;

		private CacheEntry() {
		}

		String getValue(String key) {
			return values.get(key);
		}

		void putValue(String key, String value) {
			values.put(key, value);
		}

		void clearValues() {
			values.clear();
		}
	}

	/**
	 * One background writer. enqueue appends entries to the instance's pending list and notifies,
	 * and run keeps calling flush, which waits for entries and writes them in queue order.
	 */
	static class PrefsWriter implements Runnable {

		private ArrayList<String[]> pending = new ArrayList<String[]>();
		/**
		 * 0: null, 1: running, -1: exception
		 */
		private static int state;

		private PrefsWriter() {
		}

		private static PrefsWriter instance;

		/**
		 * The first call starts the thread and sets state to 1. If starting fails, state becomes
		 * -1 and every later call returns at once, so later writes reach only the cache.
		 */
		static void enqueue(String domain, String key, String value) {
			if (state == -1) {
				return;
			}
			synchronized (PrefsWriter.class) {
				if (state == 0) {
					try {
						PrefsWriter task = instance = new PrefsWriter();
						Thread thread = new Thread(task, "SharedPreferencesWriter");
						thread.setPriority(Thread.MIN_PRIORITY);
						thread.start();
						state = 1;
					}
					catch (Throwable e) {
						Log2.log("AsyncSharedPreferences", "init exception", e);
						state = -1;
						instance = null;
					}
				}
				if (state != 1) {
					return;
				}
				// A null key means clear, and a null value with a key means remove, as flush reads
				// them.
				instance.pending.add(new String[] { domain, key, value });
				// Wakes the writer if it is waiting in flush, which waits on this same class
				// monitor.
				PrefsWriter.class.notify();
			}
		}

		@Override
		public void run() {
			try {
				// Loops while instance is set. An exception escaping flush is logged and ends the
				// loop.
				while (instance != null) {
					flush();
				}
			} catch (Throwable e) {
				Log2.log("AsyncSharedPreferences", "runImpl exception", e);
			}
		}

		/**
		 * Copies pending and empties it under the lock, then writes the batch outside the lock, so
		 * enqueue is not held up by disk work.
		 */
		public void flush() {
			ArrayList<String[]> pending;
			synchronized (PrefsWriter.class) {
				if (this.pending.isEmpty()) {
					try {
						// If woken with nothing queued, flush returns and run calls it again.
						PrefsWriter.class.wait();
					} catch (Throwable e) {
					}
					if (this.pending.isEmpty()) {
						return;
					}
				}
				pending = new ArrayList<String[]>(this.pending);
				this.pending.clear();
			}
			if (pending.isEmpty()) {
				return;
			}
			// Without a context the copied batch is not written, because pending was already
			// emptied.
			Context context = ContextUtils.getContext();
			if (context == null) {
				return;
			}
			try {
				String domain_ = null;
				SharedPreferences.Editor editor = null;
				for (String[] preference : pending) {
					String domain = preference[0];
					String key = preference[1];
					String value = preference[2];
					// Consecutive entries for one domain share one editor, and a change of domain
					// applies the current editor first, so queue order holds across domains. For
					// example, [a:k1, a:k2, b:k3] gives one apply for a and one for b.
					if (!domain.equals(domain_)) {
						if (editor != null) {
							editor.apply();
							editor = null;
						}
						domain_ = domain;
					}
					if (editor == null) {
						editor = context.getSharedPreferences(domain, 0).edit();
					}
					if (key == null) {
						// An editor applies clear before its puts, so earlier puts are applied first.
						editor.apply();
						editor = context.getSharedPreferences(domain, 0).edit();
						editor.clear();
						Log2.log("AsyncSharedPreferences", "clear(%s).", domain);
						continue;
					}
					// A null value removes the key rather than storing null.
					if (value == null) {
						editor.remove(key);
						continue;
					}
					editor.putString(key, value);
					Log2.log("AsyncSharedPreferences", "set(%s, %s, %s).", domain, key, value);
				}
				if (editor != null) {
					editor.apply();
				}
			}
			catch (Throwable e) {
				Log2.log("AsyncSharedPreferences", "operator SharedPreferences exception", e);
			}
		}
	}
}
