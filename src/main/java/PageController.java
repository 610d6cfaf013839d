import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Loads pages, from the Cache or by an HTTP GET, into its view. State 0 is idle, 1 loading; a
 * page is given to the view only if the state is still 1 when it arrives.
 */
final class PageController {
	PageView view;
	int state = 0;

	PageController(PageView view) {
		this.view = view;
	}

	synchronized void setState(int state) {
		this.state = state;
	}

	/**
	 * Loads the page at url. On an error, or after a reset to state 0, the view keeps its page.
	 */
	void load(String url) {
		setState(1);
		String text = Cache.get(url);
		if (text == null) {
			text = fetch(url);
			if (text != null) {
				Cache.put(url, text);
			}
		}
		synchronized (this) {
			if (state == 1 && text != null) {
				view.text = text;
			}
			state = 0;
		}
		view.update(true, true);
	}

	/**
	 * The body of an HTTP GET that answers 200, as UTF-8 text; null otherwise.
	 */
	private static String fetch(String url) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			close(connection);
		}
	}

	static void close(HttpConnection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			// Ignore
		}
	}
}
