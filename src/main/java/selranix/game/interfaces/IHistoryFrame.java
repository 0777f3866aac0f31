package selranix.game.interfaces;

/**
 * A History uses this number to order and look up the frame.
 */
public interface IHistoryFrame {
	/**
	 * to actually be used with History, frames must have a frame number.
	 * @return the frame count
	 */
	public int getFrame();
}
