import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void startShowsTheSplashAndTheCheckStopsThere() throws Exception {
		WebClient client = Phone.start();
		assertTrue(client.display.getCurrent() instanceof SplashScreen);
		Thread.sleep(1500);
		assertTrue(client.display.getCurrent() instanceof SplashScreen);
		assertNull(WebClient.mainScreen);
	}

	@Test
	public void exitWithNoMainScreenEnds() throws Exception {
		WebClient client = Phone.start();
		Thread.sleep(500);
		assertNull(WebClient.mainScreen);
		MIDletBridge.getMIDletAccess(client).destroyApp(true);
	}
}
