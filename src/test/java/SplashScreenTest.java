/*
 * Tests the splash by painting it into Phone's recording Graphics and reading back the strings,
 * character runs and lit-dot position. One emulated phone serves the whole class. Before each test
 * the static settings are reset and a fresh splash is built, so each test starts from the same
 * state. Also checks AppUtils wrapping and image loading.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SplashScreenTest {
	private static WebClient client;
	private SplashScreen splash;

	@BeforeClass
	public static void startPhone() throws Exception {
		client = Phone.start();
	}

	@Before
	public void newSplash() throws Exception {
		// Setting softKeys directly skips the property read, because preInit only reads when the
		// value is still null.
		AppUtils.softKeys = Boolean.TRUE;
		WebClient.mainScreen = null;
		Cache.enabled = true;
		splash = Phone.splash(client);
	}

	private String status() {
		return Phone.paint(splash).strings.get(0);
	}

	@Test
	public void showsHintsStatusDotsAndTheCancelLabelOnlyWithoutSoftKeys() throws Exception {
		// Off screen, so only these paints move the dot.
		client.display.setCurrent(new Form(""));
		Thread.sleep(400);
		// Painting happens while another Form is current, so only these two direct paints move the
		// dot.
		Phone.Recorder first = Phone.paint(splash);
		assertEquals("santai aja lagi", String.join(" ", first.chars));
		assertEquals(Arrays.asList("Analisa"), first.strings);
		Phone.Recorder second = Phone.paint(splash);
		// The sum plus 66 modulo 66 keeps the step positive when the dot wraps; for example, from
		// 55 to 0 gives (0 - 55 + 66) % 66 = 11.
		assertEquals(11, (second.litDotX - first.litDotX + 66) % 66);
		Thread.sleep(3100);
		assertEquals("semoga enjoy ya", String.join(" ", Phone.paint(splash).chars));

		// Each pair is a stage number and the exact first string painted, spaces included; stage 7
		// shows only the base label.
		String[][] stages = {{"1", "Analisa UCWEB "}, {"2", "Analisa Konfigurasi"}, {"3", "Analisa Data dinamis"},
				{"20", "Analisa Tes jaringan[1]"}, {"23", "Analisa Tes jaringan[4]"}, {"50", "AnalisaTunggu "},
				{"51", "Analisa Mengupgrade"}, {"7", "Analisa"}};
		for (String[] stage : stages) {
			splash.setStage(Integer.parseInt(stage[0]));
			assertEquals(stage[1], status());
		}

		// Without soft keys, the cancel label is drawn as a second string.
		AppUtils.softKeys = Boolean.FALSE;
		assertEquals(Arrays.asList("Analisa", "Batal"), Phone.paint(splash).strings);
	}

	@Test
	public void cancelShowsBatalAndResetsThePageControllerEachTick() throws Exception {
		// With soft keys on, key -7 does not cancel; only the back command does, and it adds "
		// Batal" to the status.
		splash.handleKey(-7);
		assertEquals(0, splash.exitFlag);
		splash.commandAction((Command) Phone.field(splash, "backCommand"), splash);
		assertEquals(" Batal", status());

		// The splash resets the controller's state to 0 while it is cancelled; 700 ms lets that
		// happen at least once.
		WebClient.mainScreen = new MainScreen(client);
		PageController controller = WebClient.mainScreen.getPageController();
		controller.setState(1);
		Thread.sleep(700);
		assertEquals(0, controller.state);
	}

	@Test
	public void withoutSoftKeysACancelKeyOrATapCancels() throws Exception {
		AppUtils.softKeys = Boolean.FALSE;
		// Key 53 is ignored, and -7 sets exitFlag to -1.
		splash.handleKey(53);
		assertEquals(0, splash.exitFlag);
		splash.handleKey(-7);
		assertEquals(-1, splash.exitFlag);

		splash = Phone.splash(client);
		Phone.paint(splash);
		// A tap at the top-left corner does nothing, but a tap at the bottom-right corner cancels.
		splash.pointerPressed(0, 0);
		assertEquals(0, splash.exitFlag);
		splash.pointerPressed(splash.getWidth() - 1, splash.getHeight() - 1);
		assertEquals(-1, splash.exitFlag);
	}

	@Test
	public void aSlowFirstPaintDisablesAndEmptiesTheCacheOnce() {
		Cache.put("http://localhost/", "page");
		splash.online = true;
		splash.speedTestDone = false;
		Phone.Recorder fast = new Phone.Recorder();
		// A paint with no delay keeps the cache and draws more than two strings.
		splash.paintScreen(new GraphicsContext(fast));
		assertTrue(Cache.enabled);
		assertTrue(fast.strings.size() > 2);

		splash.speedTestDone = false;
		Phone.Recorder slow = new Phone.Recorder();
		// A 30 ms delay on each drawString makes the first paint slow.
		slow.delay = 30;
		splash.paintScreen(new GraphicsContext(slow));
		assertFalse(Cache.enabled);
		// Cache.get returns null whenever the cache is disabled, so it is turned back on to prove
		// the entry was really flushed.
		Cache.enabled = true;
		assertNull(Cache.get("http://localhost/"));
		assertTrue(splash.speedTestDone);
		// Once the test is done, later paints show only the label.
		assertEquals(Arrays.asList("Analisa"), Phone.paint(splash).strings);
	}

	@Test
	public void stage99HandsOverToTheMainScreen() throws Exception {
		client.forceHome = false;
		WebClient.mainScreen = new MainScreen(client);
		splash.setStage(99);
		// Stage 99 shows the end status; within a second the main screen becomes current, and the
		// fields listed below are released.
		assertEquals("Analisa selesai", status());
		Thread.sleep(1000);
		assertSame(WebClient.mainScreen, client.display.getCurrent());
		assertTrue(client.forceHome);
		for (String released : new String[] {"font", "smallFont", "backCommand", "logo"}) {
			assertNull(Phone.field(splash, released));
		}
		assertTrue(Phone.paint(splash).strings.isEmpty());
	}

	@Test
	public void wrapTextFitsTheWidthAtSpacesElseInsideTheWord() {
		Font font = AppUtils.createFont();
		// The width of "abc de" makes "abc de fgh" break at its last space that fits.
		int width = font.stringWidth("abc de");
		assertEquals(Arrays.asList("abc de", "fgh"), lines(AppUtils.wrapText("abc de fgh", width, font)));
		List<String> broken = lines(AppUtils.wrapText("abc mmmmmmmmmmmmmmmm", width, font));
		assertEquals("abc", broken.get(0));
		assertEquals("mmmmmmmmmmmmmmmm", String.join("", broken.subList(1, broken.size())));
		assertTrue(broken.size() > 2);
		for (String line : broken) {
			assertTrue(font.stringWidth(line) <= width);
		}
		// A width of 1 still gives one character per line, and empty text gives no lines.
		assertEquals(Arrays.asList("a", "b"), lines(AppUtils.wrapText("ab", 1, font)));
		assertEquals(0, AppUtils.wrapText("", width, font).length);
		assertNull(AppUtils.loadImage("missing"));
	}

	private static List<String> lines(char[][] lines) {
		String[] result = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			result[i] = new String(lines[i]);
		}
		return Arrays.asList(result);
	}
}
