/**
 * The work that a HandlerUI runs on its own thread.
 */
public interface HandlerUIIFace {
	void startPoint();
}
