import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Start-up settings, fonts, text wrapping and images.
 */
public final class AppUtils {
	/**
	 * The Soft-Keys application property is "true": the phone shows commands on soft keys.
	 * Null until preInit reads it.
	 */
	static Boolean softKeys = null;

	static void preInit() {
		if (softKeys == null) {
			softKeys = "true".equals(WebClient.instance.getAppProperty("Soft-Keys")) ? Boolean.TRUE : Boolean.FALSE;
		}
	}

	static Font createFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	/**
	 * The lines of text that fit width, broken at the last space that fits, else inside the word.
	 * A line holds at least one character, and the space a line is broken at is dropped.
	 */
	static char[][] wrapText(String text, int width, Font font) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start + 1;
			while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width) {
				end++;
			}
			int next = end;
			int space = end < text.length() ? text.lastIndexOf(' ', end) : -1;
			if (space > start) {
				end = space;
				next = space + 1;
			}
			lines.addElement(text.substring(start, end).toCharArray());
			start = next;
		}
		char[][] result = new char[lines.size()][];
		lines.copyInto(result);
		return result;
	}

	/**
	 * The resource image /name.png, or null when it is missing.
	 */
	static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			return null;
		}
	}
}
