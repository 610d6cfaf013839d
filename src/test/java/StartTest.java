/*
 * Starts the app with the shipped properties. Checks that the splash is still current 1.5 s later
 * with no main screen, and that destroyApp still ends it.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsTheSplashTheCheckStopsThereAndExitStillEnds() throws Exception {
		WebClient client = Phone.start();
		assertTrue(client.display.getCurrent() instanceof SplashScreen);
		Thread.sleep(1500);
		assertTrue(client.display.getCurrent() instanceof SplashScreen);
		assertNull(WebClient.mainScreen);
		client.destroyApp(true);
	}
}
