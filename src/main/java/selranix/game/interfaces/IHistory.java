package selranix.game.interfaces;

/**
 * Implementations may refuse add and return false, so callers must check the result. get returns
 * null rather than throwing.
 */
public interface IHistory {
	/**
	 * add a frame. not all implementors may support this.
	 * @param i the frame to add. will be appended to the end.
	 * @return true on success, otherwise false
	 */
	boolean add(IHistoryFrame i);

	/**
	 * get a frame from the history.
	 * @param i the frame number to return
	 * @return the requested frame, or null if it is unavailable or invalid
	 */
	IHistoryFrame get(int i);

	/**
	 * the size of the history
	 * @return the number of frames in the history
	 */
	int size();
}
