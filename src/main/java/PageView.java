import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text of a page, wrapped to its screen's width.
 */
final class PageView {
	private final BaseCanvas screen;
	private final Font font = AppUtils.createFont();
	String text = "";
	private char[][] lines = new char[0][];

	PageView(BaseCanvas screen) {
		this.screen = screen;
	}

	/**
	 * Wraps the text to the screen's width when relayout is set, with line breaks taken as spaces,
	 * and repaints the screen when repaint is set.
	 */
	void update(boolean relayout, boolean repaint) {
		if (relayout) {
			lines = AppUtils.wrapText(text.replace('\r', ' ').replace('\n', ' '), screen.getWidth(), font);
		}
		if (repaint) {
			screen.refresh();
		}
	}

	void paint(GraphicsContext gc) {
		gc.setColor(0xffffff);
		gc.fillRect(0, 0, screen.getWidth(), screen.getHeight());
		gc.setColor(0);
		gc.setFont(font);
		for (int i = 0; i < lines.length; i++) {
			gc.drawChars(lines[i], 0, lines[i].length, 0, i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
