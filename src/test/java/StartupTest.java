/*
 * Runs start-up against a local HTTP server. After a per-test delay, the server answers "/" with
 * 200 and a fixed body, and every other path with 404. The phone's Home-URL points at this server,
 * and two extra keys give the online check a 404 path and a refused port. startUp repeats
 * startPoint's steps by hand on a fresh splash, so tests can check loading, cancelling, resuming
 * and exiting without restarting the phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class StartupTest {
	private static HttpServer server;
	/**
	 * The handler reads this on the server's thread while tests write it, hence volatile.
	 */
	private static volatile long delay;
	private static WebClient client;
	private SplashScreen splash;

	@BeforeClass
	public static void startServerAndPhone() throws Exception {
		// Port 0 lets the system choose a free port; the home address is then built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			byte[] page = "Hello from home".getBytes("UTF-8");
			// Both 200 and 404 responses carry the same body, with its length sent up front.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/") ? 200 : 404, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		String home = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		client = Phone.start("Home-URL: " + home, "Missing-URL: " + home + "missing", "Refused-URL: http://127.0.0.1:1/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** startPoint's work behind the property check, from the splash to mainScreen.loadHome. */
	private boolean startUp() throws Exception {
		client.splashScreen = splash;
		OnlineCheck.init(client);
		boolean reachable = OnlineCheck.isOnline(MainScreen.HOME_URL_PROPERTY);
		splash.online = reachable;
		client.online = reachable;
		// When offline, the paint-timing check is marked done before any paint.
		splash.speedTestDone = !splash.online;
		splash.setStage(1);
		WebClient.mainScreen = new MainScreen(client);
		WebClient.mainScreen.loadHome(reachable);
		return reachable;
	}

	@Before
	public void newSplash() throws Exception {
		delay = 0;
		// Emptying the cache makes every load fetch from the server.
		Cache.flush();
		client.forceHome = false;
		splash = Phone.splash(client);
	}

	@Test
	public void onlineCheckNeedsA200() {
		OnlineCheck.init(client);
		assertTrue(OnlineCheck.isOnline(MainScreen.HOME_URL_PROPERTY));
		assertFalse(OnlineCheck.isOnline("Missing-URL"));
		assertFalse(OnlineCheck.isOnline("Refused-URL"));
		assertFalse(OnlineCheck.isOnline("Unset-URL"));
	}

	@Test
	public void startupLoadsTheHomePageAndHandsOverToTheMainScreen() throws Exception {
		assertTrue(startUp());
		assertTrue(client.online);
		// Gives the splash time to hand over after stage 99.
		Thread.sleep(800);
		assertSame(WebClient.mainScreen, client.display.getCurrent());
		assertTrue(client.forceHome);
		assertEquals("[Hello from home]", Phone.paint(WebClient.mainScreen).chars.toString());
		assertEquals("Hello from home", Cache.get(client.getAppProperty(MainScreen.HOME_URL_PROPERTY)));
	}

	@Test
	public void offlineStartupShowsAnEmptyPage() throws Exception {
		WebClient.mainScreen = new MainScreen(client);
		client.splashScreen = splash;
		WebClient.mainScreen.loadHome(false);
		Thread.sleep(800);
		assertSame(WebClient.mainScreen, client.display.getCurrent());
		assertTrue(Phone.paint(WebClient.mainScreen).chars.isEmpty());
	}

	@Test
	public void aCancelDuringTheLoadDropsThePage() throws Exception {
		// The fetch takes 1.5 s and the cancel comes at 1 s. The controller is no longer in state
		// 1 when the page arrives, so the view keeps its empty text while the hand-over still
		// happens.
		delay = 1500;
		new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			splash.exitFlag = -1;
		}).start();
		startUp();
		assertEquals("", WebClient.mainScreen.getPageController().view.text);
		Thread.sleep(800);
		assertSame(WebClient.mainScreen, client.display.getCurrent());
	}

	@Test
	public void resumeShowsTheSplashUntilItHasEnded() throws Exception {
		// While forceHome is false, resuming brings the splash back; once it is true, the current
		// screen stays.
		client.splashScreen = splash;
		client.display.setCurrent(new MainScreen(client));
		client.pauseApp();
		client.startApp();
		Thread.sleep(300);
		assertSame(splash, client.display.getCurrent());

		client.forceHome = true;
		MainScreen current = new MainScreen(client);
		client.display.setCurrent(current);
		Thread.sleep(300);
		client.pauseApp();
		client.startApp();
		Thread.sleep(300);
		assertSame(current, client.display.getCurrent());
	}

	@Test
	public void exitStopsLoadingAndEmptiesTheCache() throws Exception {
		WebClient.mainScreen = new MainScreen(client);
		WebClient.mainScreen.getPageController().setState(1);
		Cache.put("http://127.0.0.1/", "page");
		// destroyApp stops loading and empties the cache, as MainScreen.close does.
		client.destroyApp(true);
		assertEquals(0, WebClient.mainScreen.getPageController().state);
		assertNull(Cache.get("http://127.0.0.1/"));
	}
}
