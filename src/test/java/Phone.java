import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

/**
 * Starts WebClient in MicroEmulator with no window, as the README's Headless command does, with
 * the shipped JAD and the given property lines put in place of the same keys.
 */
final class Phone {

	static WebClient start(String... properties) throws Exception {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("src/main/resources/WebClient.jad"))) {
			boolean replaced = false;
			for (String property : properties) {
				replaced |= line.startsWith(property.substring(0, property.indexOf(':') + 1));
			}
			if (!replaced) {
				lines.add(line);
			}
		}
		for (String property : properties) {
			lines.add(property);
		}
		File jad = File.createTempFile("WebClient", ".jad");
		jad.deleteOnExit();
		Files.write(jad.toPath(), lines);
		Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--appclassloader", "system", "WebClient"});
		for (int i = 0; i < 100 && !(WebClient.instance != null && WebClient.instance.display != null
				&& WebClient.instance.display.getCurrent() instanceof SplashScreen); i++) {
			Thread.sleep(50);
		}
		return WebClient.instance;
	}

	/** The splash behind the property check: its private constructor, as tests and tries begin. */
	static SplashScreen splash(WebClient client) throws Exception {
		Constructor<SplashScreen> constructor = SplashScreen.class.getDeclaredConstructor(WebClient.class, boolean.class);
		constructor.setAccessible(true);
		return constructor.newInstance(client, false);
	}

	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Records the text drawn and where the lit dot stands; drawString takes delay ms. */
	static final class Recorder extends Graphics {
		final List<String> strings = new ArrayList<>();
		final List<String> chars = new ArrayList<>();
		int litDotX = -1;
		long delay;
		private int color;

		public void setColor(int rgb) {
			color = rgb;
		}

		public void setFont(javax.microedition.lcdui.Font font) {
		}

		public void drawRect(int x, int y, int width, int height) {
		}

		public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
		}

		public void fillRect(int x, int y, int width, int height) {
			if (color == 0x137bf1) {
				litDotX = x;
			}
		}

		public void drawString(String s, int x, int y, int anchor) {
			strings.add(s);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
			this.chars.add(new String(chars, offset, length));
		}
	}

	static Recorder paint(BaseCanvas screen) {
		Recorder g = new Recorder();
		screen.paintScreen(new GraphicsContext(g));
		return g;
	}
}
