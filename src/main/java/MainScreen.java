/**
 * The screen shown when the splash ends: the page view of the home page.
 */
public class MainScreen extends BaseCanvas {
	/**
	 * The application property that holds the home page address.
	 */
	public static final String HOME_URL_PROPERTY = "Home-URL";

	private final WebClient owner;
	private final PageController pageController;

	public MainScreen(WebClient owner) {
		this.owner = owner;
		pageController = new PageController(new PageView(this));
	}

	static boolean hasSoftKeys() {
		return Boolean.TRUE.equals(AppUtils.softKeys);
	}

	PageController getPageController() {
		return pageController;
	}

	/**
	 * The loading the splash shows: stage 3, the home page when online, then stage 99, on which the
	 * splash hands over to this screen.
	 */
	void loadHome(boolean online) {
		owner.splashScreen.setStage(3);
		if (online) {
			pageController.load(owner.getAppProperty(HOME_URL_PROPERTY));
		}
		owner.splashScreen.setStage(99);
	}

	public void paintScreen(GraphicsContext gc) {
		pageController.view.paint(gc);
	}

	/**
	 * On exit: stops loading and empties the Cache.
	 */
	void close() {
		pageController.setState(0);
		Cache.flush();
	}
}
