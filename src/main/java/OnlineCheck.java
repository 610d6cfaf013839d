import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The online check: whether an address named by an application property answers.
 */
final class OnlineCheck {
	private static WebClient midlet;

	static void init(WebClient owner) {
		midlet = owner;
	}

	/**
	 * True when the address in the application property key answers an HTTP GET with 200;
	 * false when the property is unset, the connection fails or another code comes back.
	 */
	static boolean isOnline(String key) {
		String url = midlet.getAppProperty(key);
		if (url == null) {
			return false;
		}
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			return connection.getResponseCode() == HttpConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		} finally {
			PageController.close(connection);
		}
	}
}
