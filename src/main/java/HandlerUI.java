/**
 * Runs the target's startPoint on a thread of its own, so the caller returns at once.
 */
public class HandlerUI implements Runnable {
	private final HandlerUIIFace target;

	public HandlerUI(HandlerUIIFace target) {
		this.target = target;
		new Thread(this).start();
	}

	public void run() {
		target.startPoint();
	}
}
