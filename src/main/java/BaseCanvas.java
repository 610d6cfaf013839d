import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A Canvas that paints through a GraphicsContext and hands key presses to handleKey.
 */
public abstract class BaseCanvas extends Canvas {

	protected final void paint(Graphics g) {
		paintScreen(new GraphicsContext(g));
	}

	protected void keyPressed(int keyCode) {
		handleKey(keyCode);
	}

	public abstract void paintScreen(GraphicsContext gc);

	public void handleKey(int keyCode) {
	}

	public final void refresh() {
		repaint();
	}
}
