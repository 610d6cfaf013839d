/**
 * Text helpers.
 */
public final class TextUtil {

	/**
	 * Returns the bytes as a String, unchanged: nothing is decoded here.
	 */
	public static String Handler1(byte[] data) {
		return new String(data);
	}
}
