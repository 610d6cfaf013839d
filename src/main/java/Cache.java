import java.util.Hashtable;

/**
 * Page text by address. While disabled, nothing is read from or put into it.
 */
public final class Cache {
	static boolean enabled = true;
	private static final Hashtable pages = new Hashtable();

	static String get(String url) {
		return enabled ? (String) pages.get(url) : null;
	}

	static void put(String url, String text) {
		if (enabled) {
			pages.put(url, text);
		}
	}

	static void flush() {
		pages.clear();
	}
}
