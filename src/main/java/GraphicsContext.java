/*
 * Screens draw through this wrapper instead of a Graphics: each method passes its arguments
 * unchanged to the Graphics call of the same name. Tests can therefore hand in a recording
 * Graphics subclass and read back what a screen painted.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Passes the drawing calls of a screen on to the Graphics it was made over.
 */
public final class GraphicsContext {
	/**
	 * Set once in the constructor; colour, font and clip live in this Graphics, not here.
	 */
	private final Graphics g;

	public GraphicsContext(Graphics g) {
		this.g = g;
	}

	public void setFont(Font font) {
		g.setFont(font);
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	public void drawString(String text, int x, int y, int anchor) {
		g.drawString(text, x, y, anchor);
	}

	public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
		g.drawChars(chars, offset, length, x, y, anchor);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}
}
